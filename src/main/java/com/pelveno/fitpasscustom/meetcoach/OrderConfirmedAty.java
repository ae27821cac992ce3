/*
 * Shows a private-coach order just placed, built entirely from the launching intent's extras:
 * coach name and photo, class time, address, price and order creation time. While the status is
 * "waiting coach agree" the pay button is hidden. Paying first copies the order into a bundle and
 * into the shared MyApplication order fields, then hands the order string to WXUtil with a WeChat
 * API handle. The chat icon opens ChatAty with the coach's IM account, name and photo.
 */
package com.pelveno.fitpasscustom.meetcoach;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.pelveno.fitpasscustom.BaseActivity;
import com.pelveno.fitpasscustom.ChatAty;
import com.pelveno.fitpasscustom.R;
import com.pelveno.fitpasscustom.app.MyApplication;
import com.pelveno.fitpasscustom.util.TimeUtils;
import com.pelveno.fitpasscustom.util.WXUtil;
import com.pelveno.fitpasscustom.views.RoundImageView;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ContentView;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

/**
 * 私教订单已提交：等待教练确认或等待付款
 */
@ContentView(R.layout.orderconfirmed)
public class OrderConfirmedAty extends BaseActivity implements View.OnClickListener {
	/** 支付成功后 WXPayEntryActivity 用它关闭本界面 */
	public static OrderConfirmedAty instance;
	@ViewInject(parentId = R.id.orderconfirmed_topbar, value = R.id.topbar_title)
	private TextView mtv_title;
	@ViewInject(parentId = R.id.orderconfirmed_topbar, value = R.id.topbar_back)
	private ImageView mtv_back;
	@ViewInject(parentId = R.id.orderconfirmed_main, value = R.id.com_headview)
	private RoundImageView CoachPhoto;
	@ViewInject(parentId = R.id.orderconfirmed_main, value = R.id.com_name)
	private TextView CoachName;
	@ViewInject(parentId = R.id.orderconfirmed_main, value = R.id.com_time)
	private TextView ClassTime;
	@ViewInject(parentId = R.id.orderconfirmed_main, value = R.id.com_place)
	private TextView ClassAddress;
	@ViewInject(parentId = R.id.orderconfirmed_main, value = R.id.com_money)
	private TextView ClassPrice;
	@ViewInject(parentId = R.id.orderconfirmed_main, value = R.id.com_chat)
	private ImageView ming_chat;
	@ViewInject(R.id.orderconfirmed_wating)
	private TextView mtv_wating;
	@ViewInject(R.id.orderconfirmed_time)
	private TextView mtv_time;
	@ViewInject(R.id.orderconfirmed_btn_Pay)
	private Button mbtn_pay;
	private Intent intent_1;
	private IWXAPI api;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		ViewUtils.inject(this);
		// Set on each create, so the static field points to the latest instance of this screen.
		instance = this;
		intent_1 = getIntent();
		mtv_title.setText("私教预约");
		CoachName.setText(intent_1.getStringExtra("CoachName"));
		ClassTime.setText(intent_1.getStringExtra("AllTime"));
		ClassAddress.setText(intent_1.getStringExtra("ClassAddress"));
		// The price extra is shown as given after a yen sign, with no number formatting; a missing
		// extra shows "￥null".
		ClassPrice.setText("￥" + intent_1.getStringExtra("CoachPrice"));
		CoachPhoto.setImageUrl(intent_1.getStringExtra("CoachPhoto"));
		// CreateTime 是秒数的字符串
		if (!TextUtils.isEmpty(intent_1.getStringExtra("CreateTime"))) {
			// Long.parseLong throws NumberFormatException on a non-numeric value, which stops
			// onCreate; an empty or missing extra skips this line instead.
			mtv_time.setText("下单时间：" + TimeUtils.paserfullTime(Long.parseLong(intent_1.getStringExtra("CreateTime"))));
		}
		// 教练还没确认时不能付款
		if ("waiting coach agree".equals(intent_1.getStringExtra("OrderStatus"))) {
			mtv_wating.setText("等待教练确认");
			// GONE rather than INVISIBLE, so the hidden button also gives up its space in the
			// layout.
			mbtn_pay.setVisibility(View.GONE);
		} else {
			mtv_wating.setText("等待付款");
		}
		// A new handle is created and registered each time the screen opens, and only the pay
		// branch uses it.
		api = WXAPIFactory.createWXAPI(this, "YOUR_WECHAT_APP_ID");
		api.registerApp("YOUR_WECHAT_APP_ID");
		mtv_back.setOnClickListener(this);
		ming_chat.setOnClickListener(this);
		mbtn_pay.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.orderconfirmed_btn_Pay:
			// 支付成功后 WXPayEntryActivity 用这个 bundle 打开 CoachOrderDetailStepOneAty
			Bundle bundle = new Bundle();
			bundle.putString("OrderStatus", intent_1.getStringExtra("OrderStatus"));
			bundle.putString("OrderString", intent_1.getStringExtra("OrderString"));
			bundle.putString("CreateTime", intent_1.getStringExtra("CreateTime"));
			bundle.putString("AllTime", intent_1.getStringExtra("AllTime"));
			// Key spellings change here (CoachName to coachName, ClassAddress to classAddress,
			// PrivateEducationId to privateEducationId), so whoever reads this bundle must use
			// these spellings.
			bundle.putString("coachName", intent_1.getStringExtra("CoachName"));
			bundle.putString("coachPhoto", intent_1.getStringExtra("CoachPhoto"));
			bundle.putString("CoachPrice", intent_1.getStringExtra("CoachPrice"));
			bundle.putString("classAddress", intent_1.getStringExtra("ClassAddress"));
			bundle.putString("privateEducationId", intent_1.getStringExtra("PrivateEducationId"));
			bundle.putLong("StarTime", intent_1.getLongExtra("StarTime", 0));
			bundle.putString("IMaccount", intent_1.getStringExtra("IMaccount"));
			MyApplication myApp = (MyApplication) getApplicationContext();
			// The order string doubles as the order id kept in MyApplication.
			myApp.setOrderId(intent_1.getStringExtra("OrderString"));
			// 不是团课的 "4001"，WXPayEntryActivity 按私教处理
			myApp.setOrderFlag("4002");
			// Stored before pay is called, so the values are in place for whichever screen handles
			// the result; a later payment replaces them.
			myApp.setBundle(bundle);

			new WXUtil(this, api).pay(intent_1.getStringExtra("OrderString"));
			break;
		case R.id.com_chat:
			Intent intent = new Intent(OrderConfirmedAty.this, ChatAty.class);
			// Chat extras use "IMAccount" with a capital A, while this screen's own extra is
			// "IMaccount".
			intent.putExtra("IMAccount", intent_1.getStringExtra("IMaccount"));
			intent.putExtra("nickname", intent_1.getStringExtra("CoachName"));
			intent.putExtra("photo", intent_1.getStringExtra("CoachPhoto"));
			startActivity(intent);
			break;
		case R.id.topbar_back:
			finish();
			break;
		}
	}
}
