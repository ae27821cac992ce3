/*
 * Shows a private-coach booking form built from the coach detail, time and appointment id passed
 * in the launching Intent, lets the user pick one of the coach's venues or open a chat, and
 * submits the booking. A confirm tap, when the start time is still ahead and a token is stored,
 * locks the screen and sends SETUPCOACHINDENT. apiOnSuccess parses the reply and, on code 0,
 * stores the returned appointment and posts message 0 to the handler, which forwards order and
 * coach fields to OrderConfirmedAty and closes this screen. The token, the selected venue id
 * (ClassID) and the parsed appointment are the state shared between these steps.
 */
package com.pelveno.fitpasscustom.meetcoach;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.pelveno.fitpasscustom.BaseActivity;
import com.pelveno.fitpasscustom.ChatAty;
import com.pelveno.fitpasscustom.LoginAty;
import com.pelveno.fitpasscustom.MainActivity;
import com.pelveno.fitpasscustom.R;
import com.pelveno.fitpasscustom.model.CoachListDeatilModel;
import com.pelveno.fitpasscustom.model.PrivateEducationModel;
import com.pelveno.fitpasscustom.network.APICallBack;
import com.pelveno.fitpasscustom.network.APIKey;
import com.pelveno.fitpasscustom.network.NetworkRequest;
import com.pelveno.fitpasscustom.parser.PrivateEducationParser;
import com.pelveno.fitpasscustom.util.SettingUtils;
import com.pelveno.fitpasscustom.util.Utils;
import com.pelveno.fitpasscustom.views.RoundImageView;
import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ContentView;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;

import java.io.Serializable;

@ContentView(R.layout.orderatper)
public class OrderAtPerAty extends BaseActivity implements APICallBack, DialogInterface.OnKeyListener {
	@ViewInject(R.id.orderatper_moeny)
	private TextView orderatper_moeny;
	private Intent intent;
	@ViewInject(R.id.orderatper_btn)
	private Button mbtn_sure;
	@ViewInject(parentId = R.id.orderatper_topbar, value = R.id.topbar_title)
	private TextView mtv_title;
	@ViewInject(parentId = R.id.orderatper_topbar, value = R.id.topbar_back)
	private ImageView mtv_back;
	@ViewInject(parentId = R.id.orderatper_main, value = R.id.meetcoach_place)
	private RelativeLayout mlayout_place;
	@ViewInject(parentId = R.id.orderatper_main, value = R.id.com_headview)
	private RoundImageView CoachPhoto;
	@ViewInject(parentId = R.id.orderatper_main, value = R.id.com_name)
	private TextView CoachName;
	@ViewInject(parentId = R.id.orderatper_main, value = R.id.com_time)
	private TextView ClassTime;
	@ViewInject(parentId = R.id.orderatper_main, value = R.id.com_place)
	private TextView ClassAddress;
	@ViewInject(parentId = R.id.orderatper_main, value = R.id.com_money)
	private TextView ClassPrice;

	@ViewInject(parentId = R.id.orderatper_main, value = R.id.com_chat)
	private ImageView ming_chat;
	// 教练详情实体
	private CoachListDeatilModel CoachListDeailt;
	/**
	 * Id of the venue sent with the booking: the first venue's id after Init, replaced by the
	 * picked venue in onActivityResult; it stays null if the coach has no venues.
	 */
	private String ClassID;
	/**
	 * Access token read in onCreate and again in onRestart; a null or empty value routes a confirm
	 * tap to the main screen instead of booking.
	 */
	private String ToKen;
	private String Price;
	private String privateEducationId;
	private String IMaccount;
	private String Time;
	private String BigTime;
	/**
	 * Class start taken from the MSECONDS extra, defaulting to 0; it is compared with
	 * Utils.getPresentTime() both to mark the button expired and to gate the booking request.
	 */
	private long StarTime;
	/** The result code with which the venue picker, CoachPlacesAty, returns a picked venue. */
	private final int RESULT_VENUE_PICKED = 1;
	private Intent intent_1;
	/**
	 * Appointment returned by the booking call; it is set in apiOnSuccess just before message 0 is
	 * posted, so the handler's case 0 can read it.
	 */
	private PrivateEducationModel privateEduaction;

