/*
 * Shows the details of one group class booking, taken from the launching intent's extras, and lets
 * the user cancel it or, once the class has started, mark it finished. onCreate fills the views
 * from those extras, restyles the screen if the start time has passed, then wires the click
 * listeners. A confirmed dialog locks the screen and sends a cancel or end request by the
 * booking's "ID". The reply reaches apiOnSuccess, whose parser stores the returned code and posts
 * a message to the handler. The handler opens the cancel screen, or shows a popup and three
 * seconds later opens the review screen and closes this one.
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
import android.widget.LinearLayout;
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
import com.pelveno.fitpasscustom.views.CustomDialog;

import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Acts as its own click listener and as the network callback, so both the dialog buttons' requests
 * and their replies come back to methods of this class.
 */
public class Choiceclass_order_detailsActivity extends BaseActivity implements View.OnClickListener,APICallBack
{
	private View                 XIAN_BOTTOM;                      //下方的双线(表示底部)
	private LinearLayout         head_pic;                         //头部图标
	private LinearLayout         head_Text;                        //头部文字说明
	private RelativeLayout       box_btn;                          //底部按钮区域
	
	/* 预约时间 */
	private TextView             classDetails_OrderID;             //订单号
	private TextView             classDetails_OrderTime1;          //下定单的时间
	
	/* 课程信息 */
	private TextView             subscribe_className;              //课程名字
	private TextView             subscribe_classTime_1;            //上课时间
	private TextView             subscribe_classTime_2;            //倒计时
	private TextView             subscribe_classAddress;           //上课地点
	private TextView             subscribe_classPrice;             //课程价格
	
	/* 预约详情 */
	private ImageView            choiceclass_order_arrows_1;       //线1(箭头)
	private ImageView            choiceclass_order_arrows_2;       //线2(箭头)
	private ImageView            class_iswrite;                    //图标
	private TextView             choiceclass_order_textstate;      //详细情况
	
	/* 取消预约按钮 */
	private TextView             cancle_order_btn;                 //取消按钮
	private ImageView            ming_topLeft;                     //返回按钮
	private TextView             mtv_title;                        //标题
	private RelativeLayout       relative;                         //头部布局(弹窗的定位锚点)
	
	/* 弹窗动画 */
	private Animation            Text_translateAnimation=null;     //文字动画
	private Animation            Pic_translateAnimation=null;      //图片动画
	private PopupWindow          pop;                              //弹窗功能
	
	/**
	 * Constructed with this activity, which implements APICallBack; apiOnSuccess routes the
	 * replies to both requests by their key.
	 */
	private NetworkRequest       request=new NetworkRequest(this); //联网请求
	/**
	 * Read once when the activity object is built, so every request from this screen sends that
	 * same token; null is passed as the fallback value.
	 */
	String                       ToKen=SettingUtils.getInstance(this).getValue("access_token",null); //连网用
	
	/* 预约取消 */
	private String               State_1;
	/* 预约结束 */
	private String               State_2;
	/* 上界面传过来的信息 */
	private Bundle               bundle;
	/* 计时器 */
	private Timer                timer;
	
