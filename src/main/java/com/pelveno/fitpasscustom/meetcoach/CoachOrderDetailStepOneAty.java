/*
 * Shows one private-coach booking from the "CoachDetails" bundle and lets the user cancel it or
 * confirm it has ended. onCreate loads the bundle and the stored access token, then InitView fills
 * the views, and compareTime switches the progress icons and button to the ended state once the
 * start time has passed. Tapping the button picks a cancel or end dialog by how far the start time
 * is from now. Confirming locks the screen and sends CancelOrder or OrderEnd. apiOnSuccess routes
 * the reply to a parser that stores the response code in State_1 or State_2 and posts message 1 or
 * 2. The handler then hides the action area or opens PublishCommetAty.
 */
package com.pelveno.fitpasscustom.meetcoach;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.pelveno.fitpasscustom.BaseActivity;
import com.pelveno.fitpasscustom.ChatAty;
import com.pelveno.fitpasscustom.R;
import com.pelveno.fitpasscustom.network.APIKey;
import com.pelveno.fitpasscustom.network.NetworkRequest;
import com.pelveno.fitpasscustom.util.SettingUtils;
import com.pelveno.fitpasscustom.util.TimeUtils;
import com.pelveno.fitpasscustom.util.Utils;
import com.pelveno.fitpasscustom.views.CustomDialog;
import com.pelveno.fitpasscustom.views.RoundImageView;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ContentView;
import com.lidroid.xutils.view.annotation.ViewInject;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 预约详情界面
 */
