/*
 * Shows a finished group-class booking from the launching intent's extras: order number, validity
 * start, class name, date, time span, address, price and a star row. The "IsEvaluate" extra,
 * compared as a string with "false", picks whether the stars or the evaluation hint is shown and
 * which screen the evaluate button opens. When no evaluation exists, the button opens
 * PublishCommetAty for a result. A successful result fills the stars, sets IsEvaluate and keeps
 * the returned extras in bundle_1, so later taps open Evaluate_laterActivity with those extras
 * instead. The complaint button passes the whole bundle on with a "TUAN" flag.
 */
package com.pelveno.fitpasscustom;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.pelveno.fitpasscustom.meetcoach.PublishCommetAty;
import com.pelveno.fitpasscustom.model.EvaluateListModel;
import com.pelveno.fitpasscustom.util.TimeUtils;
import com.pelveno.fitpasscustom.util.Utils;

import java.util.ArrayList;

//我的----》团课预约---》结束的预约的详细信息
public class Choiceclass_order_endActivity extends BaseActivity implements View.OnClickListener{
	//标题
	private ImageView ming_topLeft;//详情主标题左侧图标
	private TextView mtv_title;//详情主标题
	//课程订单
	private TextView classDetails_OrderID;//课程订单---》订单号
	private TextView classDetails_OrderTime1;//课程订单---》订单有效期 最早的时间
	private TextView classDetails_OrderTime2;//课程订单--》订单有效期 最晚的时间
	private LinearLayout TuanComplaint;//团课投诉
	//课程详情
	private TextView subscribe_className;//课程详情---》课程名称
	private TextView subscribe_classTime_1;//课程详情---》课程日期
	private TextView subscribe_classTime_2;//课程详情---》课程时间
	private TextView subscribe_classAddress;//课程详情---》课程地址
	private TextView subscribe_classPrice;//课程详情---》课程价格
	//课程详情评价区
	private ImageView choiceclass_star_1;//评价区--》星星
	private ImageView choiceclass_star_2;//评价区--》星星
	private ImageView choiceclass_star_3;//评价区--》星星
	private ImageView choiceclass_star_4;//评价区--》星星
	private ImageView choiceclass_star_5;//评价区--》星星
	private LinearLayout evaluate_picture;//立即评价---》跳转到上传图片界面
	/**
	 * bundle holds the launching intent's extras and is read again in onClick; bundle_1 stays null
	 * until onActivityResult gets RESULT_OK, and it is only read once IsEvaluate is true.
	 */
	private Bundle bundle,bundle_1;//传递上个界面传递过来的数据
	private EvaluateListModel evaluateListModel;//评价时的数据
	private LinearLayout Star_Box;//星星盒子
	private TextView Evaluate_Hint;//评价提示信息
	/**
	 * Set only in onActivityResult; with the "false" IsEvaluate extra it sends the evaluate button
	 * to Evaluate_laterActivity using bundle_1 instead of reopening the comment screen.
	 */
	private boolean IsEvaluate = false;//标记时候点过立即评价
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_choiceclass_order_end);
		
		Intent intent = getIntent();
		bundle = intent.getExtras();
		// Read once here; only the already-evaluated branch of onClick uses it, for the photo
		// list, time, content and rating.
		evaluateListModel = (EvaluateListModel) bundle.getSerializable("EvaluateList");
		
		// Init must run before SetOnClick, because the listeners are attached to views that Init
		// looks up.
		Init();
		SetOnClick();
	}

	private void Init() {
		//标题
		ming_topLeft = (ImageView) findViewById(R.id.choiceclass_order_end_topbar).findViewById(R.id.topbar_back_1);
		mtv_title = (TextView) findViewById(R.id.choiceclass_order_end_topbar).findViewById(R.id.topbar_title_1);
		mtv_title.setText("团课预约详情");
		
		Evaluate_Hint = (TextView) findViewById(R.id.Evaluate_Hint);
		Star_Box = (LinearLayout) findViewById(R.id.Star_Box);
		//评论星星
		if ("false".equals(bundle.getString("IsEvaluate"))) {
			//不能隐藏---》占据着布局
			Star_Box.setVisibility(View.INVISIBLE);
		}else {
			// Any value other than the string "false", including a missing extra, counts as
			// already evaluated: the hint is hidden and the stars stay visible.
			Evaluate_Hint.setVisibility(View.INVISIBLE);
		}
		
		//课程订单
		classDetails_OrderID = (TextView) findViewById(R.id.tuanclass_detailedlist_end_time).findViewById(R.id.classDetails_OrderID);
		classDetails_OrderID.setText(bundle.getString("OrderID"));
		
		classDetails_OrderTime1 = (TextView) findViewById(R.id.tuanclass_detailedlist_end_time).findViewById(R.id.classDetails_OrderTime1);
		classDetails_OrderTime1.setText(bundle.getString("Time1"));
		
		//课程详情
		subscribe_className = (TextView) findViewById(R.id.tuanclass_detailedlist_end_info).findViewById(R.id.subscribe_className);
		subscribe_className.setText(bundle.getString("ClassName"));
		
		subscribe_classTime_1 = (TextView) findViewById(R.id.tuanclass_detailedlist_end_info).findViewById(R.id.subscribe_classTime_1);
		// ClassTime and ClassTime_End are read with getLong, so a missing key yields 0.
		subscribe_classTime_1.setText(TimeUtils.paserTime(bundle.getLong("ClassTime")));
		
		subscribe_classTime_2 = (TextView) findViewById(R.id.tuanclass_detailedlist_end_info).findViewById(R.id.subscribe_classTime_2);
		Utils.timePading(subscribe_classTime_2, bundle.getLong("ClassTime"), bundle.getLong("ClassTime_End"));
		
		subscribe_classAddress = (TextView) findViewById(R.id.tuanclass_detailedlist_end_info).findViewById(R.id.subscribe_classAddress);
		subscribe_classAddress.setText(bundle.getString("ClassAddress"));
		
		subscribe_classPrice = (TextView) findViewById(R.id.tuanclass_detailedlist_end_info).findViewById(R.id.subscribe_classPrice);
		// getDouble returns 0.0 for a missing key; the number is concatenated as is, so 25 shows
		// as "￥25.0".
		subscribe_classPrice.setText("￥"+bundle.getDouble("ClassPrice"));
		//显示评论星星
		choiceclass_star_1 = (ImageView) findViewById(R.id.choiceclass_order_star_1);
		choiceclass_star_2 = (ImageView) findViewById(R.id.choiceclass_order_star_2);
		choiceclass_star_3 = (ImageView) findViewById(R.id.choiceclass_order_star_3);
		choiceclass_star_4 = (ImageView) findViewById(R.id.choiceclass_order_star_4);
		choiceclass_star_5 = (ImageView) findViewById(R.id.choiceclass_order_star_5);
		// ClassStarNum is 0 when absent; the five star views are passed in order, first to fifth.
		Utils.star_num(bundle.getInt("ClassStarNum"), choiceclass_star_1, choiceclass_star_2, choiceclass_star_3, choiceclass_star_4, choiceclass_star_5);
		
		evaluate_picture = (LinearLayout) findViewById(R.id.evaluate_picture);
		//投诉
		TuanComplaint = (LinearLayout) findViewById(R.id.TuanComplaint);
	}

	private void SetOnClick() {
		
		TuanComplaint.setOnClickListener(this);
		
		evaluate_picture.setOnClickListener(this);//立即评价
		
		ming_topLeft.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		//将不同类型的数据传递给不同的界面
		Intent intent;
		Bundle bundle1;
		switch (v.getId()) {
		case R.id.topbar_back_1:
			finish();
			break;
			
		case R.id.TuanComplaint:
			Intent intent1 = new Intent(Choiceclass_order_endActivity.this,ComplaintActivity.class);
			//团课投诉时需要的数据
			bundle.putString("FLAG", "TUAN");
			intent1.putExtra("INFO_1", bundle);
			startActivity(intent1);
			break;
			
		case R.id.evaluate_picture://立即评价
			// Three routes: not evaluated on entry and not commented here opens the comment screen
			// for a result; not evaluated on entry but commented here replays the returned extras;
			// evaluated on entry builds display extras from evaluateListModel.
			if ("false".equals(bundle.getString("IsEvaluate"))) {
				if (IsEvaluate) {
					intent = new Intent(Choiceclass_order_endActivity.this,Evaluate_laterActivity.class);
					intent.putExtras(bundle_1);
					startActivity(intent);
				}else {
					// Only the TUAN flag, coach photo, coach name and ID go to the comment screen;
					// its reply comes back through onActivityResult.
					intent = new Intent(Choiceclass_order_endActivity.this,PublishCommetAty.class);
					//传递教练的评价界面所需要的数据
					bundle1 = new Bundle();
					bundle1.putString("FLAG", "TUAN");
					bundle1.putString("CoachPhoto", bundle.getString("CoachPhoto"));
					bundle1.putString("CoachName", bundle.getString("CoachName"));
					bundle1.putString("ID", bundle.getString("ID"));
					// onActivityResult does not check request code 1010, so any RESULT_OK result
					// is treated as a finished comment.
					intent.putExtra("INFO_1", bundle1);
					//评价完成后需要显示的数据
					startActivityForResult(intent, 1010);
				}
				
			}else{
				intent = new Intent(Choiceclass_order_endActivity.this,Evaluate_laterActivity.class);
				//传递教练信息所需要的数据
				bundle1 = new Bundle();
				// The cast requires getPhotoList to return an ArrayList at run time; any other
				// List type throws ClassCastException.
				bundle1.putStringArrayList("PhotoList", (ArrayList<String>) evaluateListModel.getPhotoList());
				//传递教练头像和名字
				bundle1.putString("CoachPhoto", bundle.getString("CoachPhoto"));
				bundle1.putString("CoachName", bundle.getString("CoachName"));
				//判断是否评过
				bundle1.putString("Flag", "DISPLAY");
				//评论时间和内容
				bundle1.putString("Time", evaluateListModel.getTime());
				// The rating is held as a string and parsed to a float, so "4.5" becomes 4.5f; a
				// non-numeric value makes Float.parseFloat throw NumberFormatException.
				bundle1.putString("Evaluate_content", evaluateListModel.getContent());
				//评论星星
				bundle1.putFloat("Star_Num", Float.parseFloat(evaluateListModel.getEvaluation()));
				
				intent.putExtras(bundle1);
				startActivity(intent);
				}
			break;

		default:
			break;
		}
	}
	//返回评论内容和更新评论
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// A cancelled comment screen returns RESULT_CANCELED and leaves the view unchanged.
		if (resultCode == RESULT_OK) {
			//成功
			Evaluate_Hint.setVisibility(View.INVISIBLE);
			// Switches to the same layout that Init uses for an evaluated booking: hint hidden,
			// star row shown.
			Star_Box.setVisibility(View.VISIBLE);
			IsEvaluate = true;//表示已经评论过
			//修改数据
			bundle_1 = new Bundle();
			bundle_1 = data.getExtras();
			// Star_Num arrives as a float and the cast truncates, so 4.5 draws 4 stars, while
			// bundle_1 keeps 4.5 for the next tap.
			Utils.star_num((int) bundle_1.getFloat("Star_Num"), choiceclass_star_1, choiceclass_star_2, choiceclass_star_3, choiceclass_star_4, choiceclass_star_5);
			
		}
	}
}
