/*
 * Group class booking screen that shows the class details and total from the Intent bundle and
 * starts a WeChat payment for the order. The pay button first stores the order id, flag and the
 * whole bundle in MyApplication, then asks WXUtil to pay. The payment result is handled outside
 * this class, which keeps a static reference to itself for that.
 */
package com.pelveno.fitpasscustom;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ContentView;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.pelveno.fitpasscustom.app.MyApplication;
import com.pelveno.fitpasscustom.util.TimeUtils;
import com.pelveno.fitpasscustom.util.Utils;
import com.pelveno.fitpasscustom.util.WXUtil;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

/**
 * 团课预约：课程信息、总价和微信支付
 */
@ContentView(R.layout.activity_choiceclass_subscribe)
public class Choiceclass_subscribeActivity extends BaseActivity implements View.OnClickListener
{
	/** 支付成功后 WXPayEntryActivity 用它关闭本界面 */
	public static Choiceclass_subscribeActivity instance;
	
	@ViewInject(value = R.id.topbar_back_1, parentId = R.id.choiceclass_subscribe_topbar)
	private ImageView            ming_topLeft;                     //返回按钮
	@ViewInject(value = R.id.topbar_title_1, parentId = R.id.choiceclass_subscribe_topbar)
	private TextView             mtv_title;                        //标题
	@ViewInject(value = R.id.subscribe_className, parentId = R.id.tuanclass_detailedlist)
	private TextView             subscribe_className;              //课程名字
	@ViewInject(value = R.id.subscribe_classTime_1, parentId = R.id.tuanclass_detailedlist)
	private TextView             subscribe_classTime_1;            //上课日期
	@ViewInject(value = R.id.subscribe_classTime_2, parentId = R.id.tuanclass_detailedlist)
	private TextView             subscribe_classTime_2;            //上课时段
	@ViewInject(value = R.id.subscribe_classAddress, parentId = R.id.tuanclass_detailedlist)
	private TextView             subscribe_classAddress;           //上课地点
	@ViewInject(value = R.id.subscribe_classPrice, parentId = R.id.tuanclass_detailedlist)
	private TextView             subscribe_classPrice;             //课程价格
	@ViewInject(R.id.subscribe_price)
	private TextView             subscribe_price;                  //总价
	@ViewInject(R.id.pay_btn_red)
	private Button               pay_btn;                          //微信支付
	
	/* 上界面传过来的信息，支付成功后交给订单详情 */
	private Bundle               bundle;
	/**
	 * WeChat API object, created and registered with the app id in onCreate and handed to WXUtil.
	 */
	private IWXAPI               api;
	
	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		ViewUtils.inject(this);
		// Set on every creation, so it points at the most recently created booking screen.
		instance = this;
		bundle = getIntent().getExtras();
		
		mtv_title.setText("团课预约");
		subscribe_className.setText(bundle.getString("ClassName"));
		subscribe_classTime_1.setText(TimeUtils.paserTime(bundle.getLong("ClassTime")));
		Utils.timePading(subscribe_classTime_2, bundle.getLong("ClassTime"), bundle.getLong("ClassTime_End"));
		subscribe_classAddress.setText(bundle.getString("ClassAddress"));
		subscribe_classPrice.setText("￥" + bundle.getDouble("ClassPrice"));
		// The total is the single class price; no quantity or discount is applied.
		subscribe_price.setText("合计：￥" + bundle.getDouble("ClassPrice"));
		
		api = WXAPIFactory.createWXAPI(this, "YOUR_WECHAT_APP_ID");
		// registerApp uses the same id string as createWXAPI.
		api.registerApp("YOUR_WECHAT_APP_ID");
		
		ming_topLeft.setOnClickListener(this);
		pay_btn.setOnClickListener(this);
	}
	
	@Override
	public void onClick(View v)
	{
		switch(v.getId())
		{
			case R.id.pay_btn_red:
				// WXPayEntryActivity 读取这三项：回调订单号，"4001" 表示团课，订单详情所需的信息
				MyApplication myApp = (MyApplication) getApplicationContext();
				// Stored before pay is called, so the values are already in place when the payment
				// result comes back.
				myApp.setOrderId(bundle.getString("OrderID"));
				myApp.setOrderFlag("4001");
				myApp.setBundle(bundle);
				new WXUtil(this, api).pay(bundle.getString("OrderID"));
				break;
			case R.id.topbar_back_1:
				finish();
				break;
		}
	}
}
