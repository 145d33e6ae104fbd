/*
 * Shows plain message dialogs; the resource id overload resolves the text and then delegates.
 */
package com.garvovel.yamahdi.utility;

import android.app.AlertDialog;
import android.content.Context;

public class DialogUtility {

	/** Shows the message in a dialog with an OK button. */
	public static void alert(Context context, String message) {
		// With a null listener, OK simply dismisses the dialog.
		new AlertDialog.Builder(context).setMessage(message).setPositiveButton(android.R.string.ok, null).show();
	}

	public static void alert(Context context, int messageId) {
		alert(context, context.getString(messageId));
	}
}
