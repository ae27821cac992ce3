/*
 * Shows the details of one group class, lets the user book it or open its order, and shares it to
 * WeChat or Weibo. onCreate reads the class id and club name from the launching intent, then
 * either reuses the static TuanclassDetails cache or asks NetworkRequest for the details.
 * apiOnSuccess routes each reply by APIKey: parserJSONString fills the cache and posts message 0
 * so the handler calls SetUI, and parserJSONString_1 turns a successful booking into message 1.
 * Message 1 opens the order details or subscribe screen and then empties the cache, which makes
 * onRestart fetch again. lockScreen and releaseScreen from BaseActivity bracket every request.
 */
package com.pelveno.fitpasscustom;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.media.ThumbnailUtils;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.pelveno.fitpasscustom.adapter.TuanClass_UserPhotoAdapter;
import com.pelveno.fitpasscustom.bean.CoachInfo;
import com.pelveno.fitpasscustom.bean.TuanClassDetails;
import com.pelveno.fitpasscustom.bean.Venue;
import com.pelveno.fitpasscustom.meetcoach.CoachDetailAty;
import com.pelveno.fitpasscustom.meetcoach.MapAty;
import com.pelveno.fitpasscustom.network.APICallBack;
import com.pelveno.fitpasscustom.network.APIKey;
import com.pelveno.fitpasscustom.network.NetworkRequest;
import com.pelveno.fitpasscustom.util.SettingUtils;
import com.pelveno.fitpasscustom.util.TimeUtils;
import com.pelveno.fitpasscustom.util.Utils;
import com.pelveno.fitpasscustom.util.WXUtil;
import com.pelveno.fitpasscustom.util.bitmapUtils;
import com.pelveno.fitpasscustom.views.HorizontalListView;
import com.pelveno.fitpasscustom.views.MyScrollView;
import com.sina.weibo.sdk.api.BaseMediaObject;
import com.sina.weibo.sdk.api.TextObject;
import com.sina.weibo.sdk.api.WebpageObject;
import com.sina.weibo.sdk.api.WeiboMultiMessage;
import com.sina.weibo.sdk.api.share.BaseRequest;
import com.sina.weibo.sdk.api.share.BaseResponse;
import com.sina.weibo.sdk.api.share.IWeiboHandler;
import com.sina.weibo.sdk.api.share.IWeiboShareAPI;
import com.sina.weibo.sdk.api.share.SendMultiMessageToWeiboRequest;
import com.sina.weibo.sdk.api.share.WeiboShareSDK;
import com.sina.weibo.sdk.constant.WBConstants;
import com.sina.weibo.sdk.utils.Utility;
import com.tencent.mm.sdk.modelbase.BaseReq;
import com.tencent.mm.sdk.modelbase.BaseResp;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * The anonymous Handler below is an inner class that keeps a reference to this activity; the
 * annotation silences the lint warning about that.
 */
@SuppressLint("HandlerLeak")
public class Choiceclass_listview_itemActivity extends BaseActivity implements View.OnClickListener, APICallBack,DialogInterface.OnKeyListener,IWeiboHandler.Response{

	/**
	 * Shared across all instances of this screen and holds at most one entry, the class last
	 * loaded. Every read uses index 0, so it must be non-empty before SetUI or the click handlers
	 * run; the booking tap and handler case 1 skip an empty list. onCreate reuses it only when its
	 * id matches Id, and case 1 clears it so the next visit fetches again.
	 */
	public static List<TuanClassDetails> TuanclassDetails = new ArrayList<TuanClassDetails>();
	
	double[] LatAndLng = new double[2];
	double[] LatAndLng_2 = new double[2];
	
	private HorizontalListView Tuan_userphoto;
	private LinearLayout Userphoto_Box,choiceclass_content_Box,choiceclass_explain_Box,choiceclass_commentlist,Intent_coachDetail,Intent_Map,subscribe_btn;
	
	/**
	 * Built with this activity as the callback, so each reply arrives in apiOnSuccess or
	 * apiOnFailure with the APIKey it was sent with.
	 */
	private NetworkRequest request = new NetworkRequest(this);
	
	private ImageView imageView,choiceclass_star_1,choiceclass_star_2,choiceclass_star_3,choiceclass_star_4,choiceclass_star_5,choiceclass_buybtn,ming_topLeft,ming_topRight;
	private MyScrollView myScrollView;
	private TextView people_count,people_order,people_surplus,mtv_title,choiceclass_order,choiceclass_coachName,choiceclass_time1,choiceclass_time2,choiceclass_address,
	choiceclass_content,choiceclass_explain,choiceclass_price,choiceclass_commentNum;
	/**
	 * Id and ClubName come from the intent extras "ID" and "CLUB". ToKen is the stored access
	 * token and is null when the user is not logged in. OrderID is set only by a successful
	 * booking reply, and strTime1 holds the time of the last booking tap as "yyyy-MM-dd HH:mm:ss".
	 */
	private String Id,ClubName,ToKen,Order_affirm,OrderID,State,strTime1;
	private View xian_1,xian_2,xian_3,xian_4;
	private AlertDialog dialog;
	private IWXAPI api;