	/**
	 * Init must run before compareTime and SetOnClick, because both use the views Init looks up;
	 * bundle is read first because Init fills every view from it.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_choiceclass_order_details);
		
		Intent intent=this.getIntent();
		bundle=intent.getExtras();
		
		Init();
		compareTime();
		SetOnClick();
		
		// Logs the current time raw and through both TimeUtils formatters; these lines change no
		// view.
		Log.e("时间0",String.valueOf(Utils.getPresentTime()));
		Log.e("时间0_1",String.valueOf(TimeUtils.paserTime(Utils.getPresentTime())));
		Log.e("时间0_2",String.valueOf(TimeUtils.paserSpecialTime(Utils.getPresentTime())));
	}
	
	/**
	 * The order rows are looked up inside the tuanclass_detailedlist_time block and the course
	 * rows inside tuanclass_detailedlist_info, so each child id is resolved within its own block.
	 */
	private void Init()
	{
		XIAN_BOTTOM=findViewById(R.id.XIAN_BOTTOM);
		head_pic=(LinearLayout) findViewById(R.id.head_pic);
		head_Text=(LinearLayout) findViewById(R.id.head_Text);
		box_btn=(RelativeLayout) findViewById(R.id.box_btn);
		
		// A cancelled booking hides the header icons, the bottom double line and the button area,
		// leaving only the header text, so no cancel or end button is reachable for it; calling
		// equals on the literal also covers a missing status, which leaves the layout unchanged.
		if("cancel".equals(bundle.getString("orderStatus")))
		{
			head_pic.setVisibility(View.GONE);
			XIAN_BOTTOM.setVisibility(View.GONE);
			box_btn.setVisibility(View.GONE);
			head_Text.setVisibility(View.VISIBLE);
		}
		
		/* 头部布局 */
		relative=(RelativeLayout) findViewById(R.id.choiceclass_order_topbar);
		ming_topLeft=(ImageView) findViewById(R.id.choiceclass_order_topbar).findViewById(R.id.topbar_back_1);
		mtv_title=(TextView) findViewById(R.id.choiceclass_order_topbar).findViewById(R.id.topbar_title_1);
		mtv_title.setText("团课预约详情");
		
		/* 预约详情 */
		choiceclass_order_arrows_1=(ImageView) findViewById(R.id.choiceclass_order_arrows_1);
		choiceclass_order_arrows_2=(ImageView) findViewById(R.id.choiceclass_order_arrows_2);
		choiceclass_order_textstate=(TextView) findViewById(R.id.choiceclass_order_textstate);
		
		/* 预约时间 */
		classDetails_OrderID=(TextView) findViewById(R.id.tuanclass_detailedlist_time).findViewById(R.id.classDetails_OrderID);
		classDetails_OrderID.setText(bundle.getString("OrderID"));
		classDetails_OrderTime1=(TextView) findViewById(R.id.tuanclass_detailedlist_time).findViewById(R.id.classDetails_OrderTime1);
		classDetails_OrderTime1.setText(bundle.getString("Time1"));
		
		/* 课程信息 */
		subscribe_className=(TextView) findViewById(R.id.tuanclass_detailedlist_info).findViewById(R.id.subscribe_className);
		subscribe_className.setText(bundle.getString("ClassName"));
		subscribe_classTime_1=(TextView) findViewById(R.id.tuanclass_detailedlist_info).findViewById(R.id.subscribe_classTime_1);
		// The raw ClassTime long is also compared directly with Utils.getPresentTime in onClick
		// and compareTime, so both must use the same unit.
		subscribe_classTime_1.setText(TimeUtils.paserTime(bundle.getLong("ClassTime")));                                          //上课开始时间
		subscribe_classTime_2=(TextView) findViewById(R.id.tuanclass_detailedlist_info).findViewById(R.id.subscribe_classTime_2);
		Utils.timePading(subscribe_classTime_2,bundle.getLong("ClassTime"),bundle.getLong("ClassTime_End"));
		subscribe_classAddress=(TextView) findViewById(R.id.tuanclass_detailedlist_info).findViewById(R.id.subscribe_classAddress);
		subscribe_classAddress.setText(bundle.getString("ClassAddress"));
		subscribe_classPrice=(TextView) findViewById(R.id.tuanclass_detailedlist_info).findViewById(R.id.subscribe_classPrice);
		// The double is joined by string concatenation, so a price of 59 shows as ￥59.0.
		subscribe_classPrice.setText("￥"+bundle.getDouble("ClassPrice"));
		
		/* 底部按钮 */
		cancle_order_btn=(TextView) findViewById(R.id.cancle_order_btn);
		class_iswrite=(ImageView) findViewById(R.id.class_iswrite);
	}
	
	/**
	 * All three views share this activity as listener; onClick tells them apart by id.
	 */
	private void SetOnClick()
	{
		cancle_order_btn.setOnClickListener(this);
		class_iswrite.setOnClickListener(this);
		ming_topLeft.setOnClickListener(this);
	}
	
