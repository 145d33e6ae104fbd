/*
 * Checks what a tap on a list row opens. A row with children opens SubMenuScreenActivity, and a
 * page row opens either HtmlViewPageActivity or HtmlPageActivity. A search keyword opens
 * SearchScreenActivity with matching rows. Each opened screen is started from the intent that the
 * previous one queued, through Screens.next.
 */
package com.garvovel.yamahdi;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.KeyEvent;
import android.webkit.WebView;
import android.widget.ListView;
import android.widget.TextView;

import com.garvovel.yamahdi.activity.HtmlPageActivity;
import com.garvovel.yamahdi.activity.HtmlViewPageActivity;
import com.garvovel.yamahdi.activity.MainActivity;
import com.garvovel.yamahdi.activity.SearchScreenActivity;
import com.garvovel.yamahdi.activity.SubMenuScreenActivity;
import com.garvovel.yamahdi.database.FavouritesManager;
import com.garvovel.yamahdi.object.SubMenuScreenInfo;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class OpenItemTest {

	private static String rowName(ListView list, int row) {
		return ((SubMenuScreenInfo) list.getAdapter().getItem(row)).getName();
	}

	@Test
	public void rowWithChildrenOpensSubMenu() {
		// Row 1 of category 0 has child rows, so it opens the sub-menu with two entries.
		SubMenuScreenActivity subMenu = Screens.openHomeRow(0, 1, SubMenuScreenActivity.class);
		ListView list = subMenu.getListView();
		assertEquals(2, list.getCount());
		assertEquals("Supplication for a journey", rowName(list, 0));
		// The sub-menu star writes to the same favourites store as the home list; row 1 is
		// page_return.
		list.getAdapter().getView(1, null, list).findViewById(R.id.imgFavourite).performClick();
		assertTrue(new FavouritesManager(subMenu).checkIsFavourite("page_return"));

		Screens.click(list, 0);
		HtmlViewPageActivity page = Screens.next(subMenu, HtmlViewPageActivity.class);
		// The chosen child's id is passed to the page as the "idHtml" extra.
		assertEquals("page_journey", page.getIntent().getStringExtra("idHtml"));
	}

	@Test
	public void pageRowOpensScreenByTranslation() {
		MainActivity main = Screens.startWithCategory(1);
		Screens.click(Screens.homeList(main), 0);
		// In category 1, row 0 opens the tabbed page and row 1 opens the single HtmlPageActivity.
		HtmlViewPageActivity translated = Screens.next(main, HtmlViewPageActivity.class);
		assertEquals("page_prayer", translated.getIntent().getStringExtra("idHtml"));

		Screens.click(Screens.homeList(main), 1);
		HtmlPageActivity page = Screens.next(main, HtmlPageActivity.class);
		assertEquals("Supplication on return", page.getTitle());
		WebView web = (WebView) page.findViewById(R.id.wbvHtmlPage);
		assertEquals("file:///android_asset/BT_Docs/return.html", shadowOf(web).getLastLoadedUrl());
	}

	@Test
	public void searchListsMatchingItems() {
		MainActivity main = Screens.startWithCategory(0);
		TextView keyword = (TextView) main.findViewById(R.id.txtSearchKeyword);
		main.findViewById(R.id.btnSearhNormal).performClick();
		// With an empty keyword the search button starts no activity.
		assertNull(shadowOf(main).getNextStartedActivity());

		// The keyword differs in case and has a trailing space, yet four rows match.
		keyword.setText("SUPPLICATION ");
		main.findViewById(R.id.btnSearhNormal).performClick();
		SearchScreenActivity search = Screens.next(main, SearchScreenActivity.class);
		ListView list = search.getListView();
		assertEquals(4, list.getCount());
		assertEquals("Supplication on return", rowName(list, 2));
		Screens.click(list, 2);
		Screens.next(search, HtmlPageActivity.class);

		keyword.setText("nothing");
		// Focus is put on the field before Enter is sent, to show that Enter starts a search like
		// the button.
		shadowOf(main).setCurrentFocus(keyword);
		keyword.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_ENTER));
		// A keyword with no match still opens the search screen, with an empty list.
		assertEquals(0, Screens.next(main, SearchScreenActivity.class).getListView().getCount());
	}
}
