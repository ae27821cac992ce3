/*
 * Shows an active group-class booking from the INFO_1 bundle of the launching intent and lets the
 * user end the class. The end button sends a TUANCLASSEND request with the booking ID and the
 * saved access token. apiOnSuccess passes the reply to parserJSONString, which stores its "code"
 * in State and posts message 0 to the handler. On code "0" the handler shows a full-screen popup
 * with a rotating image and starts a Timer. After 3 seconds the timer posts message 1, which opens
 * PublishCommetAty with the bundle flagged TUAN, cancels the timer and dismisses the popup.
 */
package com.pelveno.fitpasscustom;

import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.RotateAnimation;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.pelveno.fitpasscustom.meetcoach.PublishCommetAty;
import com.pelveno.fitpasscustom.network.APICallBack;
import com.pelveno.fitpasscustom.network.APIKey;
import com.pelveno.fitpasscustom.network.NetworkRequest;
import com.pelveno.fitpasscustom.util.SettingUtils;
import com.pelveno.fitpasscustom.util.TimeUtils;
import com.pelveno.fitpasscustom.util.Utils;

import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONException;
import org.json.JSONObject;

//我的中团课预约里面的订单详细信息
public class Choiceclass_orderclassActivity extends BaseActivity implements View.OnClickListener,APICallBack{

	//标题
	private ImageView ming_topLeft;//详情主标题左侧图标
	private TextView mtv_title;//详情主标题
	//课程订单
	private TextView classDetails_OrderID;//课程订单---》订单号
	private TextView classDetails_OrderTime1;//课程订单---》订单有效期 最早的时间
	private TextView classDetails_OrderTime2;//课程订单--》订单有效期 最晚的时间
	private TextView class_order_btn;//结束课程
	//课程详情
	private TextView subscribe_className;//课程详情---》课程名称
	private TextView subscribe_classTime_1;//课程详情---》课程日期
	private TextView subscribe_classTime_2;//课程详情---》课程时间
	private TextView subscribe_classAddress;//课程详情---》课程地址
	private TextView subscribe_classPrice;//课程详情---》课程价格
	/**
	 * Anchor view for showAtLocation; the popup is placed at the top of the window with no offset.
	 */
	private RelativeLayout relative;//设置showAtLocation的第一个参数
	private Bundle bundle;
	
	/**
	 * Built with this activity as its callback, so replies arrive in apiOnSuccess and
	 * apiOnFailure.
	 */
	private NetworkRequest request = new NetworkRequest(this);
	private Animation Text_translateAnimation = null;
	private Animation Pic_translateAnimation = null;
	private PopupWindow pop;
	
	/**
	 * Written in parserJSONString before message 0 is posted, and read only in the handler's case
	 * 0.
	 */
	private String State;
	
	/**
	 * Read once while the activity object is created; null is passed as the fallback value for
	 * getValue.
	 */
	String ToKen = SettingUtils.getInstance(Choiceclass_orderclassActivity.this).getValue("access_token", null);
	/**
	 * Created only after the class ends successfully; both the handler's case 1 and onDestroy
	 * cancel it.
	 */
	private Timer timer;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_choiceclass_orderclass);
		
		Intent intent = getIntent();
		// Extras arrive wrapped under INFO_1, unlike the finished-booking screen, which reads the
		// intent extras directly.
		bundle = intent.getBundleExtra("INFO_1");
		Init();
		SetOnClick();
	}

	private void Init() {
		//标题
		relative = (RelativeLayout) findViewById(R.id.choiceclass_orderclass_topbar);
		ming_topLeft = (ImageView) findViewById(R.id.choiceclass_orderclass_topbar).findViewById(R.id.topbar_back_1);
		mtv_title = (TextView) findViewById(R.id.choiceclass_orderclass_topbar).findViewById(R.id.topbar_title_1);
		mtv_title.setText("团课预约详情");
		
		//课程订单
		classDetails_OrderID = (TextView) findViewById(R.id.tuanclass_detailedlist_class_time).findViewById(R.id.classDetails_OrderID);
		classDetails_OrderID.setText(bundle.getString("OrderID"));
		
		classDetails_OrderTime1 = (TextView) findViewById(R.id.tuanclass_detailedlist_class_time).findViewById(R.id.classDetails_OrderTime1);
		classDetails_OrderTime1.setText(bundle.getString("Time1"));
		
		//课程详情
		subscribe_className = (TextView) findViewById(R.id.tuanclass_detailedlist_class_info).findViewById(R.id.subscribe_className);
		subscribe_className.setText(bundle.getString("ClassName"));
		
		subscribe_classTime_1 = (TextView) findViewById(R.id.tuanclass_detailedlist_class_info).findViewById(R.id.subscribe_classTime_1);
		subscribe_classTime_1.setText(TimeUtils.paserTime(bundle.getLong("ClassTime")));
		
		subscribe_classTime_2 = (TextView) findViewById(R.id.tuanclass_detailedlist_class_info).findViewById(R.id.subscribe_classTime_2);
		Utils.timePading(subscribe_classTime_2, bundle.getLong("ClassTime"), bundle.getLong("ClassTime_End"));
		
		subscribe_classAddress = (TextView) findViewById(R.id.tuanclass_detailedlist_class_info).findViewById(R.id.subscribe_classAddress);
		subscribe_classAddress.setText(bundle.getString("ClassAddress"));
		
		subscribe_classPrice = (TextView) findViewById(R.id.tuanclass_detailedlist_class_info).findViewById(R.id.subscribe_classPrice);
		subscribe_classPrice.setText("￥"+bundle.getDouble("ClassPrice"));
		
		class_order_btn = (TextView) findViewById(R.id.class_order_btn);
		
	}

	private void SetOnClick() {
		class_order_btn.setOnClickListener(this);
		ming_topLeft.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		
		switch (v.getId()) {
		case R.id.topbar_back_1:
			finish();
			break;
		case R.id.class_order_btn://结束课程
			// Nothing changes on screen here; the popup and the page change wait for the server
			// reply.
			request.TuanClassEnd(APIKey.TUANCLASSEND, bundle.getString("ID"), ToKen);
		//在popupwindow显示一个动画并跳转页面
			
			break;

		default:
			break;
		}
	}
	
	/**
	 * Bound to the thread that creates the activity, so the Timer's background ticks post message
	 * 1 here instead of touching views directly.
	 */
	final Handler handler = new Handler() {

		@Override
		public void handleMessage(Message msg) {
			
			super.handleMessage(msg);
			switch (msg.what) {
			case 0:
				// Only the code "0" counts as success; any other code shows the error toast and
				// keeps the user on this screen.
				if (State.equals("0")) {
							Toast.makeText(Choiceclass_orderclassActivity.this, "订单结束成功", Toast.LENGTH_SHORT).show();
							showscreenpopuoWindow();
							
							timer = new Timer();
							// First run after 3000 ms, then every 6000 ms; case 1 cancels the
							// timer when it handles the first tick.
							timer.schedule(new TimerTask() {
								
								@Override
								public void run() {
									Message msg = new Message();
									msg.what = 1;
									handler.sendMessage(msg);
								}
							}, 3000, 6000);
				}else {
					Toast.makeText(Choiceclass_orderclassActivity.this, "订单结束异常", Toast.LENGTH_SHORT).show();
				}
				break;
			case 1:
				// The whole booking bundle goes on under INFO_1, with FLAG set to TUAN.
				Intent intent1 = new Intent(Choiceclass_orderclassActivity.this,PublishCommetAty.class);
				bundle.putString("FLAG","TUAN"); //用来决定跳转之后请求什么类型的接口
				intent1.putExtra("INFO_1", bundle);
				startActivity(intent1);
				// pop is created before the timer is scheduled, so it is already set whenever this
				// case runs.
				timer.cancel();
				pop.dismiss();
				break;

			default:
				break;
			}
		}
		
	};
	
