/*
 * Covers MainActivity's pager and ParserUtility. It checks that the app opens on the home tab with
 * its list and the category dialog, and that the second and third tabs load fixed asset pages. It
 * also checks that the HTML screen parser reads text fields absent from the JSON as empty strings.
 */
package com.garvovel.yamahdi;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.support.v4.view.ViewPager;
import android.webkit.WebView;

import com.garvovel.yamahdi.activity.MainActivity;
import com.garvovel.yamahdi.json.util.ParserUtility;
import com.garvovel.yamahdi.object.HtmlScreenInfo;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

	@Test
	public void startShowsHomeTabWithCategoryDialog() {
		MainActivity main = Screens.start();
		ViewPager pager = (ViewPager) main.findViewById(R.id.pager);
		assertEquals(0, pager.getCurrentItem());
		assertTrue(main.findViewById(R.id.lsvMainScreen).isShown());
		assertTrue(ShadowDialog.getLatestDialog().isShowing());
	}

	@Test
	public void secondAndThirdTabsLoadTheirFixedPages() {
		MainActivity main = Screens.start();
		ViewPager pager = (ViewPager) main.findViewById(R.id.pager);
		// Selecting item 2 makes the pager create the fragments for tabs 1 and 2, and idle lets
		// their pages load before lookup.
		pager.setCurrentItem(2);
		Screens.idle();
		assertEquals("file:///android_asset/BT_Docs/introduction.html", loadedUrl(main, 1));
		assertEquals("file:///android_asset/BT_Docs/about.html", loadedUrl(main, 2));
	}

	private static String loadedUrl(MainActivity main, int tab) {
		// The fragment is found by the pager's tag form; getView is only non-null after the
		// fragment's view has been created.
		WebView page = (WebView) main.getSupportFragmentManager()
				.findFragmentByTag("android:switcher:" + R.id.pager + ":" + tab).getView().findViewById(R.id.wbvHtmlPage);
		return shadowOf(page).getLastLoadedUrl();
	}

	@Test
	public void parserReadsMissingTextFieldsAsEmpty() throws Exception {
		// The JSON entry omits isVisible, localAudio and onlineAudio, so the asserts below show
		// what the parser substitutes.
		HtmlScreenInfo info = ParserUtility.parserHtmlScreenResponse(
				"{\"html\":[{\"idHtml\":\"a\",\"fileName\":\"a.html\",\"isTranslate\":true}]}").get(0);
		assertEquals("a.html", info.getFileName());
		assertTrue(info.isTranslate());
		assertEquals("", info.getIsVisible());
		assertEquals("", info.getLocalAudio());
		assertEquals("", info.getOnlineAudio());
	}
}
