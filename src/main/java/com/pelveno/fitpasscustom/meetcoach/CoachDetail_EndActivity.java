/*
 * Detail screen for a finished private-coach booking. It shows the coach, time, price, address,
 * order number, creation time and a five-star rating, all read from intent extras in onCreate and
 * rendered by InitView. onClick routes the back, complaint, chat and evaluation views. The
 * "IsEvaluate" extra decides the evaluation flow. When it is "false", the first tap opens
 * PublishCommetAty for a result. After a RESULT_OK, onActivityResult reveals the stars and keeps
 * the returned bundle, and later taps open Evaluate_laterActivity with it. Otherwise the
 * evaluation in the EvaluateListModel extra is shown in DISPLAY mode.
 */
package com.pelveno.fitpasscustom.meetcoach;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.pelveno.fitpasscustom.BaseActivity;
import com.pelveno.fitpasscustom.ChatAty;
import com.pelveno.fitpasscustom.ComplaintActivity;
import com.pelveno.fitpasscustom.Evaluate_laterActivity;
import com.pelveno.fitpasscustom.R;
import com.pelveno.fitpasscustom.model.EvaluateListModel;
import com.pelveno.fitpasscustom.util.TimeUtils;
import com.pelveno.fitpasscustom.util.Utils;
import com.pelveno.fitpasscustom.views.RoundImageView;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;

import java.util.ArrayList;

public class CoachDetail_EndActivity extends BaseActivity implements View.OnClickListener{