	/**
	 * Network callbacks post here so the UI work runs on the main thread. Code 0 renders the
	 * cached class, 1 opens the order or subscribe screen, 106 opens LoginAty, and 1010 opens
	 * MainActivity; both of the last two pass FLAG 106.
	 */
	private Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			case 0:
				SetUI();
				break;
			case 1:   
				// Runs before the empty-list check, so the lock taken for a booking request is
				// lifted even when nothing is opened.
				releaseScreen();
				// A second tap's message finds the list already cleared by the first one's navigation.
				if(TuanclassDetails.size() < 1){
					break;
				}
				Intent intent1;
				// Goes to the order details screen only when hadBuy is "true" and payId is neither
				// "0" nor "null". Every other case opens the subscribe screen.
				if(TuanclassDetails.get(0).getHadBuy().equals("true") && !"0".equals(TuanclassDetails.get(0).getPayId()) && !"null".equals(TuanclassDetails.get(0).getPayId())){  //已付款
					intent1 = new Intent(Choiceclass_listview_itemActivity.this,Choiceclass_order_detailsActivity.class);
				}else{   //未付款
					intent1 = new Intent(Choiceclass_listview_itemActivity.this,Choiceclass_subscribeActivity.class);
				}
				
				// ID is always sent. The other extras are added only when the cached entry is for
				// this Id, so a mismatched cache hands the next screen nothing but the id.
				Bundle bundle = new Bundle();
				bundle.putString("ID", Id);
				if(TuanclassDetails.get(0).getId().equals(Id)){
					bundle.putString("CoachPhoto", TuanclassDetails.get(0).getCoachinfo().getPhoto());
					bundle.putString("CoachName",TuanclassDetails.get(0).getCoachinfo().getName());
					bundle.putString("ClassName", TuanclassDetails.get(0).getTuanClassName());
					bundle.putLong("ClassTime",TuanclassDetails.get(0).getStartTime());	
					bundle.putLong("ClassTime_End",TuanclassDetails.get(0).getEndTime());
					bundle.putString("ClassAddress", ClubName);
					bundle.putDouble("ClassPrice",TuanclassDetails.get(0).getPrice());
					bundle.putInt("ClassStarNum", TuanclassDetails.get(0).getEvaluation());
					bundle.putString("CoachID",TuanclassDetails.get(0).getCoachinfo().getCoachId());
					// OrderID is empty unless a booking reply on this screen has set it, for
					// example when the class was already booked before the screen opened; then the
					// orderString from the details reply is used instead.
					if(TextUtils.isEmpty(OrderID)){
						bundle.putString("OrderID", TuanclassDetails.get(0).getOrderString());
					}else{
						bundle.putString("OrderID", OrderID);
					}
					bundle.putString("Time1", strTime1);
				}
				intent1.putExtras(bundle);
				startActivity(intent1);
				
				
				// Emptying the cache after leaving makes onRestart request fresh details on
				// return, so the booking state shown is up to date.
				TuanclassDetails.clear();
				break;
			case 106: //登录信息过期跳登录
				// Posted by either parser when the server answers with code "106".
				Intent intent_3 =new Intent(Choiceclass_listview_itemActivity.this,LoginAty.class);
				intent_3.putExtra("FLAG", 106);
				startActivity(intent_3);
				break;
			case 1010: //跳登录
				// Posted when the booking button is tapped with no token.
				Intent intent = new Intent(Choiceclass_listview_itemActivity.this,MainActivity.class);
				intent.putExtra("FLAG", 106);
				startActivity(intent);
				break;
			}
		};
	};
	
	
	
	/**
	 * Creates and registers the WeChat API held in api, then creates the Weibo share API held in
	 * mShareWeiboAPI. The WeChat intent handler ignores both requests and responses.
	 * mShareWeiboAPI starts as null, so this must run before any handleWeiboResponse call in
	 * onCreate or onNewIntent.
	 */
	private void initShare()
	{
		//支持微信分享 注册到微信
		api = WXAPIFactory.createWXAPI(this, "YOUR_WECHAT_APP_ID", true);
		api.handleIntent(getIntent(), new IWXAPIEventHandler() {
			
			@Override
			public void onResp(BaseResp arg0) {
			}
			
			@Override
			public void onReq(BaseReq arg0) {
			}
		});
		api.registerApp("YOUR_WECHAT_APP_ID");
		
		//注册微博API
		mShareWeiboAPI = WeiboShareSDK.createWeiboAPI(this, "YOUR_WEIBO_APP_KEY");
		mShareWeiboAPI.registerApp();
	}

	
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_choiceclass_listview_item);
		bitmapUtils.init(this);
		// The token is read once here; a null or empty value makes the details request below go
		// out without a token.
		ToKen = SettingUtils.getInstance(Choiceclass_listview_itemActivity.this).getValue("access_token", null);
		
		Intent intent = getIntent();
		Id = intent.getStringExtra("ID"); 
		ClubName= intent.getStringExtra("CLUB");
		// Init must come before setOnClick and setImageView, because both use the views it looks
		// up.
		Init();
		initShare();
		// 激活接收微博回调
				if (savedInstanceState != null) {
					// A recreated activity may have been started by Weibo's share reply, so that
					// reply is handed to the SDK here.
					mShareWeiboAPI.handleWeiboResponse(getIntent(), this);
				}
		
		setOnClick();
		myScrollView.setImageView(imageView);
		
		//判断是否重新请求数据
				if(TuanclassDetails.size() <1){
					// Empty cache: lock the screen and fetch. parserJSONString releases the lock
					// on every path.
					lockScreen(true);
					if(TextUtils.isEmpty(ToKen)){
						request.getTuanClassDetails(APIKey.TUANCLASSDETAILS, Id,null);
					}else{
						request.getTuanClassDetails(APIKey.TUANCLASSDETAILS, Id,ToKen);
					}
					
				}else{
					if(!TuanclassDetails.get(0).getId().equals(Id)){
						lockScreen(true);
						TuanclassDetails.clear();
						if(TextUtils.isEmpty(ToKen)){
							request.getTuanClassDetails(APIKey.TUANCLASSDETAILS, Id,null);
						}else{
							request.getTuanClassDetails(APIKey.TUANCLASSDETAILS, Id,ToKen);
						}
					}else{
						SetUI();
					}
				}
	}
	
	@Override
	protected void onResume() {
		super.onResume();
	}
	
	@Override
	protected void onRestart() {	
		super.onRestart();
		// The token is read again so that a login done on a screen opened from here is used by the
		// next request.
		ToKen = SettingUtils.getInstance(Choiceclass_listview_itemActivity.this).getValue("access_token", null);
		// The cache is empty only after message 1 has navigated away or a fetch failed, so
		// returning from the order screens triggers a new details request.
		if(TuanclassDetails.size() < 1){
			TuanclassDetails.clear();
			lockScreen(true);
			request.getTuanClassDetails(APIKey.TUANCLASSDETAILS, Id,ToKen);
		}
	}

	
	/**
	 * Looks up every view once. The back, share and title views are searched inside the included
	 * top bar, and the back and share icons get their images and 10-pixel side padding here.
	 */
	private void  Init(){
		Userphoto_Box = (LinearLayout)findViewById(R.id.Userphoto_Box);
		Tuan_userphoto = (HorizontalListView)findViewById(R.id.Tuan_userphoto);
		choiceclass_content_Box = (LinearLayout)findViewById(R.id.choiceclass_content_Box);
		choiceclass_explain_Box = (LinearLayout)findViewById(R.id.choiceclass_explain_Box);
		choiceclass_commentlist = (LinearLayout)findViewById(R.id.choiceclass_commentlist);
		Intent_coachDetail = (LinearLayout)findViewById(R.id.Intent_coachDetail);
		Intent_Map = (LinearLayout)findViewById(R.id.Intent_Map);
		subscribe_btn = (LinearLayout)findViewById(R.id.subscribe_btn);
		imageView = (ImageView)findViewById(R.id.image_bg);
		myScrollView = (MyScrollView)findViewById(R.id.myScrollView);
		ming_topLeft = (ImageView)findViewById(R.id.choiceclass_topbar).findViewById(R.id.topbar_back_2);
		ming_topRight = (ImageView)findViewById(R.id.choiceclass_topbar).findViewById(R.id.topbar_other_2);
		mtv_title =(TextView)findViewById(R.id.choiceclass_topbar).findViewById(R.id.topbar_title_2);
		ming_topLeft.setImageResource(R.drawable.class_detail_btn_back);
		ming_topLeft.setPadding(10, 0, 0, 0);
		ming_topRight.setImageResource(R.drawable.class_detail_btn_share);
		ming_topRight.setPadding(0, 0, 10, 0);
		
		people_count = (TextView)findViewById(R.id.people_count);
		people_order = (TextView)findViewById(R.id.people_order);
		people_surplus = (TextView)findViewById(R.id.people_surplus);
		choiceclass_coachName = (TextView)findViewById(R.id.choiceclass_coachName);
		choiceclass_time1 = (TextView)findViewById(R.id.choiceclass_time1);
		choiceclass_time2 = (TextView)findViewById(R.id.choiceclass_time2);
		choiceclass_address = (TextView)findViewById(R.id.choiceclass_address);
		choiceclass_content = (TextView)findViewById(R.id.choiceclass_content);
		choiceclass_explain = (TextView)findViewById(R.id.choiceclass_explain);
		choiceclass_price = (TextView)findViewById(R.id.choiceclass_price);
		choiceclass_star_1 = (ImageView)findViewById(R.id.choiceclass_star_1);
		choiceclass_star_2 = (ImageView)findViewById(R.id.choiceclass_star_2);
		choiceclass_star_3 = (ImageView)findViewById(R.id.choiceclass_star_3);
		choiceclass_star_4 = (ImageView)findViewById(R.id.choiceclass_star_4);
		choiceclass_star_5 = (ImageView)findViewById(R.id.choiceclass_star_5);
		choiceclass_buybtn = (ImageView)findViewById(R.id.choiceclass_buybtn);
		choiceclass_order = (TextView)findViewById(R.id.choiceclass_order);
		xian_1 = findViewById(R.id.xian_1);
		xian_2 = findViewById(R.id.xian_2);
		xian_3 = findViewById(R.id.xian_3);
		xian_4 = findViewById(R.id.xian_4);
		
	}
	
	/**
	 * Six views share this activity as their listener; onClick tells them apart by view id.
	 */
	private void setOnClick(){
		subscribe_btn.setOnClickListener(this);
		ming_topLeft.setOnClickListener(this);
		Intent_Map.setOnClickListener(this);
		Intent_coachDetail.setOnClickListener(this);
		choiceclass_commentlist.setOnClickListener(this);
		ming_topRight.setOnClickListener(this);
		
	}

	/**
	 * Every branch except back and share reads entry 0 of TuanclassDetails.
	 */
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.choiceclass_commentlist:
			Intent intent_commentlist = new Intent(Choiceclass_listview_itemActivity.this,CommentListAty.class);
			Bundle bundle_commentlist = new Bundle();
			bundle_commentlist.putString("CoachID", TuanclassDetails.get(0).getCoachinfo().getCoachId());
			intent_commentlist.putExtra("INFO_1", bundle_commentlist);
			startActivity(intent_commentlist);
			
			break;
		case R.id.Intent_coachDetail:
			Intent intent_coach = new Intent(Choiceclass_listview_itemActivity.this,CoachDetailAty.class);
			// The coach id is kept as a string and parsed here; a non-numeric value throws
			// NumberFormatException.
			intent_coach.putExtra("CoachID", Integer.parseInt(TuanclassDetails.get(0).getCoachinfo().getCoachId()));
			startActivity(intent_coach);
			break;
		case R.id.Intent_Map:
			Intent intentMap = new Intent(Choiceclass_listview_itemActivity.this,
					MapAty.class);
			intentMap.putExtra("FLAG", 2);
			
			Bundle bundle = new Bundle();
			bundle.putString("ClubName", TuanclassDetails.get(0).getClubName());
			bundle.putString("ClassAddress", TuanclassDetails.get(0).getVenue().getAddress());
			// Latitude and longitude are stored as strings, and Double.parseDouble throws
			// NumberFormatException for any non-numeric value.
			bundle.putDouble("Lat", Double.parseDouble(TuanclassDetails.get(0).getVenue().getLat()));
			bundle.putDouble("Lng", Double.parseDouble(TuanclassDetails.get(0).getVenue().getLng()));
			intentMap.putExtra("ChoiceClass_Item", bundle);
			startActivity(intentMap);
			
			break;
		case R.id.subscribe_btn://预约支付请求
			// Without a token the user is told to log in and message 1010 opens MainActivity, so
			// no booking request is sent.
			if(TextUtils.isEmpty(ToKen)){
				showShortToast("抱歉你还没登录，请登陆后预约");
				handler.sendEmptyMessage(1010);
				break;
			}
			// A second quick tap can come after the first one's navigation cleared the list.
			if(TuanclassDetails.size() < 1){
				break;
			}
			// Books only when the class is not bought, seats remain and the start time is in the
			// future. With 20 seats and 20 booked the difference is 0, so an unbooked class that
			// is full or already started matches no branch and the tap does nothing.
			if(!TuanclassDetails.get(0).getHadBuy().equals("true") && (TuanclassDetails.get(0).getTotalUserNum() - TuanclassDetails.get(0).getYuyueUserNum() >0) && TuanclassDetails.get(0).getStartTime() >Utils.getPresentTime() ){   //预约支付门票请求
				//需要网络请求
				lockScreen(true);
				request.BuyTuanClass(APIKey.BUYTUANCLASS, Id, ToKen);
				// The tap time is captured while the request is in flight, and message 1 later
				// passes it on as Time1. It is formatted in the device's default time zone.
				SimpleDateFormat formatter1 = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");     
				Date curDate1 = new  Date(System.currentTimeMillis());//获取当前时间     
				strTime1 = formatter1.format(curDate1);   
			}else if(TuanclassDetails.get(0).getHadBuy().equals("true") && ("0".equals(TuanclassDetails.get(0).getPayId()) || "null".equals(TuanclassDetails.get(0).getPayId()))){  //已预约  //判断是否支付
				SimpleDateFormat formatter1 = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");     
				Date curDate1 = new  Date(System.currentTimeMillis());//获取当前时间     
				strTime1 = formatter1.format(curDate1);   
				handler.sendEmptyMessage(1);
			}else if(TuanclassDetails.get(0).getHadBuy().equals("true") && !"0".equals(TuanclassDetails.get(0).getPayId())){  //已付款
				SimpleDateFormat formatter1 = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");     
				Date curDate1 = new  Date(System.currentTimeMillis());//获取当前时间     
				strTime1 = formatter1.format(curDate1);   
				handler.sendEmptyMessage(1);
			}
			
			break;
		case R.id.topbar_back_2:
			finish();
			break;
		case R.id.topbar_other_2:// 分享    
			// The custom layout is set only after show(), and the three share buttons are looked
			// up in that layout, so each findViewById must follow setContentView.
			dialog = new AlertDialog.Builder(this).create();
			dialog.setCanceledOnTouchOutside(true);
			Window window = dialog.getWindow();
			window.setGravity(Gravity.BOTTOM);
			window.setWindowAnimations(R.style.mydialogstyle);// 添加动画
			dialog.show();
			window.setContentView(R.layout.genderlayout_share);// 在这里写自己的布局
			window.setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);
			window.findViewById(R.id.dialog_wechatperson).setOnClickListener(
					new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							// Each share button closes the dialog before it starts its share.
							if (dialog != null && dialog.isShowing()) {
								dialog.cancel();
							}
							 new WXUtil(Choiceclass_listview_itemActivity.this, api)
							 		.ShareWXFriends("www.coach-share.example", "星光健身－将你的美丽负责到底！");
						}
					});
			window.findViewById(R.id.dialog_wechatgroup)
					.setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							if (dialog != null && dialog.isShowing()) {
								dialog.cancel();
							}
							new WXUtil(Choiceclass_listview_itemActivity.this, api)
									.ShareWX("www.coach-share.example", "星光健身－将你的美丽负责到底！");
						}
					});
			
			window.findViewById(R.id.dialog_xinlang).setOnClickListener(
					new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							if (dialog != null && dialog.isShowing()) {
								dialog.cancel();
							}
								//微博分享
								if(mShareWeiboAPI.isWeiboAppSupportAPI())
								{
									// The message is sent only when the installed Weibo client
									// supports the API at level 10351 or higher; otherwise the tap
									// only closes the dialog.
									int supportApi = mShareWeiboAPI.getWeiboAppSupportAPI();
									if (supportApi >= 10351) {
										WeiboMultiMessage weiboMessage = new WeiboMultiMessage();
										weiboMessage.textObject = getTextObj();
										weiboMessage.mediaObject = getWebObject();
										
										SendMultiMessageToWeiboRequest request = new SendMultiMessageToWeiboRequest();
										// The current time in milliseconds is used as this
										// request's transaction id.
										request.transaction = String.valueOf(System.currentTimeMillis());
										request.multiMessage = weiboMessage;
										mShareWeiboAPI.sendRequest(Choiceclass_listview_itemActivity.this, request);
										
									}
								}
						}
					});
			break;
		default:
			break;
		}
	}
	 /**
	  * Assigned in initShare, and used by the share dialog, onCreate and onNewIntent.
	  */
	 private IWeiboShareAPI mShareWeiboAPI = null;
	 
	 private BaseRequest mBaseRequest = null;
	 
	 
	 /**
	  * Builds the Weibo webpage card with a new GUID as its identifier and a thumbnail made from
	  * the launcher icon by convertResToBm.
	  */
	 protected  BaseMediaObject getWebObject() {
			
			WebpageObject mediaObject = new WebpageObject();
			//用于唯一标示一个多媒体内容。
			mediaObject.identify = Utility.generateGUID();
			mediaObject.title = "Pelveno";
			mediaObject.description = "分享网页";
			mediaObject.setThumbImage(convertResToBm(R.drawable.ic_launcher));
			mediaObject.actionUrl = "http://www.coach-share.example";
			mediaObject.defaultText = "Webpage 默认文案";
			return mediaObject;
			
		}
	 
	    protected  TextObject getTextObj() {
			TextObject textObject = new TextObject();
			textObject.text = "星光健身－将你的美丽负责到底！Pelveno，more than fitness！";
			return textObject;
		}
	 
	@Override
	public void apiOnFailure(int key, String strMsg) {
		super.apiOnFailure(key, strMsg);
	}

	/**
	 * Routes each reply by the key it was requested with; the raw reply text is logged before
	 * parsing.
	 */
	@Override
	public void apiOnSuccess(int key, String strMsg) {
		super.apiOnSuccess(key, strMsg);
		switch (key) {
		case APIKey.TUANCLASSDETAILS:
			Log.e("团课详情", "团课详情="+strMsg);
			parserJSONString(strMsg);
			break;
			case APIKey.BUYTUANCLASS:
				Log.e("购买团课", "购买团课="+strMsg);
				parserJSONString_1(strMsg);
				break;
		
		default:
			break;
		}
	}
	
	
	
	/**
	 * The "code" field is read as a string. "0" stores "data" as OrderID and posts message 1,
	 * which keeps the screen locked until the handler releases it. "206" reports a duplicate
	 * purchase, and "106" reports an expired login and posts 106 after 10 ms. Any other code, or a
	 * reply that cannot be parsed, shows a purchase error; every path except "0" releases the
	 * screen here.
	 */
	public void parserJSONString_1(String JSONString) {
		try {
			JSONObject obj = new JSONObject(JSONString);
			Order_affirm = obj.getString("code");
			if (Order_affirm.equals(0+"")) {
				OrderID = obj.getString("data");
				handler.sendEmptyMessage(1);
			} else if (Order_affirm.equals(206+"")) {
				Toast.makeText(Choiceclass_listview_itemActivity.this, "订单不能重复购买", Toast.LENGTH_SHORT).show();
				releaseScreen();
				  }else if(Order_affirm.equals(106+"")){
					  showShortToast("用户登录信息过期，请重新登录");
					  releaseScreen();
						handler.sendEmptyMessageDelayed(106, 10);
				  }else {
					  Toast.makeText(Choiceclass_listview_itemActivity.this, "订单购买异常", Toast.LENGTH_SHORT).show();
					  releaseScreen();
				  }
		} catch (JSONException e) {
			e.printStackTrace();
			Toast.makeText(Choiceclass_listview_itemActivity.this, "订单购买异常", Toast.LENGTH_SHORT).show();
			releaseScreen();
		}
	}
	
	
	/**
	 * Each field uses a getter that throws JSONException when its key is missing, so one absent
	 * key drops the whole reply: an error toast is shown, nothing is cached and the screen stays
	 * unrendered. org.json's getString returns the text "null" for a JSON null, which is why payId
	 * is compared with "null" elsewhere.
	 */
	public void parserJSONString(String JSONString) {
		try {
			JSONObject obj = new JSONObject(JSONString);
			State = obj.getString("code");
			if ("0".equals(State)) {
				JSONObject obj1 = obj.getJSONObject("data");
				TuanClassDetails tuanclassdetails = new TuanClassDetails();
				tuanclassdetails.setTuanClassName(obj1.getString("name"));
				tuanclassdetails.setPropaganda(obj1.getString("propaganda"));
				tuanclassdetails.setTotalUserNum(obj1.getInt("totalUserNum"));
				tuanclassdetails.setYuyueUserNum(obj1.getInt("yuyueUserNum"));
				JSONArray arr1 = obj1.getJSONArray("photo");
				List<String> photo = new ArrayList<String>();
				for (int i = 0; i < arr1.length(); i++) {
					photo.add(arr1.getString(i));
				}
				tuanclassdetails.setPhoto(photo);
				tuanclassdetails.setEvaluation(obj1.getInt("evaluation"));
				tuanclassdetails.setEvaluate(obj1.getInt("evaluate"));
				tuanclassdetails.setStartTime(obj1.getLong("startTime"));
				tuanclassdetails.setEndTime(obj1.getLong("endTime"));
				tuanclassdetails.setContent(obj1.getString("content"));
				tuanclassdetails.setNote(obj1.getString("note"));
				tuanclassdetails.setPrice(obj1.getDouble("price"));
				tuanclassdetails.setShareUrl(obj1.getString("shareUrl"));
				tuanclassdetails.setHadBuy(obj1.getString("hadBuy"));
				tuanclassdetails.setOrderId(obj1.getString("orderId"));
				tuanclassdetails.setOrderString(obj1.getString("orderString"));
				tuanclassdetails.setOrderCreateTime(obj1.getString("orderCreateTime"));
				tuanclassdetails.setPayId(obj1.getString("payId"));
				
				CoachInfo coachinfo =new CoachInfo();
				JSONObject obj2 = obj1.getJSONObject("coachInfo");
				coachinfo.setName(obj2.getString("name"));
				coachinfo.setPhoto(obj2.getString("photo"));
				coachinfo.setCoachId(obj2.getString("coachId"));
				tuanclassdetails.setCoachinfo(coachinfo);
				
				Venue venue = new Venue();
				JSONObject obj3 = obj1.getJSONObject("venue");
				// The address comes from the key "venue" inside the venue object.
				venue.setAddress(obj3.getString("venue"));
				venue.setLat(obj3.getString("lat"));
				venue.setLng(obj3.getString("lng"));
				tuanclassdetails.setVenue(venue);
				// The id is taken from the request rather than the reply, so onCreate's id
				// comparison matches the class that was asked for.
				tuanclassdetails.setId(Id);
				tuanclassdetails.setClubName(ClubName);
				
				// The entry is added before message 0 is posted, so SetUI finds it at index 0.
				TuanclassDetails.add(tuanclassdetails);
				handler.sendEmptyMessage(0);								
			}else if("106".equals(State)){
				showShortToast("用户登录信息过期，请重新登录");
				// The login screen opens 2000 ms later, after the toast has been posted.
				handler.sendEmptyMessageDelayed(106, 2000);
			} else {
				showShortToast("数据出错");
			}
			// Reached on every path that did not throw, so the lock from onCreate or onRestart is
			// lifted whatever the code was.
			releaseScreen();
		} catch (JSONException e) {
			e.printStackTrace();
			showShortToast("数据出错");
			releaseScreen();
		}

	}
	/**
	 * Fills every view from entry 0. The button is set by a chain of independent ifs, and later
	 * ones overwrite earlier ones. For example, a bought class with payId "0" whose start time has
	 * passed first gets "已预约", then the expiry check switches the image to class_detail_btn_on_1
	 * with "已过期", and finally the text becomes "未支付" while that image stays.
	 */
	private void SetUI(){
		mtv_title.setText(TuanclassDetails.get(0).getTuanClassName());
		bitmapUtils.getUtils().display(imageView, TuanclassDetails.get(0).getPropaganda());//图片背景
		people_count.setText(TuanclassDetails.get(0).getTotalUserNum()+"");
		people_order.setText(TuanclassDetails.get(0).getYuyueUserNum()+"");//预约人数
		// Remaining seats are total minus booked, for example 20 - 12 = 8.
		people_surplus.setText((TuanclassDetails.get(0).getTotalUserNum() - TuanclassDetails.get(0).getYuyueUserNum())+""); //剩余名额
		Utils.star_num(TuanclassDetails.get(0).getEvaluation(), choiceclass_star_1, choiceclass_star_2, choiceclass_star_3, choiceclass_star_4, choiceclass_star_5);
		choiceclass_coachName.setText(TuanclassDetails.get(0).getCoachinfo().getName()+"教练");   //教练名字
		choiceclass_time1.setText(TimeUtils.paserTime(TuanclassDetails.get(0).getStartTime()));  //团课时间
		choiceclass_time2.setText(TimeUtils.paserTimeLM(TuanclassDetails.get(0).getStartTime())+"-"+TimeUtils.paserTimeLM(TuanclassDetails.get(0).getEndTime()));   
		choiceclass_address.setText(ClubName);//团课地址
		// An empty content text hides its box and the two divider views xian_1 and xian_2; the
		// note does the same below with xian_3 and xian_4.
		if(TextUtils.isEmpty(TuanclassDetails.get(0).getContent())){
			choiceclass_content_Box.setVisibility(View.GONE);
			xian_1.setVisibility(View.GONE);
			xian_2.setVisibility(View.GONE);
		}else{
			choiceclass_content.setText(TuanclassDetails.get(0).getContent());//团课内容
		}
		if(TextUtils.isEmpty(TuanclassDetails.get(0).getNote())){
			choiceclass_explain_Box.setVisibility(View.GONE);
			xian_3.setVisibility(View.GONE);
			xian_4.setVisibility(View.GONE);
		}else{
			choiceclass_explain.setText(TuanclassDetails.get(0).getNote());//团课说明
		}
		choiceclass_price.setText(TuanclassDetails.get(0).getPrice()+"");//团课价格
		Log.e("hadBUy", TuanclassDetails.get(0).getHadBuy());
		if(!TuanclassDetails.get(0).getHadBuy().equals("true") && (TuanclassDetails.get(0).getTotalUserNum() - TuanclassDetails.get(0).getYuyueUserNum() >0) && TuanclassDetails.get(0).getStartTime() >Utils.getPresentTime() ){ //判断是否不满员
			choiceclass_buybtn.setImageResource(R.drawable.class_detail_btn_ok);//预约button
			choiceclass_order.setText("立即预约");
		}
		if(TuanclassDetails.get(0).getHadBuy().equals("true")){
			choiceclass_buybtn.setImageResource(R.drawable.class_detail_btn_ok);//预约button
			choiceclass_order.setText("已预约");
		}
		
		if(!TuanclassDetails.get(0).getHadBuy().equals("true") && (TuanclassDetails.get(0).getTotalUserNum() - TuanclassDetails.get(0).getYuyueUserNum() <=0) ){ //判断是否满员
			choiceclass_buybtn.setImageResource(R.drawable.class_detail_btn_on_1);//预约button
			choiceclass_order.setText("已满员");
		}
		
		
		if(TuanclassDetails.get(0).getStartTime() < Utils.getPresentTime()){   //判断团课是否过期
			choiceclass_buybtn.setImageResource(R.drawable.class_detail_btn_on_1);//预约button
			choiceclass_order.setText("已过期");
		}
		if(TuanclassDetails.get(0).getHadBuy().equals("true") && ("0".equals(TuanclassDetails.get(0).getPayId()) || "null".equals(TuanclassDetails.get(0).getPayId()))){  //判断是否支付
			choiceclass_order.setText("未支付");
		}
		// The photo list comes from the "photo" array of the reply, and an empty array hides the
		// whole row.
		if (TuanclassDetails.get(0).getPhoto().size() > 0) {         //顾客头像
			Userphoto_Box.setVisibility(View.VISIBLE);
			TuanClass_UserPhotoAdapter photo = new TuanClass_UserPhotoAdapter(Choiceclass_listview_itemActivity.this, TuanclassDetails.get(0).getPhoto());
			Tuan_userphoto.setAdapter(photo);
		} else {
			Userphoto_Box.setVisibility(View.GONE);
		}
	}
	/**
	 * 接收新的 Intent，并交给微博 SDK 处理分享回调。
	 * 
	 * @param intent
	 *            微博请求数据的 Intent
	 */
	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		// Replaces the stored intent so that later getIntent calls see the one that just arrived.
		setIntent(intent);

		// 从当前应用唤起微博并进行分享后，返回到当前应用时，需要在此处调用该函数
		// 来接收微博客户端返回的数据；执行成功，返回 true，并调用
		// {@link IWeiboHandler.Response#onResponse}；失败返回 false，不调用上述回调
		mShareWeiboAPI.handleWeiboResponse(intent, this);

	}

	/**
	 * 收到微博的响应消息。
	 * 当程序从后台被唤醒时，收到该消息。
	 * 
	 * @param baseResp 微博响应数据
	 */
	@Override
	public void onResponse(BaseResponse baseResp) {
		// Error codes other than these three show nothing.
		switch (baseResp.errCode) {
		case WBConstants.ErrorCode.ERR_OK: // 成功
			Toast.makeText(this, "分享成功", Toast.LENGTH_LONG).show();
			break;
		case WBConstants.ErrorCode.ERR_CANCEL: // 取消
			Toast.makeText(this, "取消分享", Toast.LENGTH_LONG).show();
			break;
		case WBConstants.ErrorCode.ERR_FAIL: // 失败
			Toast.makeText(this, "分享失败" + "Error Message: " + baseResp.errMsg, Toast.LENGTH_LONG).show();
			break;
		}
	}
	
	 /**
	  * Setting inSampleSize to 2 decodes the resource at half its width and height, so a 144x144
	  * icon comes out at 72x72. extractThumbnail then scales that bitmap and center-crops it to
	  * the size below.
	  */
	 private Bitmap convertResToBm(int resId) {
			BitmapFactory.Options option = new BitmapFactory.Options();
			option.inSampleSize = 2;
			option.inJustDecodeBounds = false;

			Bitmap b = BitmapFactory.decodeResource(getResources(), resId, option);
			// 裁剪为 480x800 的缩略图
			return ThumbnailUtils.extractThumbnail(b, 480, 800);
		}
	 
	
	

}
