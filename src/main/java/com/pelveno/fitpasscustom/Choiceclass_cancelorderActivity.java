/*
 * Read-only screen shown after a group class booking is cancelled. onCreate injects the views and
 * copies the order number, order time, class name, date, time span, address, price and refund note
 * from the Intent bundle into them. The back arrow is the only view with a click listener, so
 * onClick just closes the screen.
 */
package com.pelveno.fitpasscustom;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ContentView;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.pelveno.fitpasscustom.util.TimeUtils;
import com.pelveno.fitpasscustom.util.Utils;

/**
 * 团课取消成功：取消的订单和退款说明（订单详情界面传来的 bundle，"Rule" 为说明文字）
 */
@ContentView(R.layout.activity_cancel_order)
public class Choiceclass_cancelorderActivity extends BaseActivity implements View.OnClickListener
{
	@ViewInject(value = R.id.topbar_back_1, parentId = R.id.cancel_order_topbar)
	private ImageView            ming_topLeft;                     //返回按钮
	@ViewInject(value = R.id.topbar_title_1, parentId = R.id.cancel_order_topbar)
	private TextView             mtv_title;                        //标题
	@ViewInject(R.id.cancle_hint)
	private TextView             cancle_hint;                      //退款说明
	
	/* 预约时间 */
	@ViewInject(value = R.id.classDetails_OrderID, parentId = R.id.tuanclass_detailedlist_cancle_time)
	private TextView             classDetails_OrderID;             //订单号
	@ViewInject(value = R.id.classDetails_OrderTime1, parentId = R.id.tuanclass_detailedlist_cancle_time)
	private TextView             classDetails_OrderTime1;          //下定单的时间
	
	/* 课程信息 */
	@ViewInject(value = R.id.subscribe_className, parentId = R.id.tuanclass_detailedlist_cancle_info)
	private TextView             subscribe_className;              //课程名字
	@ViewInject(value = R.id.subscribe_classTime_1, parentId = R.id.tuanclass_detailedlist_cancle_info)
	private TextView             subscribe_classTime_1;            //上课日期
	@ViewInject(value = R.id.subscribe_classTime_2, parentId = R.id.tuanclass_detailedlist_cancle_info)
	private TextView             subscribe_classTime_2;            //上课时段
	@ViewInject(value = R.id.subscribe_classAddress, parentId = R.id.tuanclass_detailedlist_cancle_info)
	private TextView             subscribe_classAddress;           //上课地点
	@ViewInject(value = R.id.subscribe_classPrice, parentId = R.id.tuanclass_detailedlist_cancle_info)
	private TextView             subscribe_classPrice;             //课程价格
	
	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		ViewUtils.inject(this);
		// A missing string key gives null, and a missing long or double gives 0.
		Bundle bundle = getIntent().getExtras();
		
		mtv_title.setText("取消预约");
		cancle_hint.setText(bundle.getString("Rule"));
		classDetails_OrderID.setText(bundle.getString("OrderID"));
		classDetails_OrderTime1.setText(bundle.getString("Time1"));
		subscribe_className.setText(bundle.getString("ClassName"));
		subscribe_classTime_1.setText(TimeUtils.paserTime(bundle.getLong("ClassTime")));
		// Utils.timePading gets the start and end times together and fills the time-span view from
		// them.
		Utils.timePading(subscribe_classTime_2, bundle.getLong("ClassTime"), bundle.getLong("ClassTime_End"));
		subscribe_classAddress.setText(bundle.getString("ClassAddress"));
		// The double is concatenated as is, so a price of 99 shows as ￥99.0.
		subscribe_classPrice.setText("￥" + bundle.getDouble("ClassPrice"));
		// The back arrow is the only view wired here.
		ming_topLeft.setOnClickListener(this);
	}
	
	@Override
	public void onClick(View v)
	{
		finish();
	}
}
