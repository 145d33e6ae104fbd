/*
 * Shows one WebView page inside HtmlViewPageActivity and is built through getNewInstance.
 * onCreateView reads the url and isUrl arguments, initUI configures the WebView and binds the
 * host's WebAppInterface, and initData then loads the content. The host must be
 * HtmlViewPageActivity, because initUI casts to it.
 */
package com.garvovel.yamahdi.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.garvovel.yamahdi.BaseFragment;
import com.garvovel.yamahdi.R;
import com.garvovel.yamahdi.activity.HtmlViewPageActivity;

public class WebViewFragment extends BaseFragment {
	
	/**
	 * Set from the arguments in onCreateView; these defaults hold only before that.
	 */
	public String url = "";
	public boolean isUrl = true;
	/**
	 * Public, and null until onCreateView runs.
	 */
	public WebView wbvHtmlPage;
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// This reuses fragment_html1, so that layout must keep a WebView with id wbvHtmlPage.
		View view = inflater.inflate(R.layout.fragment_html1, container, false);
		// getArguments is null for a fragment not built through getNewInstance, and this line then
		// throws.
		url = getArguments().getString("url");
		isUrl = getArguments().getBoolean("isUrl");
		initUI(view);
		initData();
		return view;
	}
	
	
	
	/**
	 * url and isUrl go into the arguments, which survive the fragment being recreated, and
	 * onCreateView reads them back. When isUrl is true, url is loaded as an address. When it is
	 * false, url is shown as html content.
	 */
	public static WebViewFragment getNewInstance(String url, boolean isUrl){
		WebViewFragment fragment = new WebViewFragment();
		Bundle arguments = new Bundle();
		arguments.putString("url", url);
		arguments.putBoolean("isUrl", isUrl);
		fragment.setArguments(arguments);
		return fragment;
	}
	
	private void initUI(View view) {
		wbvHtmlPage = (WebView) view.findViewById(R.id.wbvHtmlPage);
		// JavaScript is enabled so page scripts run, and the app cache is turned off.
		wbvHtmlPage.getSettings().setJavaScriptEnabled(true);
		wbvHtmlPage.getSettings().setAppCacheEnabled(false);
		// With a WebViewClient set, links open inside this view rather than in a browser.
		wbvHtmlPage.setWebChromeClient(new WebChromeClient());
		wbvHtmlPage.setWebViewClient(new MyWebViewClient());
		// Page scripts call methods of the host's inner WebAppInterface through a global object
		// named Android. Under any other host activity the cast throws.
		wbvHtmlPage.addJavascriptInterface(((HtmlViewPageActivity) getActivity()).new WebAppInterface(getActivity()), "Android");
	}
	private class MyWebViewClient extends WebViewClient
    {
		@Override
		public void onPageFinished(WebView view, String url) {
			super.onPageFinished(view, url);
		}
	}
	
	
	// url holds either an address or raw html content
	private void initData() {
		if(isUrl) {
			wbvHtmlPage.loadUrl(url);
		}
		else{
            // With no base URL the html loads as about:blank, so relative references inside it do
            // not resolve.
            wbvHtmlPage.loadDataWithBaseURL(null, url, "text/html", "UTF-8", null);
		}
	}
}