private void showscreenpopuoWindow() {
		
		View view = LayoutInflater.from(Choiceclass_orderclassActivity.this).inflate(R.layout.activity_test, null);
		ImageView pic_rotate = (ImageView) view.findViewById(R.id.pic_rotate);
		ImageView picTranslate = (ImageView) view.findViewById(R.id.pic_translate);
		TextView textTranslate = (TextView) view.findViewById(R.id.text_translate);
		
		// Rotates from 0 to 200 degrees about the image centre (0.5 of its own width and height)
		// over 6000 ms, repeating without end.
		RotateAnimation animation = new RotateAnimation(0, 200, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF,0.5f);
		animation.setDuration(6000);
		animation.setRepeatCount(Animation.INFINITE);
		animation.setFillAfter(true);
		pic_rotate.setAnimation(animation);
		
		Pic_translateAnimation = AnimationUtils.loadAnimation(Choiceclass_orderclassActivity.this, R.anim.pic_translate);
		Text_translateAnimation = AnimationUtils.loadAnimation(Choiceclass_orderclassActivity.this, R.anim.pic_translate);
		
		// Fills the parent in both directions and takes focus, so it covers the screen and
		// receives key input.
		pop = new PopupWindow(view, LayoutParams.FILL_PARENT, LayoutParams.FILL_PARENT, true);
		pop.setBackgroundDrawable(new BitmapDrawable());
		pop.setOutsideTouchable(true);
		pop.setFocusable(true);
		pop.showAtLocation(relative, Gravity.TOP, 0, 0);
		// startNow sets the start time to the current moment, so the rotation begins as the popup
		// appears.
		animation.startNow();

		
	}

@Override
public void apiOnFailure(int key, String strMsg) {
	// Failures go only to the base class; State is not set and no message is posted, so the screen
	// stays as it was.
	super.apiOnFailure(key, strMsg);
}
@Override
public void apiOnSuccess(int key, String strMsg) {
	super.apiOnSuccess(key, strMsg);
	switch (key) {
	case APIKey.TUANCLASSEND:
		Log.e("团课结束", "团课结束="+strMsg);
		// The raw reply is logged under the error level before it is parsed.
		parserJSONString(strMsg);
		break;
	default:break;
	}
}
public void parserJSONString(String JSONString) {
	try {
		// getString throws JSONException when "code" is absent, and the catch then skips both the
		// message and releaseScreen. A numeric code is returned as text, so 0 becomes "0".
		JSONObject obj = new JSONObject(JSONString);
		State = obj.getString("code");
		handler.sendEmptyMessage(0);
		this.releaseScreen();
	} catch (JSONException e) {
		e.printStackTrace();
	}
}
@Override
protected void onDestroy() {
	// A pending jump to the review screen must not start from a closed screen.
	if (timer != null) {
		// timer is still null if the class was never ended successfully, hence the check.
		timer.cancel();
	}
	super.onDestroy();
}
}