	@Override
	public void onClick(View v)
	{
		switch(v.getId())
		{
			case R.id.class_iswrite: //进入课程页面
				Intent intent2=new Intent(Choiceclass_order_detailsActivity.this,Choiceclass_orderclassActivity.class);
				intent2.putExtra("INFO_1",bundle); //传递信息
				startActivity(intent2);
				break;
			case R.id.cancle_order_btn:
				// The gap to the start time is compared with 3*60*60 = 10800, which is three hours
				// counted in seconds; a class starting in five hours (gap 18000) takes this
				// branch. Both cancel branches send the same request, and a gap of exactly 10800
				// or exactly 0 matches no branch, so the click then does nothing.
				if((bundle.getLong("ClassTime")-Utils.getPresentTime())>(3*60*60)) //距课程开始超过3小时
				{
					CustomDialog dialog1=new CustomDialog(Choiceclass_order_detailsActivity.this,R.style.mystyle,R.layout.customdialog,"确定取消？","请慎重考虑，如果不满意该课程可投诉");
					dialog1.setOnButtonSureClickListener(new View.OnClickListener()
					{
						@Override
						public void onClick(View v)
						{
							lockScreen(true);
							request.CancelTuanClass(APIKey.CANCELTUANCLASS,bundle.getString("ID"),ToKen); //通过订单编号取消
							// Stored before the reply arrives, whatever its outcome; the handler
							// forwards the whole bundle to the cancel screen only when the code is
							// "0".
							bundle.putString("Rule","课程取消成功，退款将在7-10个工作日退回原账户"); //取消成功后显示的退款说明
						}
					});
					dialog1.show();
				}
				else if(bundle.getLong("ClassTime")-Utils.getPresentTime()>0&&bundle.getLong("ClassTime")-Utils.getPresentTime()<(3*60*60))  //课程开始前的3个小时内
				{
					// Reached for a gap from 1 to 10799, for example 7200 for a class two hours
					// away; the dialog and the request match the branch above.
					CustomDialog dialog2=new CustomDialog(Choiceclass_order_detailsActivity.this,R.style.mystyle,R.layout.customdialog,"确定取消？","请慎重考虑，如果不满意该课程可投诉");
					dialog2.setOnButtonSureClickListener(new View.OnClickListener()
					{
						@Override
						public void onClick(View v)
						{
							lockScreen(true);
							request.CancelTuanClass(APIKey.CANCELTUANCLASS,bundle.getString("ID"),ToKen); //通过订单编号取消
							bundle.putString("Rule","课程取消成功，退款将在7-10个工作日退回原账户"); //取消成功后显示的退款说明
						}
					});
					dialog2.show();
				}
				else if(bundle.getLong("ClassTime")-Utils.getPresentTime()<0)
				{
					// A negative gap means the class has started, so the same button now ends the
					// booking instead of cancelling it; no refund note is added here.
					CustomDialog dialog3=new CustomDialog(Choiceclass_order_detailsActivity.this,R.style.mystyle,R.layout.customdialog,"确定结束？","欢迎评价，反馈意见");
					dialog3.setOnButtonSureClickListener(new View.OnClickListener()
					{
						@Override
						public void onClick(View v)
						{
							lockScreen(true);
							request.TuanClassEnd(APIKey.TUANCLASSEND,bundle.getString("ID"),ToKen); //通过订单编号结束
						}
					});
					dialog3.show();
				}
				break;
			case R.id.topbar_back_1:
				finish();
				break;
		}
	}
	
	@Override
	public void apiOnFailure(int key,String strMsg)
	{
		// This method itself does not call releaseScreen, so the parsers and their releaseScreen
		// calls are not reached when a request fails.
		super.apiOnFailure(key,strMsg);
	}
	
