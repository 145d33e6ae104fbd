/*
 * Drives the app on Robolectric's main looper for the tests. Every step that can post work
 * (starting an activity, clicking a row) is followed by idle(), so dialogs, list reloads and pager
 * fragments exist before a test asserts. Intents that one screen starts are taken one at a time by
 * next(), which builds the target activity from them.
 */
package com.garvovel.yamahdi;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.widget.ListView;

import com.garvovel.yamahdi.activity.MainActivity;
import com.garvovel.yamahdi.info.MySharedPreferences;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

/** Walks the app from MainActivity as a user would. */
public class Screens {

	public static void idle() {
		// Runs the tasks posted to the main looper so far; without this, posted work such as
		// showing the category dialog would not have run yet.
		shadowOf(Looper.getMainLooper()).idle();
	}

	public static MainActivity start() {
		// setup() takes the activity through create, start, resume and visible before it is
		// returned.
		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		idle();
		return main;
	}

	/** Starts the app with this category saved. */
	public static MainActivity startWithCategory(int category) {
		// The preference is written before the activity starts, so MainActivity reads it on
		// creation and opens no category dialog.
		MySharedPreferences.getInstance(RuntimeEnvironment.getApplication()).setSelectedCategory(category);
		return start();
	}

	public static ListView categoryList() {
		// Uses the latest dialog; if none has been shown, getLatestDialog gives null and this
		// throws.
		return (ListView) ShadowDialog.getLatestDialog().findViewById(R.id.lsvChooseLanguage);
	}

	public static ListView homeList(MainActivity main) {
		return (ListView) main.findViewById(R.id.lsvMainScreen);
	}

	public static void click(ListView list, int position) {
		// performItemClick needs a row view, so a fresh one is built from the adapter; the id
		// passed equals the position.
		list.performItemClick(list.getAdapter().getView(position, null, list), position, position);
		idle();
	}

	/** Starts the activity that from started last, which must be of this class. */
	public static <T extends Activity> T next(Activity from, Class<T> type) {
		// getNextStartedActivity removes the intent from the queue, so repeated calls walk through
		// started activities in order; with none queued, intent is null and getComponent throws.
		Intent intent = shadowOf(from).getNextStartedActivity();
		assertEquals(type.getName(), intent.getComponent().getClassName());
		T activity = Robolectric.buildActivity(type, intent).setup().get();
		idle();
		return activity;
	}

	/** Opens the home row at this position of this category. */
	public static <T extends Activity> T openHomeRow(int category, int row, Class<T> type) {
		MainActivity main = startWithCategory(category);
		click(homeList(main), row);
		return next(main, type);
	}
}
