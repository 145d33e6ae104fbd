/*
 * Shows one bundled HTML document in a WebView. When the view is created, initData parses the HTML
 * screen entries from the global JSON data and looks for the global list item whose id is
 * "Tab_Html1_Fix". It then loads the asset file of each matching HTML entry with zoom controls on.
 * A back press finishes the hosting activity.
 */
package com.garvovel.yamahdi.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;

import com.garvovel.yamahdi.BaseFragment;
import com.garvovel.yamahdi.R;
import com.garvovel.yamahdi.info.GlobalValue;
import com.garvovel.yamahdi.json.util.ParserUtility;
import com.garvovel.yamahdi.object.AllDataInfo;
import com.garvovel.yamahdi.object.HtmlScreenInfo;

import java.util.ArrayList;

import org.json.JSONException;

public class Html1Fragment extends BaseFragment {
	
	private WebView wbvHtmlPage;
	private ArrayList<HtmlScreenInfo> listHtmlScreenInfo;
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.fragment_html1, container, false);
		initUI(view);
		// initData must run after initUI, because it writes into wbvHtmlPage.
		initData();
		return view;
	}
	
	private void initUI(View view) {
		wbvHtmlPage = (WebView) view.findViewById(R.id.wbvHtmlPage);
	}
	
	/**
	 * This finishes the whole hosting activity instead of popping a fragment.
	 */
	public void onBackPressed() {
		getActivity().finish();
	}
	
	private void initData() {
		try {
			// The entries are parsed again on every view creation; a JSONException skips all
			// loading and leaves the page blank.
			listHtmlScreenInfo = ParserUtility.parserHtmlScreenResponse(GlobalValue.data);
			ArrayList<AllDataInfo> listTempAllData = new ArrayList<>();	
			
			for (AllDataInfo item : GlobalValue.listAllData) {
				if (item.getItemId().equals("Tab_Html1_Fix")) {
					listTempAllData.add(item);
					for (HtmlScreenInfo itemHtml : listHtmlScreenInfo) {
						// get(0) is always the first item with id "Tab_Html1_Fix", so this matches
						// only HTML entries whose id is that same string.
						if (itemHtml.getIdHtml().equals(listTempAllData.get(0).getItemId())) {
							wbvHtmlPage.getSettings().setBuiltInZoomControls(true);
							wbvHtmlPage.loadUrl("file:///android_asset/BT_Docs/" + itemHtml.getFileName());
						}
					}
				}
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}
}
