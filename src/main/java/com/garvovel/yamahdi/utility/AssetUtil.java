/*
 * Reads a bundled asset fully into a string through a 4 KB buffer.
 */
package com.garvovel.yamahdi.utility;

import android.content.Context;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;

public class AssetUtil {

	/** The text of an asset file read as UTF-8, or "" when it cannot be read. */
	public static String getString(Context context, String fileName) {
		try {
			InputStream in = context.getAssets().open(fileName);
			ByteArrayOutputStream out = new ByteArrayOutputStream();
			byte[] buffer = new byte[4096];
			int read;
			// read returns -1 only at end of stream. Getting fewer than 4096 bytes per call is
			// normal, so exactly the count read is written each time.
			while ((read = in.read(buffer)) != -1) {
				out.write(buffer, 0, read);
			}
			in.close();
			// Decodes only after all bytes are collected, so multibyte characters split across
			// buffers stay intact.
			return out.toString("UTF-8");
		} catch (IOException e) {
			e.printStackTrace();
			return "";
		}
	}
}
