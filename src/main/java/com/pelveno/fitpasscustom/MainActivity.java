/*
 * Offers a password login, registration or WeChat authorization from one screen. The FLAG extra
 * from the launching intent is kept and handed on to the login screen. The WeChat API object is
 * created and registered in onCreate, before any click can send an auth request.
 */
package com.pelveno.fitpasscustom;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.LinearLayout;

import com.pelveno.fitpasscustom.network.APICallBack;
import com.tencent.mm.sdk.modelmsg.SendAuth;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

public class MainActivity extends BaseActivity implements View.OnClickListener,
APICallBack, DialogInterface.OnKeyListener {
	/**
	 * Defaults to 0 when the launching intent has no FLAG extra; it is only passed on to LoginAty.
	 */
	private int FLAG= 0;
	// 通过WXAPIFactory获取的微信API实例
		private IWXAPI WXapi;
	private Intent intent;
	/**
	 * Both static fields are set to the current instance in initView.
	 */
	public static MainActivity instance = null;
	public static MainActivity activity;
	private Button mbtn_login, mbtn_reguist;
	private ImageButton Login_Cancle;
	private LinearLayout mbtn_wechatLoagin;
	private Intent intent_1;

	private void initView() {
		activity = this;
		Login_Cancle = (ImageButton) findViewById(R.id.Login_Cancle);
		mbtn_login = (Button) findViewById(R.id.main_login);
		mbtn_reguist = (Button) findViewById(R.id.main_reger);
		mbtn_wechatLoagin = (LinearLayout) findViewById(R.id.main_loginout_below);

		mbtn_login.setOnClickListener(this);
		mbtn_reguist.setOnClickListener(this);
		mbtn_wechatLoagin.setOnClickListener(this);
		
		Login_Cancle.setOnClickListener(this);
		
		
		instance = this;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_main);
		this.intent_1 = getIntent();
		FLAG = intent_1.getIntExtra("FLAG", 0);
		initView();
		WXapi = WXAPIFactory.createWXAPI(this,
				"YOUR_WECHAT_APP_ID", true);
		WXapi.registerApp("YOUR_WECHAT_APP_ID");
	}

	@Override
	public void onClick(View v) {
		SendAuth.Req req;
		switch (v.getId()) {
		case R.id.Login_Cancle:
			finish();
			break;
		case R.id.main_loginout_below:
			// Sends an authorization request with the user-info scope and a fixed state string,
			// then closes this screen at once without waiting for a reply.
			req = new SendAuth.Req();
			req.scope = "snsapi_userinfo";
			req.state = "pelveno_wx_login";
			WXapi.sendReq(req);
			finish();
			break;
		case R.id.main_login:// 登陆
			intent = new Intent(MainActivity.this, LoginAty.class);
			intent.putExtra("FLAG",FLAG);
			startActivity(intent);
			break;
		case R.id.main_reger:
			// Unlike login, registration is started without the FLAG extra.
			intent = new Intent(MainActivity.this, RegistAty.class);
			startActivity(intent);
			break;
		}
	}

	@Override
	public void apiOnFailure(int key, String strMsg) {
		super.apiOnFailure(key, strMsg);
	}

	@Override
	public void apiOnSuccess(int key, String strMsg) {
		super.apiOnSuccess(key, strMsg);
		// No keys are handled here beyond what the base class does.
		switch (key) {

		}
	}

}