	@Override
	public void apiOnSuccess(int key,String strMsg)
	{
		super.apiOnSuccess(key,strMsg);
		// The key is the one passed to CancelTuanClass or TuanClassEnd, so each reply goes to its
		// own parser; other keys are ignored.
		switch(key)
		{
			case APIKey.CANCELTUANCLASS:
				Log.e("取消团课","取消团课="+strMsg);
				parserJSONString_1(strMsg); //结束屏蔽
				break;
			case APIKey.TUANCLASSEND:
				Log.e("团课结束","团课结束="+strMsg);
				parserJSONString_2(strMsg);
				break;
		}
	}
	
	/* 取消预约的操作(团课预约) */
	public void parserJSONString_1(String JSONString)
	{
		try
		{
			JSONObject object=new JSONObject(JSONString);
			// getString throws JSONException when "code" is absent, so such a reply skips the
			// handler and only releases the screen, with no message shown.
			State_1=object.getString("code");
			// State_1 is written before the message is queued, so the handler reads the code of
			// this reply.
			handler.sendEmptyMessage(1); //回到程序进行操作
			releaseScreen(); //释放屏蔽状态
		}
		catch(JSONException e)
		{
			e.printStackTrace();
			releaseScreen(); //释放屏蔽状态
		}
	}
	
	/* 团课的结束 */
	public void parserJSONString_2(String JSONString)
	{
		try
		{
			JSONObject object=new JSONObject(JSONString);
			// Same flow as the cancel parser, but here a parse failure also shows an error toast.
			State_2=object.getString("code");
			handler.sendEmptyMessage(2); //回到程序进行操作
			releaseScreen(); //释放屏蔽状态
		}
		catch(JSONException e)
		{
			e.printStackTrace();
			Toast.makeText(Choiceclass_order_detailsActivity.this,"订单结束异常",Toast.LENGTH_SHORT).show();
			releaseScreen(); //释放屏蔽状态
		}
	}
	
	/* 进行反馈操作的Handler(团课预约) */
	private Handler handler=new Handler()
	{
		// The handler is built with the no-argument constructor while the activity is created on
		// the main thread, so it runs on that thread's looper; this lets the Timer thread's
		// message 3 safely reach views.
		@Override
		public void handleMessage(Message msg)
		{
			super.handleMessage(msg);
			switch(msg.what)
			{
				case 1: //取消
					// Any code other than "0" is reported as a repeated cancel.
					if(State_1.equals("0"))
					{
						Toast.makeText(Choiceclass_order_detailsActivity.this,"取消预约成功",Toast.LENGTH_SHORT).show();
						/* 使用订单详情跳转取消的对话框 */
						Intent intent1=new Intent(Choiceclass_order_detailsActivity.this,Choiceclass_cancelorderActivity.class);
						// Carries the whole bundle, including the "Rule" refund note added in the
						// dialog handler.
						intent1.putExtras(bundle);
						startActivity(intent1);
					}
					else
					{
						Toast.makeText(Choiceclass_order_detailsActivity.this,"订单不能重复取消",Toast.LENGTH_SHORT).show();
					}
					
					break;
				
				case 2: //订单结束
					if(State_2.equals("0"))
					{
						Toast.makeText(Choiceclass_order_detailsActivity.this,"订单结束成功",Toast.LENGTH_SHORT).show();
						
						showscreenpopuoWindow();
						// First tick after 3000 ms, then every 6000 ms; case 3 cancels the timer
						// when it handles the first tick.
						timer=new Timer();
						timer.schedule(new TimerTask()
						{
							@Override
							public void run()
							{
								// Runs on the timer's own thread, so it only posts what=3 to the
								// handler instead of touching views.
								Message message=new Message();
								message.what=3;
								handler.sendMessage(message);
							}
						},3*1000,6*1000);
					}
					else if(State_2.equals("100"))
					{
						// "100" is the only other code that gets its own message.
						Toast.makeText(Choiceclass_order_detailsActivity.this,"未参加该团课，无法取消",Toast.LENGTH_SHORT).show();
					}
					else
					{
						Toast.makeText(Choiceclass_order_detailsActivity.this,"订单结束异常",Toast.LENGTH_SHORT).show();
					}
					
					break;
				
				case 3: //跳转写评论(弹窗出现三秒之后自动跳转)
					Intent intent3=new Intent(Choiceclass_order_detailsActivity.this,PublishCommetAty.class);
					// Added to the shared bundle just before it is wrapped under "INFO_1", the
					// same key the course screen receives.
					bundle.putString("FLAG","TUAN"); //用来决定跳转之后请求什么类型的接口
					intent3.putExtra("INFO_1",bundle); //传递信息
					startActivity(intent3);
					// Cancelling here stops the 6-second repeats; pop was set by
					// showscreenpopuoWindow, which runs in case 2 before this timer exists.
					timer.cancel(); //释放计时器资源
					pop.dismiss(); //移除弹窗
					finish(); //关闭当前页面
					break;
			}
		}
	};
	
