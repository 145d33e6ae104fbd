/*
 * Reads and writes one saved category index in a private preferences file. Each getInstance call
 * builds a new wrapper over the same file.
 */
package com.garvovel.yamahdi.info;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The category chosen on the home screen, kept in SharedPreferences so it outlives the app.
 */
public class MySharedPreferences {

	private static final String PREFERENCES = "yamahdi";
	private static final String SELECTED_CATEGORY = "selectedCategory";
	private SharedPreferences preferences;

	private MySharedPreferences(Context context) {
		// Uses the application context, so the wrapper holds no reference to the calling screen.
		preferences = context.getApplicationContext().getSharedPreferences(PREFERENCES, Context.MODE_PRIVATE);
	}

	public static MySharedPreferences getInstance(Context context) {
		return new MySharedPreferences(context);
	}

	/** Returns -1 while no category is saved. */
	public int getSelectedCategory() {
		return preferences.getInt(SELECTED_CATEGORY, -1);
	}

	public void setSelectedCategory(int index) {
		// commit writes synchronously before returning.
		preferences.edit().putInt(SELECTED_CATEGORY, index).commit();
	}
}
