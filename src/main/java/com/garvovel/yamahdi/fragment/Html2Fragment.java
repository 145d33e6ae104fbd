/*
 * Shows one bundled HTML document in a WebView, found through the id "Tab_Html2_Fix". initData
 * parses the HTML screen entries from the global JSON data and checks the global all-data list for
 * that id. It then loads each matching entry's asset file from BT_Docs with zoom controls on,
 * logging the file name first.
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
import com.garvovel.yamahdi.utility.SmartLog;

import java.util.ArrayList;

import org.json.JSONException;

public class Html2Fragment extends BaseFragment {
	
	private WebView wbvHtmlPage;
	private ArrayList<HtmlScreenInfo> listHtmlScreenInfo;
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.fragment_html2, container, false);
		initUI(view);
		// initData needs wbvHtmlPage, so initUI must come first.
		initData();
		return view;
	}
	
	private void initUI(View view) {
		wbvHtmlPage = (WebView) view.findViewById(R.id.wbvHtmlPage);
	}
	
	private void initData() {
		try {
			// The entries are parsed on every view creation; if parsing fails, nothing is loaded
			// and the WebView stays empty.
			listHtmlScreenInfo = ParserUtility.parserHtmlScreenResponse(GlobalValue.data);
			ArrayList<AllDataInfo> listTempAllData = new ArrayList<>();	
			
			for (AllDataInfo item : GlobalValue.listAllData) {
				if (item.getItemId().equals("Tab_Html2_Fix")) {
					listTempAllData.add(item);
					for (HtmlScreenInfo itemHtml : listHtmlScreenInfo) {
						// Because get(0) is the first "Tab_Html2_Fix" item, only HTML entries with
						// that exact id pass this check.
						if (itemHtml.getIdHtml().equals(listTempAllData.get(0).getItemId())) {
							SmartLog.log("", "getFileName==" +itemHtml.getFileName());
							wbvHtmlPage.getSettings().setBuiltInZoomControls(true);
							// The asset URL is the BT_Docs folder plus the file name; with several
							// matches, the last loadUrl call decides what is shown.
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
