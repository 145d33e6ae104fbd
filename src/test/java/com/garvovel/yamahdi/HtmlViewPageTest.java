/*
 * Tests HtmlViewPageActivity, the tabbed page that a home row opens. It checks that the tabs
 * follow the elements found in the page's file, and that the tab buttons and selection markers
 * follow the pager. It also covers state after recreation, the share intent's text, and back-key
 * handling through the shown WebView's history. Finally it calls the JavaScript bridge. Pages are
 * reached through Screens.openHomeRow, so each test begins from MainActivity with a saved
 * category.
 */
package com.garvovel.yamahdi;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;

import com.garvovel.yamahdi.activity.HtmlViewPageActivity;
import com.garvovel.yamahdi.fragment.WebViewFragment;
import com.garvovel.yamahdi.utility.AssetUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;
import org.robolectric.util.ReflectionHelpers.ClassParameter;

@RunWith(RobolectricTestRunner.class)
public class HtmlViewPageTest {

	static WebView tab(HtmlViewPageActivity page, int position) {
		// Looks the fragment up by the tag form "android:switcher:<pager id>:<position>" that
		// FragmentPagerAdapter gives its pages; this only works once the pager has created that
		// position.
		return ((WebViewFragment) page.getSupportFragmentManager()
				.findFragmentByTag("android:switcher:" + R.id.viewPager + ":" + position)).wbvHtmlPage;
	}

	private static boolean shown(HtmlViewPageActivity page, int id) {
		return page.findViewById(id).getVisibility() == View.VISIBLE;
	}

	@Test
	public void tabsFollowTheElementsOfTheFile() {
		HtmlViewPageActivity page = Screens.openHomeRow(0, 0, HtmlViewPageActivity.class);
		ViewPager pager = (ViewPager) page.findViewById(R.id.viewPager);
		assertEquals("Supplication on waking", ((TextView) page.findViewById(R.id.lblTitleHtml)).getText().toString());
		assertEquals(3, pager.getAdapter().getCount());
		// Tab 0 loads the whole asset file by URL, while tab 1 gets extracted HTML through
		// loadDataWithBaseURL.
		assertEquals("file:///android_asset/BT_Docs/waking.html", shadowOf(tab(page, 0)).getLastLoadedUrl());
		assertTrue(shadowOf(tab(page, 1)).getLastLoadDataWithBaseURL().data.contains("Praise be to God."));
		page.findViewById(R.id.btnTransliterationTab).performClick();
		// In this three-tab page the transliteration button selects position 2.
		assertEquals(2, pager.getCurrentItem());
		assertTrue(shown(page, R.id.viewSelectTransliteration));
		// Moving the pager directly also moves the marker, so the markers follow page changes, not
		// only button clicks.
		pager.setCurrentItem(0);
		assertTrue(shown(page, R.id.viewSelectArabic));
		assertFalse(shown(page, R.id.viewSelectTransliteration));

		// Calls the private getHTMLContentById by reflection, with content that has no Translation
		// element; the result is the no_data.html asset.
		String missing = ReflectionHelpers.callInstanceMethod(page, "getHTMLContentById",
				ClassParameter.from(String.class, "<p id='a'>x</p>"), ClassParameter.from(String.class, "Translation"));
		assertEquals(AssetUtil.getString(page, "BT_Docs/no_data.html"), missing);

		// This page has no translation, so its button is hidden and transliteration sits at
		// position 1 instead of 2.
		HtmlViewPageActivity only = Screens.openHomeRow(1, 0, HtmlViewPageActivity.class);
		assertFalse(shown(only, R.id.btnTranslationTab));
		assertTrue(shadowOf(tab(only, 1)).getLastLoadDataWithBaseURL().data.contains("Subhan Allah."));
		only.findViewById(R.id.btnTransliterationTab).performClick();
		assertEquals(1, ((ViewPager) only.findViewById(R.id.viewPager)).getCurrentItem());
		assertTrue(shown(only, R.id.viewSelectTransliteration));
	}

	@Test
	public void recreatedPageKeepsEachTabsContent() {
		HtmlViewPageActivity first = Screens.openHomeRow(0, 0, HtmlViewPageActivity.class);
		// A second activity is built from the same intent and then recreated, so the tabs checked
		// below come from restored fragments.
		HtmlViewPageActivity page = Robolectric.buildActivity(HtmlViewPageActivity.class, first.getIntent()).setup().recreate().get();
		assertEquals("file:///android_asset/BT_Docs/waking.html", shadowOf(tab(page, 0)).getLastLoadedUrl());
		assertTrue(shadowOf(tab(page, 1)).getLastLoadDataWithBaseURL().data.contains("Praise be to God."));
	}

	@Test
	public void shareSendsPlainTextWithAltsAndNoTitleOrStyle() {
		HtmlViewPageActivity page = Screens.openHomeRow(0, 0, HtmlViewPageActivity.class);
		page.findViewById(R.id.imgShare).performClick();
		// The chooser wraps the actual share intent in EXTRA_INTENT.
		Intent chooser = shadowOf(page).getNextStartedActivity();
		assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
		Intent share = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals("text/plain", share.getType());
		String text = share.getStringExtra(Intent.EXTRA_TEXT);
		assertTrue(text.contains("[Supplication on waking]"));
		assertTrue(text.contains("Praise be to God."));
		// These two checks confirm that the page's title text and its CSS are removed before
		// sharing, while the bracketed title and body text stay.
		assertFalse(text.contains("Morning page"));
		assertFalse(text.contains("font-size"));
	}

	private static void pressBack(HtmlViewPageActivity page) {
		// A full press, down and then up, is sent so the activity sees a complete back key.
		page.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		page.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
	}

	@Test
	public void backStepsThroughShownTabHistoryThenCloses() {
		HtmlViewPageActivity page = Screens.openHomeRow(1, 0, HtmlViewPageActivity.class);
		((ViewPager) page.findViewById(R.id.viewPager)).setCurrentItem(1);
		page.findViewById(R.id.btnTransliterationTab).performClick();
		// With history in the shown WebView, back calls goBack once and the activity stays open.
		shadowOf(tab(page, 1)).setCanGoBack(true);
		pressBack(page);
		assertEquals(1, shadowOf(tab(page, 1)).getGoBackInvocations());
		assertFalse(page.isFinishing());

		// Without history, back finishes the activity and leaves field mp null.
		shadowOf(tab(page, 1)).setCanGoBack(false);
		pressBack(page);
		assertTrue(page.isFinishing());
		assertNull(ReflectionHelpers.getField(page, "mp"));
	}

	@Test
	public void pageScriptShowsToast() {
		HtmlViewPageActivity page = Screens.openHomeRow(0, 0, HtmlViewPageActivity.class);
		// The bridge is registered on tab 0's WebView under the name "Android"; calling showToast
		// on it mimics a call from page script.
		Object bridge = shadowOf(tab(page, 0)).getJavascriptInterface("Android");
		((HtmlViewPageActivity.WebAppInterface) bridge).showToast("Praise be to God");
		assertEquals("Praise be to God", ShadowToast.getTextOfLatestToast());
	}
}
