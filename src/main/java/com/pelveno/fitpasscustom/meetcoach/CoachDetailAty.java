/*
 * Shows one coach's detail page. onCreate reads the coach id and the stored access token, wires
 * the views, fills seven day tabs from TimeUtils and asks NetworkRequest for the details; the
 * reply comes back through apiOnSuccess. A reply with code 0 replaces CoachListDeailt and goes to
 * the handler, which, on the main thread, builds one fragment per day from that day's private
 * sessions, fills the header, stars and specialities, and loads the class list. Tapping a day tab
 * keeps Flag, the highlighted views and the shown fragment in step through setVisible and
 * setSwitch. The share button opens a bottom dialog that sends to WeChat or Weibo, and the static
 * Flag_Intent decides whether coming back to the screen reloads the details.
 */
package com.pelveno.fitpasscustom.meetcoach;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.media.ThumbnailUtils;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager.LayoutParams;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.pelveno.fitpasscustom.BaseActivity;
import com.pelveno.fitpasscustom.Choiceclass_listview_itemActivity;
import com.pelveno.fitpasscustom.CommentListAty;
import com.pelveno.fitpasscustom.R;
import com.pelveno.fitpasscustom.adapter.CoachDetailsAdapter;
import com.pelveno.fitpasscustom.meetcoachfragments.FivethFragment;
import com.pelveno.fitpasscustom.meetcoachfragments.FourthFragment;
import com.pelveno.fitpasscustom.meetcoachfragments.SevenFragment;
import com.pelveno.fitpasscustom.meetcoachfragments.SexFragment;
import com.pelveno.fitpasscustom.meetcoachfragments.ThreeFragment;
import com.pelveno.fitpasscustom.meetcoachfragments.TodayFragment;
import com.pelveno.fitpasscustom.meetcoachfragments.TomorrowFragment;
import com.pelveno.fitpasscustom.model.CoachListDeatilModel;
import com.pelveno.fitpasscustom.model.PrivateListModel;
import com.pelveno.fitpasscustom.model.SpecialityModel;
import com.pelveno.fitpasscustom.network.APICallBack;
import com.pelveno.fitpasscustom.network.APIKey;
import com.pelveno.fitpasscustom.network.NetworkRequest;
import com.pelveno.fitpasscustom.parser.CoachListParser;
import com.pelveno.fitpasscustom.util.SettingUtils;
import com.pelveno.fitpasscustom.util.TimeUtils;
import com.pelveno.fitpasscustom.util.Utils;
import com.pelveno.fitpasscustom.util.WXUtil;
import com.pelveno.fitpasscustom.util.bitmapUtils;
import com.pelveno.fitpasscustom.views.RoundImageView;
import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.event.OnClick;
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

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class CoachDetailAty extends BaseActivity implements APICallBack,
		DialogInterface.OnKeyListener, AdapterView.OnItemClickListener, View.OnClickListener,
		IWXAPIEventHandler, IWeiboHandler.Response {
	
	/**
	 * Static, so it is shared by every instance of this screen. Each jump to a child screen sets
	 * it to 1 so that the next onRestart skips the reload; onRestart sets it back to 0.
	 */
	public static int Flag_Intent = 0;
	
	private CoachDetailsAdapter adapter;
	private ListView mlistview;
	/**
	 * Index of the selected day tab, 0 to 6. It indexes imgList, mtv_date, mtv_week and fragments,
	 * and InitFragmnet shows fragments[Flag] after each load.
	 */
	public int Flag = 0;
	private RelativeLayout mLayout_video, mLayout_pic;
	private ImageView ming_share;
	private String IMAccount;
	private int CoachId;
	private ScrollView BOX;
	private RelativeLayout Intent_Map;
	private RelativeLayout mlayout_comment;
	private List<SpecialityModel> speciality;
	private String ToKen;
	private Intent intent, intent_Z;
	private Map<String, String> stringData;

	private RoundImageView coachdetail_headpic;
	private TextView coachdetail_headname;
	private TextView coachdetail_headage;
	private TextView coachdetail_moeny;
	private TextView coachmain_top1;
	private LinearLayout coachdetail_headtype;
	private LinearLayout mlayout_headview;
	private LinearLayout coachdetail_type;

	private TextView tv1, tv2, tv3;
	// 星星
	private ImageView coachdetail_star_1;
	private ImageView coachdetail_star_2;
	private ImageView coachdetail_star_3;
	private ImageView coachdetail_star_4;
	private ImageView coachdetail_star_5;
	private String Distance;
	private TodayFragment todayFragment;
	private TomorrowFragment tomorrowFragment;
	private ThreeFragment threeFragment;
	private FourthFragment fourFragment;
	private FivethFragment fiveFragment;
	private SexFragment sexFragment;
	private SevenFragment sevenFragment;
	private Fragment[] fragments;
	private int index;
	/**
	 * Index of the fragment now shown. Every setSwitch call sets it to the same value that the
	 * click handlers put in Flag, so the two stay equal.
	 */
	private int currentTabIndex;
	private FrameLayout mlayout_one, mlayout_two, mlayout_three, mlayout_four,
			mlayout_five, mlayout_sex, mlayout_seven;
	private TextView mtv_datetv01, mtv_datetv02, mtv_datetv03, mtv_datetv04,
			mtv_datetv05, mtv_datetv06, mtv_datetv07;
	private TextView mtv_weektv01, mtv_weektv02, mtv_weektv03, mtv_weektv04,
			mtv_weektv05, mtv_weektv06, mtv_weektv07;
	/**
	 * Position i in both arrays is day tab i. setVisible, addDate and InitFragmnet all rely on
	 * each array holding exactly seven entries.
	 */
	private TextView[] mtv_date, mtv_week;
	private List<ImageView> imgList = new ArrayList<ImageView>();
	private ImageView ming01, ming02, ming03, ming04, ming05, ming06, ming07;
	/**
	 * Constructed with this activity, so request results come back through apiOnSuccess and
	 * apiOnFailure below.
	 */
	private NetworkRequest request = new NetworkRequest(this);
	private Gson gson = new Gson();
	/**
	 * Set to an empty model in initView and replaced as a whole by each successful load. The click
	 * handlers read whichever model is current.
	 */
	CoachListDeatilModel CoachListDeailt;

	private void initView() {
		tv1 = (TextView) findViewById(R.id.tv1);
		tv2 = (TextView) findViewById(R.id.tv2);
		tv3 = (TextView) findViewById(R.id.tv3);
		// Until the first response arrives, this placeholder is the model that the handlers see.
		CoachListDeailt = new CoachListDeatilModel();
		ming_share = (ImageView) findViewById(R.id.coachdetail_share);
		mLayout_video = (RelativeLayout) findViewById(R.id.coachdetail_movie);
		mLayout_pic = (RelativeLayout) findViewById(R.id.coachdetail_pic);
		Intent_Map = (RelativeLayout) findViewById(R.id.Intent_Map);
		mtv_weektv01 = (TextView) findViewById(R.id.personal_weektv01);
		mtv_weektv02 = (TextView) findViewById(R.id.personal_weektv02);
		mtv_weektv03 = (TextView) findViewById(R.id.personal_weektv03);
		mtv_weektv04 = (TextView) findViewById(R.id.personal_weektv04);
		mtv_weektv05 = (TextView) findViewById(R.id.personal_weektv05);
		mtv_weektv06 = (TextView) findViewById(R.id.personal_weektv06);
		mtv_weektv07 = (TextView) findViewById(R.id.personal_weektv07);
		mtv_datetv01 = (TextView) findViewById(R.id.personal_datetv01);
		mtv_datetv02 = (TextView) findViewById(R.id.personal_datetv02);
		mtv_datetv03 = (TextView) findViewById(R.id.personal_datetv03);
		mtv_datetv04 = (TextView) findViewById(R.id.personal_datetv04);
		mtv_datetv05 = (TextView) findViewById(R.id.personal_datetv05);
		mtv_datetv06 = (TextView) findViewById(R.id.personal_datetv06);
		mtv_datetv07 = (TextView) findViewById(R.id.personal_datetv07);
		mtv_date = new TextView[] { mtv_datetv01, mtv_datetv02, mtv_datetv03,
				mtv_datetv04, mtv_datetv05, mtv_datetv06, mtv_datetv07 };
		mtv_week = new TextView[] { mtv_weektv01, mtv_weektv02, mtv_weektv03,
				mtv_weektv04, mtv_weektv05, mtv_weektv06, mtv_weektv07 };
		mlayout_three = (FrameLayout) findViewById(R.id.per_layout3);
		mlayout_two = (FrameLayout) findViewById(R.id.per_layout2);
		mlayout_one = (FrameLayout) findViewById(R.id.per_layout1);
		mlayout_four = (FrameLayout) findViewById(R.id.per_layout4);
		mlayout_five = (FrameLayout) findViewById(R.id.per_layout5);
		mlayout_sex = (FrameLayout) findViewById(R.id.per_layout6);
		mlayout_seven = (FrameLayout) findViewById(R.id.per_layout7);
		ming01 = (ImageView) findViewById(R.id.personalimg01);
		ming02 = (ImageView) findViewById(R.id.personalimg02);
		ming03 = (ImageView) findViewById(R.id.personalimg03);
		ming04 = (ImageView) findViewById(R.id.personalimg04);
		ming05 = (ImageView) findViewById(R.id.personalimg05);
		ming06 = (ImageView) findViewById(R.id.personalimg06);
		ming07 = (ImageView) findViewById(R.id.personalimg07);
		imgList.add(ming01);
		imgList.add(ming02);
		imgList.add(ming03);
		imgList.add(ming04);
		imgList.add(ming05);
		imgList.add(ming06);
		imgList.add(ming07);
		// Runs only after imgList and the two text arrays are filled, because setVisible reads all
		// three. With Flag still 0, the first day starts highlighted.
		setVisible(Flag);
		coachdetail_star_1 = (ImageView) findViewById(R.id.coachdetail_star_1);
		coachdetail_star_2 = (ImageView) findViewById(R.id.coachdetail_star_2);
		coachdetail_star_3 = (ImageView) findViewById(R.id.coachdetail_star_3);
		coachdetail_star_4 = (ImageView) findViewById(R.id.coachdetail_star_4);
		coachdetail_star_5 = (ImageView) findViewById(R.id.coachdetail_star_5);
		coachdetail_headpic = (RoundImageView) findViewById(R.id.coachdetail_headpic);
		coachdetail_headname = (TextView) findViewById(R.id.coachdetail_headname);
		coachdetail_headage = (TextView) findViewById(R.id.coachdetail_headage);
		coachdetail_moeny = (TextView) findViewById(R.id.coachdetail_moeny);
		coachmain_top1 = (TextView) findViewById(R.id.coachmain_top1);
		BOX = (ScrollView) findViewById(R.id.BOX);
		coachdetail_headtype = (LinearLayout) findViewById(R.id.coachdetail_headtype);
		mlayout_headview = (LinearLayout) findViewById(R.id.coachdetail_headview);
		coachdetail_type = (LinearLayout) findViewById(R.id.coachdetail_type);
		mlayout_comment = (RelativeLayout) findViewById(R.id.coachdetail_comment);
		mlistview = (ListView) findViewById(R.id.coachdetail_lv);
		// The day tabs, the comment row, the header and the map row are bound through the @OnClick
		// methods after ViewUtils.inject. The three views here go to onClick instead.
		mLayout_video.setOnClickListener(this);
		mLayout_pic.setOnClickListener(this);
		ming_share.setOnClickListener(this);
	}

	/**
	 * Sets Flag_Intent so the reload in onRestart is skipped on return. The coach id travels as a
	 * string inside a nested bundle under "INFO_1".
	 */
	@OnClick(R.id.coachdetail_comment)
	private void commentLayoutClick(View v) {
		Flag_Intent = 1;
		intent = new Intent();
		Bundle bundle = new Bundle();
		bundle.putString("CoachID", CoachId + "");
		intent.putExtra("INFO_1", bundle);
		intent.setClass(this, CommentListAty.class);
		startActivity(intent);
	}

	@OnClick(R.id.coachdetail_headview)
	private void headViewClick(View v) {
		// The price colour is reset before leaving. The profile and cover objects go in one bundle
		// under "CoachInfo".
		coachdetail_moeny.setTextColor(getResources().getColor(
				R.color.Coach_Price));
		Flag_Intent = 1;
		intent = new Intent(this, CoachInfoAty.class);
		Bundle bundle = new Bundle();
		bundle.putSerializable("Profile", CoachListDeailt.getProfile());
		bundle.putSerializable("CoverModel", CoachListDeailt.getCover());
		intent.putExtra("CoachInfo", bundle);
		startActivity(intent);
	}

	@OnClick(R.id.Intent_Map)
	private void Intent_map(View v) {
		// The map screen opens only if the coach has at least one venue; otherwise a short toast
		// is shown. FLAG 4 is passed unchanged for MapAty to read.
		if (CoachListDeailt.getCover().getVenuesList().size() > 0) {
			Flag_Intent = 1;
			Intent intent = new Intent(this, MapAty.class);
			intent.putExtra("FLAG", 4);
			Bundle bundle = new Bundle();
			bundle.putSerializable("VenuesListModel", (Serializable) CoachListDeailt.getCover().getVenuesList());
			intent.putExtra("CoachDetailAty", bundle);
			startActivity(intent);
		} else {
			showShortToast("场地信息为空");
		}
	}

	/**
	 * Each of the seven day-tab handlers stores its 0-based position in Flag and then updates the
	 * highlight and the fragment. This first tab is index 0.
	 */
	@OnClick(R.id.per_layout1)
	private void oneLayoutClick(View v) {
		Flag = 0;
		setVisible(0);
		setSwitch(0);
	}

	@OnClick(R.id.per_layout2)
	private void twoLayoutClick(View v) {
		Flag = 1;
		setVisible(1);
		setSwitch(1);
	}

	@OnClick(R.id.per_layout3)
	private void threeLayoutClick(View v) {
		Flag = 2;
		setVisible(2);
		setSwitch(2);
	}

	@OnClick(R.id.per_layout4)
	private void fourLayoutClick(View v) {
		Flag = 3;
		setVisible(3);
		setSwitch(3);

	}

	@OnClick(R.id.per_layout5)
	private void fiveLayoutClick(View v) {
		Flag = 4;
		setVisible(4);
		setSwitch(4);
	}

	@OnClick(R.id.per_layout6)
	private void sexLayoutClick(View v) {
		Flag = 5;
		setVisible(5);
		setSwitch(5);
	}

	/**
	 * Last tab, index 6, the highest index that fragments holds.
	 */
	@OnClick(R.id.per_layout7)
	private void sevenLayoutClick(View v) {
		Flag = 6;
		setVisible(6);
		setSwitch(6);
		
	}

	public void back(View v) {
		finish();
	}

	/**
	 * Highlights day k: its marker image becomes visible and its date and week texts turn white.
	 * Every other day is set to INVISIBLE with the muted colours. A k outside 0 to 6 leaves every
	 * day unhighlighted.
	 */
	private void setVisible(int k) {
		for (int i = 0; i < imgList.size(); i++) {
			if (i == k) {
				imgList.get(i).setVisibility(View.VISIBLE);
				mtv_date[i].setTextColor(getResources().getColor(R.color.white));
				mtv_week[i]
						.setTextColor(getResources().getColor(R.color.white));
			} else {
				imgList.get(i).setVisibility(View.INVISIBLE);
				mtv_date[i].setTextColor(getResources().getColor(
						R.color.number_color));
				mtv_week[i].setTextColor(getResources().getColor(
						R.color.date_color));
			}
		}
	}

	/**
	 * Needs fragments, which InitFragmnet builds only after the details load. Moving to a higher
	 * index slides left and moving lower slides right. Because Flag and currentTabIndex are kept
	 * equal, tapping the day already shown changes nothing but the index.
	 */
	private void setSwitch(int k) {
		index = k;
		if (currentTabIndex != index) {
			FragmentTransaction trx = getSupportFragmentManager()
					.beginTransaction();
			if (index > currentTabIndex) {
				trx.setCustomAnimations(R.anim.push_left_in,
						R.anim.push_left_out, R.anim.push_left_in,
						R.anim.push_left_out);
			} else {
				trx.setCustomAnimations(R.anim.push_right_in,
						R.anim.push_right_out, R.anim.push_right_in,
						R.anim.push_right_out);
			}
			// Hides rather than removes the old fragment, so each day's fragment keeps its state
			// while the user switches between tabs.
			trx.hide(fragments[currentTabIndex]);
			// A day's fragment is added to the container the first time it is selected; after that
			// it is only shown.
			if (!fragments[index].isAdded())
				trx.add(R.id.coachdetail_fragment_container, fragments[index]);
			trx.show(fragments[index]).commit();
		}
		currentTabIndex = index;
	}

	/**
	 * Created as a field while the activity is built on the main thread, so handleMessage runs
	 * there. This lets a network callback safely hand work over to the UI.
	 */
	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			case 0:
				// speciality must be read before SetUI, which passes it to DisPlay_Donut.
				// IMAccount must be read before InitFragmnet puts it in the fragments' bundle.
				speciality = CoachListDeailt.getCover().getSpeciality();
				IMAccount = CoachListDeailt.getCover().getImAccount();
				InitFragmnet();
				SetUI();
				// A missing or empty getStat counts as 0 and a fractional one is rounded.
				adapter.AddList(CoachListDeailt.getTuanList(),
						Utils.star_count(CoachListDeailt.getProfile().getStat()));
				Log.e("集合大小", CoachListDeailt.getTuanList().size() + "");
				// Runs again after the rows are added. The call in onCreate ran when the list was
				// still empty.
				Utils.setListViewHeightBasedOnChildren(mlistview);
				BOX.smoothScrollTo(0, 20);
				// Undoes the lockScreen(true) made before the request. In this class, only a
				// successful code-0 load reaches this call.
				releaseScreen();
				break;
			}
		};
	};

	/**
	 * Turns a day-of-week code into a short Chinese label: "1" is Sunday, "2" Monday, and so on up
	 * to "7" Saturday. Any other value, null included, becomes the label for today.
	 */
	private String fitweek(String mWay) {
		if ("1".equals(mWay)) {
			mWay = "周日";
		} else if ("2".equals(mWay)) {
			mWay = "周一";
		} else if ("3".equals(mWay)) {
			mWay = "周二";
		} else if ("4".equals(mWay)) {
			mWay = "周三";
		} else if ("5".equals(mWay)) {
			mWay = "周四";
		} else if ("6".equals(mWay)) {
			mWay = "周五";
		} else if ("7".equals(mWay)) {
			mWay = "周六";
		} else {
			mWay = "今天";
		}
		return mWay;
	}

	@Override
	public void onItemClick(AdapterView<?> arg0, View arg1, int position,
			long arg3) {
		Log.e("XYZ的测试", "XYZ的测试");
		Flag_Intent = 1;	
		Intent intent = new Intent(CoachDetailAty.this,
				Choiceclass_listview_itemActivity.class);
		// position indexes straight into getTuanList, because the adapter was given that same list
		// in the handler. The session id and its venue name go to the class screen.
		intent.putExtra("ID",CoachListDeailt.getTuanList().get(position).getId());
		intent.putExtra("CLUB",CoachListDeailt.getTuanList().get(position).getVenue().getName());
		startActivity(intent);
	}
	
	/**
	 * Fills the header from the cover and profile of the current model. The first venue's name is
	 * shown only if a venue exists. The star count uses the same rounding as the list adapter.
	 */
	private void SetUI() {
		coachdetail_headtype.setVisibility(View.VISIBLE);
		coachdetail_headpic.setImageUrl(CoachListDeailt.getCover().getPhoto());
		coachdetail_headname.setText(CoachListDeailt.getCover().getName());
		coachdetail_headage.setText("教龄" + CoachListDeailt.getCover().getAge()
				+ "年");
		coachdetail_moeny.setText(CoachListDeailt.getCover().getPrice());
		if (CoachListDeailt.getCover().getVenuesList().size() > 0) {
			coachmain_top1.setText(CoachListDeailt.getCover().getVenuesList()
					.get(0).getName()
					+ "");
		}
		Utils.star_num(Utils.star_count(CoachListDeailt.getProfile().getStat()),
				coachdetail_star_1, coachdetail_star_2, coachdetail_star_3,
				coachdetail_star_4, coachdetail_star_5);
		coachdetail_type.setVisibility(View.VISIBLE);
		DisPlay_Donut(tv1, tv2, tv3, speciality);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.coachdetail_share:
			// 分享对话框
			dialog = new AlertDialog.Builder(this).create();
			dialog.setCanceledOnTouchOutside(true);
			Window window = dialog.getWindow();
			// 设置显示动画
			window.setGravity(Gravity.BOTTOM);
			window.setWindowAnimations(R.style.mydialogstyle);
			// show() comes before setContentView because AlertDialog installs its own content when
			// shown, which would replace a layout set earlier. setLayout afterwards widens the
			// window to full width.
			dialog.show();
			// 设置窗口高度为包裹内容
			window.setContentView(R.layout.genderlayout_share);
			window.setLayout(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
			window.findViewById(R.id.dialog_wechatperson)
					.setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							if (dialog != null && dialog.isShowing()) {
								dialog.cancel();
							}
							// The WeChat SDK handle made in initShare is reused for both the
							// friends share and the group share below.
							new WXUtil(CoachDetailAty.this, api)
									.ShareWXFriends("www.share-site.example",
											"健身达人－将你的美丽负责到底！");
						}
					});
			window.findViewById(R.id.dialog_wechatgroup)
					.setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							if (dialog != null && dialog.isShowing()) {
								dialog.cancel();
							}
							new WXUtil(CoachDetailAty.this, api).ShareWX(
									"www.share-site.example", "健身达人－将你的美丽负责到底！");
						}
					});
			window.findViewById(R.id.dialog_xinlang).setOnClickListener(
					new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							if (dialog != null && dialog.isShowing()) {
								dialog.cancel();
							}
							// The Weibo share goes ahead only if the installed app reports share
							// support at API level 10351 or higher. Otherwise the tap only closes
							// the dialog.
							if (mShareWeiboAPI.isWeiboAppSupportAPI()
									&& mShareWeiboAPI.getWeiboAppSupportAPI() >= 10351) {

								WeiboMultiMessage weiboMessage = new WeiboMultiMessage();
								weiboMessage.textObject = getTextObj();
								weiboMessage.mediaObject = getWebObject();
								SendMultiMessageToWeiboRequest request = new SendMultiMessageToWeiboRequest();
								// The current time in milliseconds serves as the request's
								// transaction id.
								request.transaction = String
										.valueOf(System.currentTimeMillis());
								request.multiMessage = weiboMessage;
								mShareWeiboAPI
										.sendRequest(CoachDetailAty.this,
												request);
							}
						}
					});
			break;
		// The photo and video extras are the model's education resource lists, cast to
		// Serializable so they can be put on the intent.
		case R.id.coachdetail_pic:
			Flag_Intent = 1;
			Intent i = new Intent(this, PhotoDetailsAty.class);
			i.putExtra("photoResource", (Serializable) CoachListDeailt
					.getEducationResource().getPhoto());
			startActivity(i);
			break;
		case R.id.coachdetail_movie:
			Flag_Intent = 1;
			Intent intent = new Intent(this, VideoDetailsAty.class);
			intent.putExtra("videoResource", (Serializable) CoachListDeailt
					.getEducationResource().getVideo());
			startActivity(intent);
			break;
		}
	}

	/**
	 * Builds the Weibo webpage card. Its thumbnail is the launcher icon, scaled through
	 * convertResToBm.
	 */
	protected BaseMediaObject getWebObject() {
		WebpageObject mediaObject = new WebpageObject();
		mediaObject.identify = Utility.generateGUID();
		mediaObject.title = "Pelveno";
		mediaObject.description = "分享网页";
		mediaObject.setThumbImage(convertResToBm(R.drawable.ic_launcher));
		mediaObject.actionUrl = "http://www.share-site.example";
		mediaObject.defaultText = "Webpage 默认文案";
		return mediaObject;
	}

	protected TextObject getTextObj() {
		TextObject textObject = new TextObject();
		textObject.text = "健身达人－将你的美丽负责到底！Pelveno，more than fitness！";
		return textObject;
	}

	/**
	 * WeChat callbacks are routed here by api.handleIntent in initShare. Requests and responses
	 * are both ignored.
	 */
	@Override
	public void onReq(BaseReq arg0) {
	}

	@Override
	public void onResp(BaseResp arg0) {
	}

	/**
	 * 将资源的图片转换为BitMap对象
	 */
	private Bitmap convertResToBm(int id) {
		// inSampleSize 2 decodes at half width and half height. A 200x200 resource comes out as
		// 100x100, and extractThumbnail then scales and centre-crops it to 480x800.
		BitmapFactory.Options option = new BitmapFactory.Options();
		option.inSampleSize = 2;
		option.inJustDecodeBounds = false;
		Bitmap mBitmap = BitmapFactory
				.decodeResource(getResources(), id, option);
		return ThumbnailUtils.extractThumbnail(mBitmap, 480, 800);
	}

	@Override
	public void onResponse(BaseResponse baseResp) {
		switch (baseResp.errCode) {
		case WBConstants.ErrorCode.ERR_OK:
			Toast.makeText(this, "分享成功", Toast.LENGTH_LONG).show();
			break;
		case WBConstants.ErrorCode.ERR_CANCEL:
			Toast.makeText(this, "取消分享", Toast.LENGTH_LONG).show();
			break;
		case WBConstants.ErrorCode.ERR_FAIL:
			Toast.makeText(this,
					"分享失败" + "Error Message: " + baseResp.errMsg,
					Toast.LENGTH_LONG).show();
			break;
		}
	}
	
	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		// Replaces the stored intent so that later getIntent calls see the returned one. The Weibo
		// SDK then reads the share result from it and calls onResponse.
		setIntent(intent);
		// Set to 1 here as on the other jumps away from this screen.
		Flag_Intent = 1;
		mShareWeiboAPI.handleWeiboResponse(intent, this);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.coachdetail);
		// Must follow setContentView, because injection binds the @OnClick methods to views that
		// now exist.
		ViewUtils.inject(this);
		bitmapUtils.init(this);
		initShare();
		ToKen = SettingUtils.getInstance(this)
				.getValue("access_token", null);
		intent_Z = getIntent();
		// The coach id defaults to 0 if the extra is missing, and that 0 is sent as "0" in the
		// request.
		CoachId = intent_Z.getIntExtra("CoachID", 0);
		Distance = intent_Z.getStringExtra("Distance");
		Log.e("CoachId------------", CoachId + "");
		// initView must come before addDate, because addDate writes into the mtv_date and mtv_week
		// arrays that initView builds.
		initView();
		addDate();
		adapter = new CoachDetailsAdapter(this);
		mlistview.setAdapter(adapter);
		mlistview.setOnItemClickListener(this);
		Utils.setListViewHeightBasedOnChildren(mlistview);
		// The screen stays locked until the handler calls releaseScreen after a successful load.
		lockScreen(true);
		request.getCityCoachDetails(
				APIKey.COACHDETAILS, ToKen,
				CoachId + "");
	}

	@Override
	protected void onRestart() {
		super.onRestart();
		if (Flag_Intent == 0) {
			lockScreen(true);
			request.getCityCoachDetails(
					APIKey.COACHDETAILS, ToKen, CoachId
							+ "");
		}
		Flag_Intent = 0;
	}

	private IWXAPI api;

	/**
	 * Creates and registers the WeChat and Weibo share handles used by onClick. The WeChat handle
	 * is also given the launching intent in case it carries a WeChat callback.
	 */
	private void initShare() {
		api = WXAPIFactory.createWXAPI(CoachDetailAty.this, "YOUR_WX_APP_ID",
				true);
		api.handleIntent(getIntent(), this);
		api.registerApp("YOUR_WX_APP_ID");
		// 微博
		mShareWeiboAPI = WeiboShareSDK.createWeiboAPI(this, "YOUR_WEIBO_APP_KEY");
		mShareWeiboAPI.registerApp();
	}

	/**
	 * With no specialities, all three labels are hidden but still take up their space, since
	 * INVISIBLE is used rather than GONE.
	 */
	private void DisPlay_Donut(TextView tv1, TextView tv2, TextView tv3,
			List<SpecialityModel> speciality) {
		// With more than three specialities the first three are shown. Only the first three would
		// ever fit.
		switch (Math.min(3, speciality.size())) {
		case 0:
			tv1.setVisibility(View.INVISIBLE);
			tv2.setVisibility(View.INVISIBLE);
			tv3.setVisibility(View.INVISIBLE);
			break;
		case 1:
			tv1.setVisibility(View.VISIBLE);
			tv1.setText(speciality.get(0).getName());
			tv2.setVisibility(View.INVISIBLE);
			tv3.setVisibility(View.INVISIBLE);
			break;
		case 2:
			tv1.setVisibility(View.VISIBLE);
			tv2.setVisibility(View.VISIBLE);
			tv1.setText(speciality.get(0).getName());
			tv2.setText(speciality.get(1).getName());
			tv3.setVisibility(View.INVISIBLE);
			break;
		case 3:
			tv1.setVisibility(View.VISIBLE);
			tv2.setVisibility(View.VISIBLE);
			tv3.setVisibility(View.VISIBLE);
			tv1.setText(speciality.get(0).getName());
			tv2.setText(speciality.get(1).getName());
			tv3.setText(speciality.get(2).getName());
			break;
		}
	}

	/**
	 * Takes the first seven entries of TimeUtils.StringData, so the map must hold at least seven
	 * entries. The key and value lists come from the same map, so index i in both refers to one
	 * entry.
	 */
	private void addDate() {
		stringData = TimeUtils.StringData();
		Log.e("SIZE---------", stringData.size() + "");
		List<String> mapKeyList = new ArrayList<String>(stringData.keySet());
		List<String> mapValuesList = new ArrayList<String>(stringData.values());
		for (int i = 0; i < 7; i++) {
			// A day key such as "05" is shown as "5", the character after the zero. This matches
			// the Integer.parseInt form that InitFragmnet compares against.
			if (mapKeyList.get(i).substring(0, 1).equals("0")) {
				mtv_date[i].setText(mapKeyList.get(i).substring(1, 2));
			} else {
				mtv_date[i].setText(mapKeyList.get(i));
			}
			mtv_week[i].setText(fitweek(mapValuesList.get(i)));
		}
	}

	/**
	 * Sorts the coach's private sessions into seven lists by day and gives all seven fragments the
	 * same bundle. That bundle also holds the IM account and the full model.
	 */
	private void InitFragmnet() {
		Bundle bundle = new Bundle();
		bundle.putString("IMAccount", IMAccount);
		bundle.putSerializable("AllData", CoachListDeailt);
	
		List<PrivateListModel> list0 = new ArrayList<PrivateListModel>();
		List<PrivateListModel> list1 = new ArrayList<PrivateListModel>();
		List<PrivateListModel> list2 = new ArrayList<PrivateListModel>();
		List<PrivateListModel> list3 = new ArrayList<PrivateListModel>();
		List<PrivateListModel> list4 = new ArrayList<PrivateListModel>();
		List<PrivateListModel> list5 = new ArrayList<PrivateListModel>();
		List<PrivateListModel> list6 = new ArrayList<PrivateListModel>();
		for (PrivateListModel privatelist : CoachListDeailt.getPrivateList()) {
			// startTime is parsed as a long and turned into a day string. Integer.parseInt then
			// drops any leading zero: "07" becomes "7", which equals the text of the tab showing
			// 7. A non-numeric time throws here, in the handler.
			String startDay = TimeUtils.paserDayTime(Long.parseLong(privatelist
					.getStartTime()));
			String str = String.valueOf(Integer.parseInt(startDay));
			Log.e("时间1", startDay);
			Log.e("时间1", str);
			// Matching uses only the day number shown on each tab, and the first tab that matches
			// wins. A session whose day matches none of the seven tabs goes into no list.
			if (str.equals(mtv_date[0].getText())) {
				Log.e("控件时间1", mtv_date[0].getText().toString());
				list0.add(privatelist);
			} else if (str.equals(mtv_date[1].getText())) {
				Log.e("控件时间2", mtv_date[1].getText().toString());
				list1.add(privatelist);
			} else if (str.equals(mtv_date[2].getText())) {
				Log.e("控件时间3", mtv_date[2].getText().toString());
				list2.add(privatelist);
			} else if (str.equals(mtv_date[3].getText())) {
				Log.e("控件时间4", mtv_date[3].getText().toString());
				list3.add(privatelist);
			} else if (str.equals(mtv_date[4].getText())) {
				Log.e("控件时间5", mtv_date[4].getText().toString());
				list4.add(privatelist);
			} else if (str.equals(mtv_date[5].getText())) {
				Log.e("控件时间6", mtv_date[5].getText().toString());
				list5.add(privatelist);
			} else if (str.equals(mtv_date[6].getText())) {
				Log.e("控件时间7", mtv_date[6].getText().toString());
				list6.add(privatelist);
			}
		}

		bundle.putSerializable("List_Today", (Serializable) list0);
		bundle.putSerializable("List_Tomorrow", (Serializable) list1);
		bundle.putSerializable("List_Three", (Serializable) list2);
		bundle.putSerializable("List_Four", (Serializable) list3);
		bundle.putSerializable("List_Five", (Serializable) list4);
		bundle.putSerializable("List_Sex", (Serializable) list5);
		bundle.putSerializable("List_Seven", (Serializable) list6);

		todayFragment = TodayFragment.MyFragment(bundle);
		tomorrowFragment = TomorrowFragment.MyFragment(bundle);
		threeFragment = ThreeFragment.MyFragment(bundle);
		fourFragment = FourthFragment.MyFragment(bundle);
		fiveFragment = FivethFragment.MyFragment(bundle);
		sexFragment = SexFragment.MyFragment(bundle);
		sevenFragment = SevenFragment.MyFragment(bundle);

		fragments = new Fragment[] { todayFragment, tomorrowFragment,
				threeFragment, fourFragment, fiveFragment, sexFragment,
				sevenFragment };

		// Allowing state loss lets this run after an async response even when the activity state
		// may already be saved, where a plain commit() throws. Only the selected day's fragment is
		// added now, in place of those of an earlier load; setSwitch adds the others on first use.
		getSupportFragmentManager().beginTransaction()
				.replace(R.id.coachdetail_fragment_container, fragments[Flag])
				.show(fragments[Flag]).commitAllowingStateLoss();
	}

	@Override
	public void apiOnFailure(int key, String strMsg) {
		super.apiOnFailure(key, strMsg);
		Log.e("教练详情", "教练详情=" + strMsg);
	}

	@Override
	public void apiOnSuccess(int key, String strMsg) {
		super.apiOnSuccess(key, strMsg);
		switch (key) {
		case APIKey.COACHDETAILS:
			Log.e("教练详情", "教练详情=" + strMsg);
			try {
				CoachListParser Json = gson.fromJson(strMsg,
						CoachListParser.class);
				// Only code 0 replaces the model. The UI work is posted to the handler instead of
				// being done here.
				if (Json.getCode() == 0) {
					CoachListDeailt = Json.getData();
					handler.sendEmptyMessage(0);
				}
			} catch (JsonSyntaxException e) {
				e.printStackTrace();
			} catch (Exception e) {
				e.printStackTrace();
			}
			break;
		}
	}

	/**
	 * Created again on each share tap. The button listeners read it from this field.
	 */
	private AlertDialog dialog;
	private IWeiboShareAPI mShareWeiboAPI = null;
	private BaseRequest mBaseRequest = null;

}
