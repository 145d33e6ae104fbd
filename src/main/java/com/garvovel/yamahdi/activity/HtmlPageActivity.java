/*
 * Shows one page from the bundled BT_Docs assets. The intent's name becomes the title, and idHtml
 * picks the file from GlobalValue.listHtmlScreenInfo, which MainActivity must already have filled.
 */
package com.garvovel.yamahdi.activity;

import android.app.Activity;
import android.os.Bundle;
import android.webkit.WebView;

import com.garvovel.yamahdi.R;
import com.garvovel.yamahdi.info.GlobalValue;
import com.garvovel.yamahdi.object.HtmlScreenInfo;

/**
 * Shows a page that has no translation tabs: its name as the title and its file in a WebView.
 */
public class HtmlPageActivity extends Activity {

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.fragment_html1);
		setTitle(getIntent().getStringExtra("name"));
		WebView wbvHtmlPage = (WebView) findViewById(R.id.wbvHtmlPage);
		// The first entry whose id equals idHtml wins, and with no match the WebView stays blank.
		for (HtmlScreenInfo item : GlobalValue.listHtmlScreenInfo) {
			if (item.getIdHtml().equals(getIntent().getStringExtra("idHtml"))) {
				wbvHtmlPage.getSettings().setBuiltInZoomControls(true);
				wbvHtmlPage.loadUrl("file:///android_asset/BT_Docs/" + item.getFileName());
				break;
			}
		}
	}
}