	@Override
	protected void onDestroy()
	{
		// A pending jump to the review screen must not start from a closed screen.
		if(timer!=null)
		{
			timer.cancel();
		}
		super.onDestroy();
	}
	
	/* 课程已开始时，切换为可结束课程的显示状态 */
	private void compareTime()
	{
		// Strictly earlier than now: an equal time keeps the booking look. This styling is set
		// once in onCreate, while onClick re-checks the time on every click, so if the class
		// starts while the screen is open the label still reads cancel but a click takes the end
		// path.
		if(bundle.getLong("ClassTime")<Utils.getPresentTime())
		{
			choiceclass_order_arrows_1.setImageResource(R.drawable.traning_order_detail_icon_line1_off);
			choiceclass_order_arrows_2.setImageResource(R.drawable.traning_order_detail_icon_line2);
			class_iswrite.setImageResource(R.drawable.traning_order_detail_icon2_hl);
			choiceclass_order_textstate.setVisibility(View.VISIBLE); //设置下方的小文字显示
			
			cancle_order_btn.setBackgroundResource(R.drawable.personal_ok_btn);
			cancle_order_btn.setText("确认课程结束");
			cancle_order_btn.setTextColor(getResources().getColor(R.color.white));
			
		}
	}
	
	/* 订单结束成功之后的弹窗 */
	private void showscreenpopuoWindow()
	{
		/* 引用布局 */
		LayoutInflater mLayoutInflater=LayoutInflater.from(this);
		// Inflated with no parent, so the popup supplies the size below.
		View myView=mLayoutInflater.inflate(R.layout.activity_test,null);
		
		/* 设置控件 */
		ImageView pic_rotate=(ImageView) (myView.findViewById(R.id.pic_rotate)); //旋转图标
		Pic_translateAnimation=AnimationUtils.loadAnimation(this,R.anim.pic_translate); //矩形移动动画
		ImageView Pic_translate=(ImageView) (myView.findViewById(R.id.pic_translate)); //移动矩形
		Text_translateAnimation=AnimationUtils.loadAnimation(this,R.anim.pic_translate); //文字移动动画
		TextView Text_translate=(TextView) (myView.findViewById(R.id.text_translate)); //移动文字
		
		/* 设置动画 */
		RotateAnimation rotateAnimation=new RotateAnimation(0f,200f,Animation.RELATIVE_TO_SELF,0.5f,Animation.RELATIVE_TO_SELF,0.5f);
		rotateAnimation.setDuration(6000);
		rotateAnimation.setRepeatCount(Animation.INFINITE);
		rotateAnimation.setFillAfter(true);
		pic_rotate.setAnimation(rotateAnimation);
		
		// Full screen and focusable, anchored to the top bar at the top; the field keeps it so
		// case 3 can dismiss it.
		pop=new PopupWindow(myView,LayoutParams.MATCH_PARENT,LayoutParams.MATCH_PARENT,true);
		pop.setBackgroundDrawable(new BitmapDrawable());
		pop.setOutsideTouchable(true);
		pop.setFocusable(true);
		pop.showAtLocation(relative,Gravity.TOP,0,0);
		
		rotateAnimation.startNow(); //一直执行直到取消
		
	}
	
}