	private NetworkRequest request = new NetworkRequest(this);
	private Gson gson = new Gson();
	/**
	 * Message codes: 0 opens the confirmation screen, 106 opens LoginAty and 1010 opens
	 * MainActivity, both of the latter with FLAG 106; any other code is ignored.
	 */
	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			case 0:// 状态码为0，进入下一个界面
				// Mixes values from the reply (order, times, status) with values this screen
				// already holds (coach cover, start time, address); the address is read from the
				// TextView, so it reflects the last venue picked.
				intent = new Intent(OrderAtPerAty.this, OrderConfirmedAty.class);
				intent.putExtra("IMaccount", IMaccount);
				intent.putExtra("AllTime", BigTime + " " + Time);
				intent.putExtra("OrderId", privateEduaction.getOrderId());
				intent.putExtra("OrderString",
						privateEduaction.getOrderString());
				intent.putExtra("Price", privateEduaction.getPrice());
				intent.putExtra("PrivateEducationStatus",
						privateEduaction.getPrivateEducationStatus());
				intent.putExtra("StartTime", privateEduaction.getStartTime());
				intent.putExtra("EndTime", privateEduaction.getEndTime());
				intent.putExtra("venue", privateEduaction.getVenue());
				intent.putExtra("CreateTime", privateEduaction.getCreateTime());
				intent.putExtra("AppointmentUserInfo",
						privateEduaction.getAppointmentUserInfo());
				intent.putExtra("Star", privateEduaction.getStar());
				intent.putExtra("PrivateEducationId", privateEducationId);
				intent.putExtra("OrderStatus", privateEduaction.getState());
				intent.putExtra("StarTime", StarTime);
				intent.putExtra("CoachName", CoachListDeailt.getCover()
						.getName());
				intent.putExtra("CoachPhoto", CoachListDeailt.getCover()
						.getPhoto());
				intent.putExtra("CoachPrice", CoachListDeailt.getCover()
						.getPrice());
				intent.putExtra("ClassAddress", ClassAddress.getText()
						.toString());
				startActivity(intent);
				// This is the success exit, so the lock taken in sureClick is released here before
				// the screen finishes.
				releaseScreen();
				finish();
				break;
			case 106:// 106，跳转登录界面
				Intent intent = new Intent(OrderAtPerAty.this, LoginAty.class);
				intent.putExtra("FLAG", 106);
				startActivity(intent);
				break;
			case 1010:// 1010，跳转主界面
				Intent intent1 = new Intent(OrderAtPerAty.this, MainActivity.class);
				intent1.putExtra("FLAG", 106);
				startActivity(intent1);
				break;
			}
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		ViewUtils.inject(this);
		ToKen = SettingUtils.getInstance(this).getValue("access_token", null);
		intent_1 = getIntent();
		Log.e("IMAccount", intent_1.getStringExtra("IMAccount"));
		IMaccount = intent_1.getStringExtra("IMAccount");
		CoachListDeailt = (CoachListDeatilModel) intent_1
				.getSerializableExtra("AllData");
		Time = intent_1.getStringExtra("Time");
		BigTime = intent_1.getStringExtra("BigTime");
		privateEducationId = intent_1.getStringExtra("PrivateEducationId");
		StarTime = intent_1.getLongExtra("MSECONDS", 0);
		Log.e("privateEducationId", privateEducationId);
		Price = CoachListDeailt.getCover().getPrice();
		Log.e("价格测试", Price);
		mtv_title.setText("私教预约");
		mlayout_place.setOnClickListener(onClickListener);
		ming_chat.setOnClickListener(onChatClickListener);
		// Init renders CoachListDeailt, BigTime, Time and StarTime, so it must run after they are
		// read above.
		Init();
	}

	@OnClick(R.id.orderatper_btn)
	private void sureClick(View v) {
		// Only a start strictly after now proceeds; if StarTime equals the present time nothing
		// happens, and Init does not mark it expired either because it tests for less than zero.
		if (StarTime - Utils.getPresentTime() > 0) {
			if (!TextUtils.isEmpty(ToKen)) {
				// The screen stays locked until the reply is handled. It is released in handler
				// case 0, or in apiOnSuccess when the code is not 0 or the reply cannot be read.
				lockScreen(true);
				request.SetUpPrivateCoachIndent(APIKey.SETUPCOACHINDENT, ToKen, privateEducationId,
						ClassID, CoachListDeailt.getCover().getPrice());
			} else {
				showShortToast("请您先登录后在预约教练");
				// With no token, the toast is followed by message 1010, which sends the user to
				// MainActivity rather than LoginAty.
				handler.sendEmptyMessage(1010);
			}
		}
	}

	/**
	 * Opens CoachPlacesAty with the coach's venue list under request code 0; the choice comes back
	 * in onActivityResult. An empty list only shows a toast.
	 */
	View.OnClickListener onClickListener = new View.OnClickListener() {
		@Override
		public void onClick(View rg) {
			if (CoachListDeailt.getCover().getVenuesList().size() > 0) {
				intent = new Intent();
				intent.setClass(OrderAtPerAty.this, CoachPlacesAty.class);
				intent.putExtra("VenuesList", (Serializable) CoachListDeailt
						.getCover().getVenuesList());
				startActivityForResult(intent, 0);
			} else {
				showShortToast("场地信息为空");
			}
		}
	};
	/**
	 * Passes the coach's IM account, name and photo to ChatAty so the chat screen can show who is
	 * being messaged.
	 */
	View.OnClickListener onChatClickListener = new View.OnClickListener() {
		@Override
		public void onClick(View rg) {
			intent = new Intent();
			intent.setClass(OrderAtPerAty.this, ChatAty.class);
			intent.putExtra("IMAccount", IMaccount);
			intent.putExtra("nickname", CoachListDeailt.getCover().getName());
			intent.putExtra("photo", CoachListDeailt.getCover().getPhoto());
			startActivity(intent);
		}
	};

	@Override
	protected void onRestart() {
		super.onRestart();
		// Re-reads the token so that one stored while this screen was stopped, for example through
		// LoginAty, is used on the next confirm tap.
		ToKen = SettingUtils.getInstance(this).getValue("access_token", null);
	}

	private void Init() {
		CoachName.setText(CoachListDeailt.getCover().getName());
		ClassTime.setText(BigTime + " " + Time);
		// The first venue is shown by default, and its id is taken as ClassID below, so the
		// default booking venue and the shown address match.
		if (CoachListDeailt.getCover().getVenuesList().size() > 0) {
			ClassAddress.setText(CoachListDeailt.getCover().getVenuesList()
					.get(0).getName());
		}
		if (StarTime - Utils.getPresentTime() < 0) {
			mbtn_sure.setBackgroundResource(R.drawable.class_detail_btn_on_1);
			mbtn_sure.setText("已过期");
		}
		// The cover price is shown twice: with a ￥ prefix in the coach card and bare in the total
		// field.
		ClassPrice.setText("￥" + CoachListDeailt.getCover().getPrice());
		orderatper_moeny.setText(CoachListDeailt.getCover().getPrice());
		CoachPhoto.setImageUrl(CoachListDeailt.getCover().getPhoto());
		// 没有场地时不取默认场地
		if (CoachListDeailt.getCover().getVenuesList().size() > 0) {
			ClassID = CoachListDeailt.getCover().getVenuesList().get(0).getId();
		}
		mtv_back.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
	}

	public void back(View v) {
		this.finish();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Only resultCode is checked, not requestCode. Flag is an index into the same venue list
		// sent to CoachPlacesAty, e.g. Flag 2 selects the third venue's id and name; a missing
		// Flag falls back to index 0.
		switch (resultCode) {
		case RESULT_VENUE_PICKED:
			ClassID = CoachListDeailt.getCover().getVenuesList()
					.get(data.getIntExtra("Flag", 0)).getId();
			ClassAddress.setText(CoachListDeailt.getCover().getVenuesList()
					.get(data.getIntExtra("Flag", 0)).getName());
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
		switch (key) {
		// 创建私教预约
		case APIKey.SETUPCOACHINDENT:
			Log.e("创建私教订单", "创建私教订单=" + strMsg);
			try {
				PrivateEducationParser Json = gson.fromJson(strMsg,
						PrivateEducationParser.class);
				// Code 0 means the booking was created: the data is kept before message 0 is
				// posted so the handler sees it. Any other code releases the screen and shows a
				// toast asking the user not to book more than once.
				if (0 == Json.getCode()) {
					privateEduaction = Json.getData();
					handler.sendEmptyMessage(0);
				} else {
					releaseScreen();
					showShortToast("请勿多次预约");
				}
			} catch (JsonSyntaxException e) {
				e.printStackTrace();
				releaseScreen();
			} catch (Exception e) {
				e.printStackTrace();
				releaseScreen();
			}
			break;
		}
	}
}
