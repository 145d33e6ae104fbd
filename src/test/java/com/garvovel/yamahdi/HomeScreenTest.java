/*
 * Exercises the home screen of MainActivity under Robolectric. It covers the category dialog on
 * first start and from the select button, the saved category in shared preferences, and the
 * favourite star in home rows. It also checks that stars survive a restart, and drives
 * FavouritesManager directly. Screens supplies the start, click and lookup steps, and each test
 * starts from fresh app state.
 */
package com.garvovel.yamahdi;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.widget.CheckedTextView;
import android.widget.ImageView;
import android.widget.ListView;

import com.garvovel.yamahdi.activity.MainActivity;
import com.garvovel.yamahdi.database.FavouritesManager;
import com.garvovel.yamahdi.info.MySharedPreferences;
import com.garvovel.yamahdi.object.FavouritesInfo;
import com.garvovel.yamahdi.object.SubMenuScreenInfo;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class HomeScreenTest {

	private static String homeRowName(MainActivity main, int row) {
		// The cast holds because the home list's adapter items are SubMenuScreenInfo objects.
		return ((SubMenuScreenInfo) Screens.homeList(main).getAdapter().getItem(row)).getName();
	}

	@Test
	public void firstStartAsksForCategoryAndSavesIt() {
		MainActivity main = Screens.start();
		// The dialog is captured before the click, so the later isShowing check refers to the same
		// dialog that the click should close.
		Dialog dialog = ShadowDialog.getLatestDialog();
		// Not cancelable, so a first start cannot leave the dialog without choosing a category.
		assertFalse(shadowOf(dialog).isCancelable());
		assertEquals(2, Screens.categoryList().getCount());
		// Choosing index 1 saves 1 and reloads the home list, so row 0 becomes the first item of
		// category 1.
		Screens.click(Screens.categoryList(), 1);
		assertFalse(dialog.isShowing());
		assertEquals(1, MySharedPreferences.getInstance(main).getSelectedCategory());
		assertEquals("Remembrance after prayer", homeRowName(main, 0));
	}

	@Test
	public void selectButtonChangesSavedCategory() {
		MainActivity main = Screens.startWithCategory(0);
		main.findViewById(R.id.btnSelectLanguage).performClick();
		ListView categories = Screens.categoryList();
		// A fresh row view is built here, so its checked state comes from the saved category 0,
		// not from any earlier view.
		assertTrue(((CheckedTextView) categories.getAdapter().getView(0, null, categories)).isChecked());
		assertFalse(((CheckedTextView) categories.getAdapter().getView(1, null, categories)).isChecked());
		Screens.click(categories, 1);
		assertEquals("Remembrance after prayer", homeRowName(main, 0));

		// The latest dialog is recorded before restarting; if it is still the latest afterwards, a
		// start with a saved category opened no new dialog.
		Dialog last = ShadowDialog.getLatestDialog();
		MainActivity again = Screens.start();
		assertEquals(last, ShadowDialog.getLatestDialog());
		assertEquals("Remembrance after prayer", homeRowName(again, 0));
	}

	private static ImageView star(MainActivity main, int row) {
		ListView list = Screens.homeList(main);
		// Builds a new row view on each call, so the star shows the stored favourite state at that
		// moment.
		return (ImageView) list.getAdapter().getView(row, null, list).findViewById(R.id.imgFavourite);
	}

	@Test
	public void starStoresAndRemovesFavourite() {
		MainActivity main = Screens.startWithCategory(0);
		FavouritesManager favourites = new FavouritesManager(main);
		// Row 0 is page_waking: the first click stores it, the second removes it.
		star(main, 0).performClick();
		assertTrue(favourites.checkIsFavourite("page_waking"));
		star(main, 0).performClick();
		assertFalse(favourites.checkIsFavourite("page_waking"));
		// Row 2 is left starred so the restart below can show that favourites persist.
		star(main, 2).performClick();

		MainActivity again = Screens.start();
		// getCreatedFromResId tells which drawable the rebuilt star shows, on or off.
		assertEquals(R.drawable.star_off, shadowOf(star(again, 0).getDrawable()).getCreatedFromResId());
		assertEquals(R.drawable.star_on, shadowOf(star(again, 2).getDrawable()).getCreatedFromResId());
	}

	@Test
	public void favouritesManagerInsertsFindsUpdatesAndDeletes() {
		FavouritesManager favourites = new FavouritesManager(RuntimeEnvironment.getApplication());
		FavouritesInfo info = new FavouritesInfo();
		info.setId("a");
		info.setName("Name");
		info.setDescription("old");
		favourites.InsertFavourites(info);
		assertTrue(favourites.checkIsFavourite("a"));
		// An unknown id gives null rather than an exception.
		assertNull(favourites.getFavouritesById("b"));

		FavouritesInfo update = new FavouritesInfo();
		update.setId("a");
		update.setName("Name");
		update.setDescription("new");
		update.setIsArabic(1);
		// The update is matched by id "a" and replaces the description and isArabic of the stored
		// row.
		favourites.UpdateFavourites(update);
		FavouritesInfo stored = favourites.getFavouritesById("a");
		assertEquals("new", stored.getDescription());
		assertEquals(1, stored.getIsArabic());

		favourites.DeleteFavourites(stored);
		assertFalse(favourites.checkIsFavourite("a"));
	}
}
