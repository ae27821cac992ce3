/*
 * Shows the terms of use in a WebView under a top bar. onCreate injects the views, sets the title
 * and renders the notice_tv string resource as UTF-8 HTML, using null base and history URLs.
 */
package com.pelveno.fitpasscustom.me;

import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.TextView;

import com.pelveno.fitpasscustom.BaseActivity;
import com.pelveno.fitpasscustom.R;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ContentView;
import com.lidroid.xutils.view.annotation.ViewInject;

/**
 * 用户条款：条款文字（字符串 notice_tv）显示在 WebView 里
 */
@ContentView(R.layout.term)
public class TermAty extends BaseActivity implements View.OnClickListener {
	@ViewInject(value = R.id.topbar_back, parentId = R.id.term_topbar)
	private ImageView mtv_back;
	@ViewInject(value = R.id.topbar_title, parentId = R.id.term_topbar)
	private TextView mtv_title;
	@ViewInject(R.id.term_web)
	private WebView term_web;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		ViewUtils.inject(this);
		mtv_title.setText("用户条款");
		term_web.loadDataWithBaseURL(null, getString(R.string.notice_tv), "text/html", "utf-8", null);
		mtv_back.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		// No check on the view id: only the back arrow registers this listener, so any click
		// routed here closes the screen.
		finish();
	}
}