@ContentView(R.layout.coachorderdetails)
public class CoachOrderDetailStepOneAty extends BaseActivity implements OnClickListener {
	private NetworkRequest request = new NetworkRequest(this);
	/**
	 * Response "code" strings from the cancel and end replies; each is written by its parser
	 * before the matching handler message is posted, so the handler reads the new value.
	 */
	private String State_1,State_2;
	/**
	 * Access token read once in onCreate; it is null when none is stored, and is passed unchanged
	 * to both requests.
	 */
	String ToKen;
	@ViewInject(parentId = R.id.coachorderdetails_main, value = R.id.com_headview)
	private RoundImageView CoachPhoto;
	@ViewInject(parentId = R.id.coachorderdetails_main, value = R.id.com_name)
	private TextView CoachName;
	@ViewInject(parentId = R.id.coachorderdetails_main, value = R.id.com_time)
	private TextView ClassTime;
	@ViewInject(parentId = R.id.coachorderdetails_main, value = R.id.com_place)
	private TextView ClassAddress;
	@ViewInject(parentId = R.id.coachorderdetails_main, value = R.id.com_money)
	private TextView ClassPrice;
	@ViewInject(parentId = R.id.coachorderdetails_main, value = R.id.com_chat)
	private ImageView CoachChat;
	@ViewInject(R.id.derdetails_step011)
	private ImageView derdetails_step011;
	@ViewInject(R.id.derdetails_step012)
	private ImageView derdetails_step012;
	@ViewInject(R.id.derdetails_step02)
	private ImageView derdetails_step02;
	@ViewInject(R.id.choiceclass_order_textstate)
	private TextView choiceclass_order_textstate;
	@ViewInject(parentId = R.id.coachorderdetailsStep_topbar, value = R.id.topbar_title_1)
	private TextView mtv_title;
	@ViewInject(parentId = R.id.coachorderdetailsStep_topbar, value = R.id.topbar_back_1)
	private ImageView topbar_back;
	@ViewInject(R.id.coachorderdetails_btn)
	private Button mbtn_cancle;
	@ViewInject(R.id.coachorderdetails_topbar)
	private RelativeLayout mlayout_topbar;
	@ViewInject(R.id.BlackXian)
	private View BlackXian;
	@ViewInject(R.id.derdetails_number)
	private TextView derdetails_number;
	@ViewInject(R.id.derdetails_time)
	private TextView derdetails_time;
	@ViewInject(R.id.Box_HeadPic)
	private LinearLayout Box_HeadPic;
	@ViewInject(R.id.Box_HeadText)
	private LinearLayout Box_HeadText;
	@ViewInject(R.id.Box_Btn)
	private LinearLayout Box_Btn;
	/**
	 * Booking details from the caller, read by nearly every method; if the intent has no
	 * "CoachDetails" extra it is null and InitView fails on its first read.
	 */
	private Bundle bundle;
	private Intent intent,intent_1;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ViewUtils.inject(this);
        intent_1=getIntent();
        bundle=intent_1.getBundleExtra("CoachDetails");
        ToKen=SettingUtils.getInstance(this).getValue("access_token", null);
        InitView();
    }
    private void InitView(){
 	   	mtv_title.setText("私教预约详情");
 	   	mtv_title.setTextColor(getResources().getColor(R.color.white));
 	   	mbtn_cancle.setOnClickListener(onClickListener);
 	   	derdetails_number.setText(bundle.getString("OrderString"));
 	   	// CreateTime arrives as a string of digits and is parsed only when non-empty; a
 	   	// non-numeric value makes Long.parseLong throw NumberFormatException here.
 	   	if(!TextUtils.isEmpty(bundle.getString("CreateTime"))){
 	   		Long time=Long.parseLong(bundle.getString("CreateTime"));
 	   		derdetails_time.setText(TimeUtils.paserfullTime(time));
 	   	}
 	   	Log.e("创建时间", bundle.getLong("CreateTime")+"---");
 	   	CoachName.setText(bundle.getString("coachName"));
 	   	ClassTime.setText(bundle.getString("AllTime"));
 	   	ClassPrice.setText("￥"+bundle.getString("CoachPrice"));
 	   	CoachPhoto.setImageUrl(bundle.getString("coachPhoto"));
 	   	ClassAddress.setText(bundle.getString("classAddress"));
 	   	// The payCancle block runs after compareTime, so for a cancelled order the hidden button
 	   	// box wins over the ended-state styling.
 	   	compareTime();
 	   	if("payCancle".equals(bundle.getString("OrderStatus"))){
 	   		Box_Btn.setVisibility(View.GONE);
 	   		Box_HeadPic.setVisibility(View.GONE);
 	   		Box_HeadText.setVisibility(View.VISIBLE);
 	   		BlackXian.setVisibility(View.GONE);
 	   	}
 	   	topbar_back.setOnClickListener(this);
    	CoachChat.setOnClickListener(this);
    }
    private void compareTime(){
    	Log.e("开始时间", bundle.getLong("StarTime")+"");
    	// StarTime is read as a long, unlike the string fields; with no such entry getLong gives
    	// 0, which is earlier than now and so shows the ended state.
    	if(bundle.getLong("StarTime") < Utils.getPresentTime() ){
    		derdetails_step011.setImageResource(R.drawable.traning_order_detail_icon_line1_off);
    		derdetails_step012.setImageResource(R.drawable.traning_order_detail_icon_line2);
    		derdetails_step02.setImageResource(R.drawable.traning_order_detail_icon2_hl);
    		choiceclass_order_textstate.setVisibility(View.VISIBLE);
    		mbtn_cancle.setBackgroundResource(R.drawable.personal_ok_btn);
    		mbtn_cancle.setText("确认课程结束");
    		mbtn_cancle.setTextColor(getResources().getColor(R.color.white));
    	}
    }
    /**
     * Created in a field initializer on the main thread, so it handles messages there and the view
     * changes below run on the UI thread.
     */
    private  Handler handler =new Handler(){
    	public void handleMessage(android.os.Message msg) {
    		super.handleMessage(msg);
    		switch (msg.what) {
			case 1:
				if(State_1.equals("0")){//按开始时间距现在的秒数分为：3小时以上、3小时以内、已开始
					// Example: a start 4 hours ahead gives 14400 > 10800, the first branch; 1 hour
					// ahead gives 3600, the second; both hide the button box and picture and show
					// the text box. A difference of exactly 10800, or of 0 or less, reaches the
					// toast.
					if(bundle.getLong("StarTime")-Utils.getPresentTime() > 10800){
						Box_Btn.setVisibility(View.GONE);
						Box_HeadPic.setVisibility(View.GONE);
						Box_HeadText.setVisibility(View.VISIBLE);
					}else if(bundle.getLong("StarTime")-Utils.getPresentTime() > 0&&bundle.getLong("StarTime")-Utils.getPresentTime() < 10800){
						Box_Btn.setVisibility(View.GONE);
				 	   	Box_HeadPic.setVisibility(View.GONE);
				 	   	Box_HeadText.setVisibility(View.VISIBLE);
						}else{
							showShortToast("课程已经开始,不能退订");
						}
						// These run in every branch once the code is "0", so the button and
						// divider disappear even when the toast was shown.
						BlackXian.setVisibility(View.GONE);
						mbtn_cancle.setVisibility(View.GONE);
						releaseScreen();
				}
				break;
			case 2:
				// On code "0" the review screen gets the coach photo, name and booking id under
				// INFO_1, with FLAG set to PRIVATE; codes other than "0" and "100" do nothing.
				if (State_2.equals("0")) {
					Intent intent=new Intent(CoachOrderDetailStepOneAty.this,PublishCommetAty.class);
					Bundle bundle_1=new Bundle();
					bundle_1.putString("CoachPhoto", bundle.getString("coachPhoto"));
					bundle_1.putString("CoachName", bundle.getString("coachName"));
					bundle_1.putString("ID", bundle.getString("privateEducationId"));
					bundle_1.putString("FLAG", "PRIVATE");
					intent.putExtra("INFO_1", bundle_1);
					startActivity(intent);
					releaseScreen();
				}else if(State_2.equals("100")){
					showShortToast("未到结束时间的私教无法结束");
				}
				break;
			default:
				break;
			}
    	};
    };
    
    
    /**
     * Picks a dialog from the start time minus now: more than 10800 ahead or, in the middle
     * branch, still ahead gives a cancel dialog; already past gives an end dialog. If no branch
     * matches, as with a difference of exactly 0, the tap does nothing.
     */
    OnClickListener onClickListener = new OnClickListener() {

    	@Override
    	public void onClick(View v) {
    		if(bundle.getLong("StarTime")-Utils.getPresentTime() > 10800){
    			CustomDialog dialog = new CustomDialog(CoachOrderDetailStepOneAty.this, R.style.mystyle,
    					R.layout.customdialog, "确定取消？", "请慎重考虑，如果不满意该教练可投诉");
    			dialog.setOnButtonSureClickListener(new OnClickListener() {

    				@Override
    				public void onClick(View v) {
    					// The screen stays locked until parserJSONString_1 releases it after the
    					// reply arrives.
    					lockScreen(true);
    					request.CancelOrder(APIKey.CANCLEORDER,ToKen,bundle.getString("privateEducationId"));
    				}
    			});
    			dialog.show();
    		}else if(bundle.getLong("StarTime")-Utils.getPresentTime() > 0&&bundle.getLong("ClassTime")-Utils.getPresentTime() < 10800){
    			CustomDialog dialog = new CustomDialog(CoachOrderDetailStepOneAty.this, R.style.mystyle,
    					R.layout.customdialog, "确定取消？", "请慎重考虑，如果不满意该教练可投诉");
    			dialog.setOnButtonSureClickListener(new OnClickListener() {

    				@Override
    				public void onClick(View v) {
    					lockScreen(true);
    					request.CancelOrder(APIKey.CANCLEORDER, ToKen, bundle.getString("privateEducationId"));
    				}
    			});
    			dialog.show();
    		}else if(bundle.getLong("StarTime")-Utils.getPresentTime() < 0 ){
    			CustomDialog dialog = new CustomDialog(CoachOrderDetailStepOneAty.this, R.style.mystyle,
    					R.layout.customdialog, "确定结束？", "欢迎评价，反馈意见");
    			dialog.setOnButtonSureClickListener(new OnClickListener() {

    				@Override
    				public void onClick(View v) {
    					lockScreen(true);
    					// The reply to OrderEnd goes to parserJSONString_2 and then to handler
    					// message 2.
    					request.OrderEnd(APIKey.ORDEREND, ToKen, bundle.getString("privateEducationId"));
    				}
    			});
    			dialog.show();
    		}
    		
    		
    	}
    };

    @Override
    public void apiOnFailure(int key, String strMsg) {
    	super.apiOnFailure(key, strMsg);
    }

    @Override
    public void apiOnSuccess(int key, String strMsg) {
    	super.apiOnSuccess(key, strMsg);
    	// The key is the APIKey constant given to the request, so each reply reaches its own
    	// parser; other keys are ignored here.
    	switch (key) {
		case APIKey.CANCLEORDER:
			Log.e("取消私教", "取消私教="+strMsg);
			parserJSONString_1(strMsg);
			break;
		case APIKey.ORDEREND:
			Log.e("私教结束", "私教结束="+strMsg);
			parserJSONString_2(strMsg);
			break;
		}
    }
    /**
     * This reads "code" and posts what 1. Invalid JSON or a missing "code" is printed and only
     * releases the screen; no message is sent.
     */
    public void parserJSONString_1(String JSONString){
    	try {
    		JSONObject jsonobject;
    		jsonobject=new JSONObject(JSONString);
    		State_1=jsonobject.getString("code");
    		handler.sendEmptyMessage(1);
    		releaseScreen();
    	} catch (JSONException e) {
    		e.printStackTrace();
    		releaseScreen();
    	}
    }
    
    /**
     * Works like parserJSONString_1, but stores State_2 and posts message 2, which opens the
     * review screen or shows the not-yet-ended toast.
     */
    public void parserJSONString_2(String JSONString){
    	try {
    		JSONObject jsonobject;
    		jsonobject=new JSONObject(JSONString);
    		State_2=jsonobject.getString("code");
    		handler.sendEmptyMessage(2);
    		releaseScreen();
    	} catch (JSONException e) {
    		e.printStackTrace();
    		releaseScreen();
    	}
    }
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.topbar_back_1:
			finish();
			break;
		// Opens chat with the coach, passing the IM account, name and photo from the booking
		// bundle.
		case R.id.com_chat:
			Intent intent=new Intent();
			intent.setClass(CoachOrderDetailStepOneAty.this,ChatAty.class);
			intent.putExtra("IMAccount", bundle.getString("IMaccount"));
			intent.putExtra("nickname", bundle.getString("coachName"));
			intent.putExtra("photo", bundle.getString("coachPhoto"));
			startActivity(intent);
			break;
		default:
			break;
		}
	}

	
}