	private String IMaccount;
	private String AllTime;
	private String CreateTime;
	private String OrderString;
	private String CoachID;
	private String Star;
	@ViewInject(parentId = R.id.coachorderdetails_topbar, value = R.id.topbar_back_1)
	private ImageView topbar_back;
	@ViewInject(parentId = R.id.coachorderdetails_topbar, value = R.id.topbar_title_1)
	private TextView mtv_title;
	@ViewInject(parentId = R.id.coachdetails_main, value = R.id.com_headview)
	private RoundImageView CoachPhoto;
	@ViewInject(parentId = R.id.coachdetails_main, value = R.id.com_name)
	private TextView CoachName;
	@ViewInject(parentId = R.id.coachdetails_main, value = R.id.com_time)
	private TextView ClassTime;
	@ViewInject(parentId = R.id.coachdetails_main, value = R.id.com_money)
	private TextView ClassPrice;
	@ViewInject(parentId = R.id.coachdetails_main, value = R.id.com_place)
	private TextView ClassAddress;
	@ViewInject(R.id.derdetails_number)
	private TextView derdetails_number;
	@ViewInject(R.id.derdetails_time)
	private TextView derdetails_time;
	@ViewInject(parentId = R.id.coachdetails_main, value = R.id.com_chat)
	private ImageView ClassChat;
	@ViewInject(R.id.private_complaint)
	private LinearLayout private_complaint;
	@ViewInject(R.id.choiceclass_order_star_1)
	private ImageView choiceclass_order_star_1;
	@ViewInject(R.id.choiceclass_order_star_2)
	private ImageView choiceclass_order_star_2;
	@ViewInject(R.id.choiceclass_order_star_3)
	private ImageView choiceclass_order_star_3;
	@ViewInject(R.id.choiceclass_order_star_4)
	private ImageView choiceclass_order_star_4;
	@ViewInject(R.id.choiceclass_order_star_5)
	private ImageView choiceclass_order_star_5;
	@ViewInject(R.id.Star_Box)
	private LinearLayout Star_Box;
	@ViewInject(R.id.Evaluate_Hint)
	private TextView Evaluate_Hint;
	@ViewInject(R.id.evaluate_picture)
	private LinearLayout evaluate_picture;
	private Intent intent;
	/**
	 * Set true only by onActivityResult after a comment is published here. It is separate from the
	 * isevaluate string extra.
	 */
	private boolean IsEvaluate = false;
	/**
	 * Holds the extras returned by the comment screen, passed as-is to Evaluate_laterActivity on
	 * later taps.
	 */
	private Bundle bundle_1;
	private String CoachPrice;
	private String privateEducationId;
	private String coachName;
	private String coachPhoto;
	private String classAddress;
	/**
	 * The string "false" means not yet reviewed. Any other value, null included, takes the
	 * already-reviewed paths, which need evaluateListModel.
	 */
	private String isevaluate;
	private EvaluateListModel evaluateListModel;
	private long StarTime;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_coach_detail__end);
		ViewUtils.inject(this);
		intent = getIntent();
		IMaccount = intent.getStringExtra("IMaccount");
		AllTime = intent.getStringExtra("AllTime");
		CreateTime = intent.getStringExtra("CreateTime");
		OrderString = intent.getStringExtra("OrderString");
		CoachID = intent.getStringExtra("CoachId");
		Star = intent.getStringExtra("Star");
		coachName = intent.getStringExtra("CoachName");
		coachPhoto = intent.getStringExtra("CoachPhoto");
		CoachPrice = intent.getStringExtra("CoachPrice");
		// This ID identifies the booking to both the complaint screen and the comment screen.
		privateEducationId = intent.getStringExtra("PrivateEducationId");
		Log.e("教练订单ID",privateEducationId);
		classAddress = intent.getStringExtra("ClassAddress");
		isevaluate = intent.getStringExtra("IsEvaluate");
		evaluateListModel = (EvaluateListModel) intent.getSerializableExtra("EvaluateList");
		InitView();
	}

	private void InitView() {
		mtv_title.setText("私教预约详情");
		mtv_title.setTextColor(getResources().getColor(R.color.white));
		CoachName.setText(coachName);
		ClassTime.setText(AllTime);
		ClassPrice.setText("￥"+CoachPrice);
		CoachPhoto.setImageUrl(coachPhoto);
		ClassAddress.setText(classAddress);
		topbar_back.setOnClickListener(this);
		private_complaint.setOnClickListener(this);
		evaluate_picture.setOnClickListener(this);
		derdetails_number.setText(OrderString);
		// CreateTime must be a numeric string, since Long.parseLong throws on null or non-digits.
		// Star below must likewise parse as an int.
		derdetails_time.setText(TimeUtils.paserfullTime(Long.parseLong(CreateTime)));
		Utils.star_num_1(Integer.parseInt(Star),choiceclass_order_star_1,choiceclass_order_star_2,choiceclass_order_star_3,choiceclass_order_star_4,choiceclass_order_star_5);
		ClassChat.setOnClickListener(this);
		
		// Comparing with "false".equals(...) tolerates a null extra, which falls into the else
		// branch and hides the evaluate hint.
		if("false".equals(isevaluate)){
			Star_Box.setVisibility(View.INVISIBLE);
		}else{
			Evaluate_Hint.setVisibility(View.INVISIBLE);
		}
		
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.topbar_back_1:
			finish();
			break;
		case R.id.private_complaint:
			Intent intent1 = new Intent(CoachDetail_EndActivity.this,ComplaintActivity.class);
			Bundle bundle = new Bundle();
			bundle.putString("FLAG", "PRIVATE");
			bundle.putString("ID", privateEducationId);
			intent1.putExtra("INFO_1", bundle);
			startActivity(intent1);
			break;
		case R.id.com_chat:
			Intent intent2 = new Intent();
			intent2.setClass(CoachDetail_EndActivity.this, ChatAty.class);
			intent2.putExtra("IMAccount", IMaccount);
			intent2.putExtra("nickname", coachName);
			intent2.putExtra("photo", coachPhoto);
			startActivity(intent2);
			break;
		case R.id.evaluate_picture:
			if("false".equals(isevaluate)){
				// IsEvaluate switches this branch from writing a comment to viewing the one just
				// written.
				if(IsEvaluate){
					Intent intent = new Intent(CoachDetail_EndActivity.this,Evaluate_laterActivity.class);
					intent.putExtras(bundle_1);
					startActivity(intent);
				}else{
					Intent intent = new Intent(CoachDetail_EndActivity.this,PublishCommetAty.class);
					Bundle bundle1 = new Bundle();
					bundle1.putString("FLAG", "PRIVATE");
					bundle1.putString("CoachPhoto", coachPhoto);
					bundle1.putString("CoachName", coachName);
					bundle1.putString("ID",privateEducationId);
					intent.putExtra("INFO_1", bundle1);
					// The result comes back in onActivityResult. That method does not check the
					// 1010 code, so any RESULT_OK result is treated as a published comment.
					startActivityForResult(intent, 1010);
				}
			}else{
				Intent intent = new Intent(CoachDetail_EndActivity.this,Evaluate_laterActivity.class);
				Bundle bundle1 = new Bundle();
				// This cast requires getPhotoList to return an ArrayList. getEvaluation must hold
				// a float string, or parseFloat throws.
				bundle1.putStringArrayList("PhotoList",(ArrayList<String>) evaluateListModel.getPhotoList());
				bundle1.putString("CoachPhoto", coachPhoto);
				bundle1.putString("CoachName", coachName);
				bundle1.putString("Flag","DISPLAY");
				bundle1.putString("Time",evaluateListModel.getTime());
				bundle1.putString("Evaluate_content", evaluateListModel.getContent());
				bundle1.putFloat("Star_Num",Float.parseFloat(evaluateListModel.getEvaluation()));
				intent.putExtras(bundle1);
				startActivity(intent);
			}
			
			break;

		default:
			break;
		}
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// A RESULT_OK reply must carry extras with "Star_Num", because they are read and kept for
		// the next tap.
		if(resultCode == RESULT_OK){
			Evaluate_Hint.setVisibility(View.INVISIBLE);
			Star_Box.setVisibility(View.VISIBLE);
			IsEvaluate = true;
			bundle_1 = new Bundle();
			bundle_1 = data.getExtras();
			// The int cast truncates, so a rating of 4.5 shows four stars.
			Utils.star_num((int)bundle_1.getFloat("Star_Num"),choiceclass_order_star_1,choiceclass_order_star_2,choiceclass_order_star_3,choiceclass_order_star_4,choiceclass_order_star_5);
		}
	}
}
