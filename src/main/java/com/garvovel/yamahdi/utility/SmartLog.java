/*
 * Static wrappers sending a tag and message to android.util.Log at debug, warning or error level,
 * depending on which method is called.
 */
package com.garvovel.yamahdi.utility;

import android.util.Log;

public final class SmartLog {

	public static void log(String tag, String message) {
		Log.d(tag, message);
	}

	public static void logWS(String tag, String message) {
		Log.w(tag, message);
	}

	public static void logDB(String tag, String message) {
		Log.e(tag, message);
	}

}
