/*
 * Starts the app. initData parses the bundled data.json into GlobalValue's static lists, and then
 * a ViewPager shows three tabs: the home list and two fixed page fragments. initData runs before
 * setContentView, so fragments the pager creates already see filled lists. gotoActivity and
 * startActivity give fragments a single way to open another screen with extras.
 */
package com.garvovel.yamahdi.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;

import com.garvovel.yamahdi.R;
import com.garvovel.yamahdi.fragment.Html1Fragment;
import com.garvovel.yamahdi.fragment.Html2Fragment;
import com.garvovel.yamahdi.fragment.MainScreenFragment;
import com.garvovel.yamahdi.info.GlobalValue;
import com.garvovel.yamahdi.json.util.ParserUtility;
import com.garvovel.yamahdi.utility.AssetUtil;

import org.json.JSONException;

/**
 * The start: loads the data file into GlobalValue, then shows the home tab and the two fixed
 * pages.
 */
public class MainActivity extends FragmentActivity {

	/**
	 * Holds one title per tab; its length sets the page count, and each index lines up with a
	 * position in getItem's switch.
	 */
	private static final int[] TAB_TITLES = { R.string.tab_home, R.string.tab_html1, R.string.tab_html2 };

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		initData();
		setContentView(R.layout.activity_main);
		ViewPager pager = (ViewPager) findViewById(R.id.pager);
		pager.setAdapter(new FragmentPagerAdapter(getSupportFragmentManager()) {
			@Override
			public Fragment getItem(int position) {
				// Positions 1 and 2 are the fixed pages, and position 0 or any other value falls
				// through to the home list.
				switch (position) {
				case 1:
					return new Html1Fragment();
				case 2:
					return new Html2Fragment();
				default:
					return new MainScreenFragment();
				}
			}

			@Override
			public CharSequence getPageTitle(int position) {
				return getString(TAB_TITLES[position]);
			}

			@Override
			public int getCount() {
				return TAB_TITLES.length;
			}
		});
	}

	private void initData() {
		GlobalValue.data = AssetUtil.getString(this, "data.json");
		// The four parses run in order. If one throws, the lists after it keep their previous
		// contents, which are empty on first start, and the error is only logged.
		try {
			GlobalValue.listMainScreen = ParserUtility.parserMainScreenResponse(GlobalValue.data);
			GlobalValue.listAllData = ParserUtility.parserAllDataResponse(GlobalValue.data);
			GlobalValue.listAllDataWithChildScreen = ParserUtility.parserAllDataWithChildScreenResponse(GlobalValue.data);
			GlobalValue.listHtmlScreenInfo = ParserUtility.parserHtmlScreenResponse(GlobalValue.data);
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	public void gotoActivity(Context context, Class<?> cls, Bundle bundle) {
		Intent intent = new Intent(context, cls);
		intent.putExtras(bundle);
		context.startActivity(intent);
	}

	/**
	 * Overloads Activity.startActivity by argument types and opens cls from this activity with the
	 * given extras.
	 */
	public void startActivity(Class<?> cls, Bundle bundle) {
		gotoActivity(this, cls, bundle);
	}
}
