/*
 * Shows one event as a web page. After view injection, onCreate loads the "url" string extra from
 * the launching intent into the WebView, with no other WebView settings applied here.
 */
package com.pelveno.fitpasscustom.me;

import android.os.Bundle;
import android.webkit.WebView;

import com.pelveno.fitpasscustom.BaseActivity;
import com.pelveno.fitpasscustom.R;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ContentView;
import com.lidroid.xutils.view.annotation.ViewInject;

/**
 * 活动详情：打开活动列表传来的 "url"
 */
@ContentView(R.layout.neweventdetails)
public class NewEventDetailsAty extends BaseActivity {
	@ViewInject(R.id.details_webview)
	private WebView details_webview;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		ViewUtils.inject(this);
		details_webview.loadUrl(getIntent().getStringExtra("url"));
	}
}
