/*
 * Shows a map screen in one of four modes, chosen by the integer extra FLAG. Mode 1 pins the
 * classes for a chosen day. Mode 2 pins one venue and offers a route to it. Mode 3 pins each
 * coach's photo at every venue of that coach. Mode 4 pins the venues from a bundle. onCreate binds
 * the views, starts the location client through InitMap, and then calls DifferentMap to build the
 * mode's markers. MarkerList is shared by the builders and onMarkerClick, which finds a tapped
 * marker by its index (or, in mode 3, by its title) to fill an info window. The first location fix
 * sets Star, which IntentMap needs before it can start a route.
 */
package com.pelveno.fitpasscustom.meetcoach;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.BitmapDescriptor;
import com.baidu.mapapi.map.BitmapDescriptorFactory;
import com.baidu.mapapi.map.InfoWindow;
import com.baidu.mapapi.map.MapPoi;
import com.baidu.mapapi.map.MapStatus;
import com.baidu.mapapi.map.MapStatusUpdate;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.Marker;
import com.baidu.mapapi.map.MarkerOptions;
import com.baidu.mapapi.map.MyLocationData;
import com.baidu.mapapi.map.OverlayOptions;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.navi.BaiduMapNavigation;
import com.baidu.mapapi.navi.NaviPara;
import com.baidu.mapapi.utils.DistanceUtil;
import com.pelveno.fitpasscustom.BaseActivity;
import com.pelveno.fitpasscustom.Choiceclass_listview_itemActivity;
import com.pelveno.fitpasscustom.R;
import com.pelveno.fitpasscustom.adapter.choiceclassAdapter_1;
import com.pelveno.fitpasscustom.adapter.choiceclassAdapter_2;
import com.pelveno.fitpasscustom.adapter.choiceclassAdapter_3;
import com.pelveno.fitpasscustom.adapter.choiceclassAdapter_4;
import com.pelveno.fitpasscustom.adapter.choiceclassAdapter_5;
import com.pelveno.fitpasscustom.adapter.choiceclassAdapter_6;
import com.pelveno.fitpasscustom.adapter.choiceclassAdapter_7;
import com.pelveno.fitpasscustom.bean.PrivateCoachList;
import com.pelveno.fitpasscustom.model.ClassListModel;
import com.pelveno.fitpasscustom.model.VenuesListModel;
import com.pelveno.fitpasscustom.network.APIKey;
import com.pelveno.fitpasscustom.network.NetworkRequest;
import com.pelveno.fitpasscustom.parser.PrivateCoachListParsing;
import com.pelveno.fitpasscustom.util.LocationUtil;
import com.pelveno.fitpasscustom.util.TimeUtils;
import com.pelveno.fitpasscustom.util.Utils;
import com.pelveno.fitpasscustom.views.RoundImageView;
import com.pelveno.fitpasscustom.views.SmartImageTask;
import com.google.gson.Gson;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.net.URISyntaxException;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/****************
 * 地图 界面
 ****************/

public class MapAty extends BaseActivity implements BaiduMap.OnMarkerClickListener,
		View.OnClickListener, BaiduMap.OnMapClickListener {
	/**
	 * Bound in initView. onDestroy sets it to null, and MyLocationListenner checks for null, so
	 * any fix that arrives after destruction is ignored.
	 */
	private MapView mMapView;
	private ImageView ming_back, ming_resetMap;
	private Intent intent, intent_BaiDuMap;
	/**
	 * Created, given its options and started in InitMap with myLocationListenner registered. The
	 * reset button registers the same listener again, and onDestroy stops the client.
	 */
	private LocationClient mLocClient;
	private BaiduMap mBaiduMap;
	private LinearLayout Time_Box;
	/**
	 * Destination coordinates, read from the bundle only in mode 2; in every other mode they stay
	 * 0. OneMarker treats a 0 in either one as missing and falls back to a fixed point.
	 */
	private double Nav_lat, Nav_lng;
	/**
	 * Kilometres from the first location fix to Nav_lat/Nav_lng, rounded up to one decimal. Only
	 * the mode 2 info window shows it.
	 */
	private double Distance;
	/**
	 * Star is the first location fix and the start of every route. End is the mode 2 destination,
	 * and Coach_End is the venue of the mode 4 marker tapped last.
	 */
	private LatLng Star, End, Coach_End;
	private String JSONState;
	private LocationUtil locationUtil;
	private Map<String, String> stringData;
	/**
	 * Mode 3 coach list. It is first read from the intent, then replaced by apiOnSuccess after a
	 * category search. Index i here matches pic index i and the title of every marker drawn for
	 * that coach.
	 */
	private List<PrivateCoachList> PrivateCoachList;
	/**
	 * Mode 4 venue list from the bundle; index i matches MarkerList index i.
	 */
	private List<VenuesListModel> VenuesListModel;
	// 当前定位的纬度和经度
	String[] locationStrings = new String[2];
	// 百度地图
	boolean isFirstLoc = true;// 是否首次定位
	/**
	 * A single listener instance, shared by InitMap and the reset button's registration.
	 */
	private MyLocationListenner myLocationListenner = new MyLocationListenner();
	/**
	 * Search results come back to apiOnSuccess under the key APIKey.PRIVATECOACHLIST.
	 */
	private NetworkRequest request = new NetworkRequest(this);
	// 自己数据封装
	private List<ClassListModel> MapMarkerlist = new ArrayList<ClassListModel>();// ListView界面的Marker集合
	/**
	 * Markers in the order they were added, with a null placeholder for each entry that could not
	 * be pinned. onMarkerClick depends on this order, so every redraw clears the list before
	 * adding to it.
	 */
	private List<Marker> MarkerList = new ArrayList<Marker>();// 每个Marker集合
	private PopupWindow pop_type, course_type;
	private InfoWindow mInfoWindow;
	/**
	 * flag is the screen mode from FLAG (1 to 4) and drives DifferentMap, the Time_Box click and
	 * onMarkerClick. FragMentId is the mode 1 day index, 0 to 6. BZ is used nowhere in this file.
	 */
	private int BZ = 0, FragMentId, flag;
	private Bundle bundle;
	/**
	 * TuanID and TuanClub hold the class tapped last in mode 1 and are read by its info window
	 * listener. ClassAddress also becomes the destination name in IntentMap.
	 */
	private String ClubName, ClassAddress, TuanID, TuanClub;
	private TextView map_type; // 检索状态
	/**
	 * Message 13, sent by apiOnSuccess after a category search, rebuilds the photo views for the
	 * new PrivateCoachList. The popup runnables are posted on this handler as well.
	 */
	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			case 13:
				// 私教数据获取成功
				flag_photo = 1;
				Log.e("DEV的测试---集合大小", PrivateCoachList.size() + "");
				// Views are rebuilt in list order, so pic index i is coach i, which
				// GetCoachPhotoMarker reads with pic.get(i). flag_photo restarts at 1 before the
				// new loads begin.
				pic = new ArrayList<View>();
				if (PrivateCoachList.size() > 0) {
					for (int i = 0; i < PrivateCoachList.size(); i++) {
						// 拿到RoundImageView对象
						View view = View.inflate(MapAty.this,
								R.layout.baidumap_marker, null);
						RoundImageView img = (RoundImageView) view
								.findViewById(R.id.Map_Coach);
						Log.e("开发者的TEST", "11111111111");
						img.setImageUrl(PrivateCoachList.get(i).getPhoto(),
								new SmartImageTask.OnCompleteListener() {
									@Override
									public void onComplete() {
										// Counts finished loads the same way as DifferentMap mode
										// 3: the load that finds the counter equal to the list
										// size draws every marker and unlocks the screen.
										if (flag_photo == PrivateCoachList
												.size()) {
											Log.e("开发者的TEST" + flag_photo,
													"222222");
											GetCoachPhotoMarker(PrivateCoachList);
											releaseScreen();
										} else {
											flag_photo++;
										}
									}
								});
						pic.add(view);
						Log.e("开发者的TEST==pic.size", pic.size() + "");
						Log.e("开发者的TEST==flag_photo", flag_photo + "");
					}
				} else {
					// An empty list gives no loads to wait for, so the lock taken when the option
					// was chosen is released here.
					showShortToast("数据未拉取成功");
					releaseScreen();
				}
				break;
			default:
				break;
			}
		}
	};
	/**
	 * Delay in milliseconds between retries while a popup waits for Time_Box to get a size.
	 */
	private int detchTime = 5;
	protected ImageLoader imageLoader = ImageLoader.getInstance();

	private DisplayImageOptions options;

	/**
	 * One inflated marker view per coach, in PrivateCoachList order; each is turned into an icon
	 * by getViewBitmap.
	 */
	private List<View> pic;
	/**
	 * Number of finished photo loads, starting at 1 rather than 0, which is why it is compared to
	 * the list size itself.
	 */
	private int flag_photo = 1;

	// 图标不同
	BitmapDescriptor bd1 = BitmapDescriptorFactory
			.fromResource(R.drawable.class_order_map_pin_sx);
	/**
	 * Along with bd1 above, bd2 to bd12 are the pins that GetMarker picks for class types "1" to
	 * "12". onDestroy recycles each descriptor declared here.
	 */
	BitmapDescriptor bd2 = BitmapDescriptorFactory
			.fromResource(R.drawable.class_order_map_pin_jz);
	BitmapDescriptor bd3 = BitmapDescriptorFactory
			.fromResource(R.drawable.class_order_map_yy);
	BitmapDescriptor bd4 = BitmapDescriptorFactory
			.fromResource(R.drawable.class_order_map_qx);
	BitmapDescriptor bd5 = BitmapDescriptorFactory
			.fromResource(R.drawable.class_order_map_trx);
	BitmapDescriptor bd6 = BitmapDescriptorFactory
			.fromResource(R.drawable.class_order_map_yj);
	BitmapDescriptor bd7 = BitmapDescriptorFactory
			.fromResource(R.drawable.class_order_map_yoy);
	BitmapDescriptor bd8 = BitmapDescriptorFactory
			.fromResource(R.drawable.class_order_map_zb);
	BitmapDescriptor bd9 = BitmapDescriptorFactory
			.fromResource(R.drawable.class_order_map_lm);
	BitmapDescriptor bd10 = BitmapDescriptorFactory
			.fromResource(R.drawable.class_order_map_qj);
	BitmapDescriptor bd11 = BitmapDescriptorFactory
			.fromResource(R.drawable.class_order_map_wd);
	BitmapDescriptor bd12 = BitmapDescriptorFactory
			.fromResource(R.drawable.class_order_map_ld);
	BitmapDescriptor bdA = BitmapDescriptorFactory
			.fromResource(R.drawable.class_order_map_pin);
	/**
	 * The single pin used by OneMarker and GetCoachMarker.
	 */
	BitmapDescriptor bdB = BitmapDescriptorFactory
			.fromResource(R.drawable.class_map_pin);

	/**
	 * Reset button: makes the next fix count as the first again, so the listener recentres the map
	 * on it and records a new Star and Distance.
	 */
	private View.OnClickListener clickListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			mMapView.setClickable(false);
			isFirstLoc = true;
			mLocClient.registerLocationListener(myLocationListenner);
		}
	};

	private View.OnClickListener backClickListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			finish();
		}
	};

	/**
	 * Binds the views and their click handlers. It must run before InitMap, which reads mMapView.
	 */
	private void initView() {
		mMapView = (MapView) findViewById(R.id.bmapView);
		ming_resetMap = (ImageView) findViewById(R.id.map_reset);
		ming_back = (ImageView) findViewById(R.id.map_back);
		Time_Box = (LinearLayout) findViewById(R.id.Time_Box);
		map_type = (TextView) findViewById(R.id.map_type);

		// 复位
		ming_resetMap.setOnClickListener(clickListener);

		// 返回
		ming_back.setOnClickListener(backClickListener);

		// 点击时间段显示下拉框
		Time_Box.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Only modes 1 and 3 have a popup. Modes 2 and 4 hide Time_Box in DifferentMap, so
				// a tap does nothing there.
				switch (flag) {
				case 1:
					ShowCoursePopupWindow();
					break;
				case 3:
					showtypepopupWindow();
					break;
				}

			}
		});
	}

	/**
	 * Renders a view that is not on screen into a bitmap for a marker icon. The view is measured
	 * with no size limit, laid out at its measured size and drawn into its drawing cache, which
	 * createBitmap turns into the returned bitmap.
	 */
	private Bitmap getViewBitmap(View addViewContent) {
		addViewContent.setDrawingCacheEnabled(true);
		addViewContent.measure(
				View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED),
				View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
		addViewContent.layout(0, 0, addViewContent.getMeasuredWidth(),
				addViewContent.getMeasuredHeight());

		addViewContent.buildDrawingCache();
		Bitmap cacheBitmap = addViewContent.getDrawingCache();
		return Bitmap.createBitmap(cacheBitmap);
	}

	/**
	 * The order matters: views are bound before InitMap uses mMapView, and the map exists before
	 * DifferentMap adds overlays.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.coachmap);

		initView();

		intent = getIntent();
		// FLAG defaults to 0, which matches no mode, so the map then opens with no markers and
		// Time_Box does nothing.
		flag = intent.getIntExtra("FLAG", 0);

		InitMap();
		DifferentMap();
		Log.e("BaiduMAP测试", MapMarkerlist.toString());
		Log.e("BaiduMAP测试", MarkerList.toString());
	}

	private void DifferentMap() {
		switch (flag) {
		case 1: // 私教预约约课列表
			// Mode 1: the bundle's day index picks the class list. The day label is the first
			// element of Utils.getAppointTime for that index, parsed as a long and formatted.
			bundle = intent.getBundleExtra("ChoiceClass");
			FragMentId = bundle.getInt("FragMentID");
			GetMarkerList(FragMentId);
			GetMarker();
			String[] appointTime0 = Utils.getAppointTime(FragMentId);
			map_type.setText(TimeUtils
					.MapPaserTime(Long.parseLong(appointTime0[0])));
			Time_Box.setBackgroundResource(R.drawable.class_order_map_date_bg);
			break;
		case 2: // 私教约课界面
			bundle = intent.getBundleExtra("ChoiceClass_Item");
			Nav_lat = bundle.getDouble("Lat");
			Nav_lng = bundle.getDouble("Lng");
			ClubName = bundle.getString("ClubName");
			ClassAddress = bundle.getString("ClassAddress");
			// End is handed to IntentMap by the info window's route button through onClick.
			End = new LatLng(Nav_lat, Nav_lng);
			Time_Box.setVisibility(View.INVISIBLE);
			OneMarker();
			break;
		case 3: // 在线找教练
			// Mode 3: the screen stays locked until every coach photo has finished loading and the
			// markers are drawn, or until the list is found empty.
			lockScreen(true);
			Time_Box.setBackgroundResource(R.drawable.coach_order_map_date_bg);

			PrivateCoachList = (List<PrivateCoachList>) intent
					.getSerializableExtra("coachlist");
			Log.e("开发者的TEST", PrivateCoachList.size() + "");

			// 读取头像
			pic = new ArrayList<View>();
			if (PrivateCoachList.size() > 0) {
				for (int i = 0; i < PrivateCoachList.size(); i++) {
					// 拿到RoundImageView对象
					View view = View.inflate(MapAty.this,
							R.layout.baidumap_marker, null);
					RoundImageView img = (RoundImageView) view
							.findViewById(R.id.Map_Coach);
					Log.e("开发者的TEST", "11111111111");
					img.setImageUrl(PrivateCoachList.get(i).getPhoto(),
							new SmartImageTask.OnCompleteListener() {

								@Override
								public void onComplete() {
									// Each finished load either adds one to flag_photo or, when it
									// already equals the list size, draws the markers. With 3
									// coaches, the first two loads raise the count to 2 and then
									// 3, and the third load draws the markers and releases the
									// screen.
									if (flag_photo == PrivateCoachList.size()) {
										Log.e("开发者的TEST" + flag_photo, "222222");
										GetCoachPhotoMarker(PrivateCoachList);
										releaseScreen();
									} else {
										flag_photo++;
									}
								}
							});
					pic.add(view);
				}

			} else {
				showShortToast("数据未拉取成功");
				releaseScreen();
			}
			break;
		case 4: // 场馆Marker定位
			// 本地图使用自己的图标
			bundle = intent.getBundleExtra("CoachDetailAty");
			// Mode 4 pins these venues with the plain pin and hides Time_Box, since there is
			// nothing to switch.
			VenuesListModel = (List<VenuesListModel>) bundle
					.getSerializable("VenuesListModel");
			GetCoachMarker(VenuesListModel);
			Time_Box.setVisibility(View.INVISIBLE);
			break;
		default:
			break;
		}
	}

	/**
	 * Adds one photo marker for each venue of each coach, using pic.get(i) as coach i's icon. The
	 * title is the coach index as text, which onMarkerClick parses back, so a coach with two
	 * venues gets two markers with the same title. A venue with an empty id gets a toast and adds
	 * nothing.
	 */
	private void GetCoachPhotoMarker(List<PrivateCoachList> PrivateCoachList) {
		if (PrivateCoachList.size() >= 1) {
			for (int i = 0; i < PrivateCoachList.size(); i++) {
				// 得到该教练的场馆列表
				List<VenuesListModel> VenuesListModel = PrivateCoachList
						.get(i).getVenue();
				Log.e("DEV的测试VenuesListModel",
						VenuesListModel.size() + "");
				for (int j = 0; j < VenuesListModel.size(); j++) {
					if (TextUtils.isEmpty(VenuesListModel.get(j).getId())) {
						showShortToast("未获取该场馆的信息");
					} else {
						// 拿到经纬
						double lat = Double.parseDouble(VenuesListModel.get(j)
								.getLat());
						double lng = Double.parseDouble(VenuesListModel.get(j)
								.getLng());
						// 定位到经纬的位置
						LatLng point = new LatLng(lat, lng);
						// 构建Marker图标
						OverlayOptions option1 = new MarkerOptions()
								.position(point).icon(
										BitmapDescriptorFactory
												.fromBitmap(getViewBitmap(pic
														.get(i))));
						// 在地图上添加Marker，并显示
						Marker marker = (Marker) mBaiduMap.addOverlay(option1);
						marker.setTitle(i + "");
						MarkerList.add(marker);
					}
				}
			}
		}

	}

	/**
	 * Pins each venue with bdB, in order. A venue whose latitude or longitude is the text "null"
	 * gets a toast and a null entry, so indexes stay aligned for onMarkerClick.
	 */
	private void GetCoachMarker(List<VenuesListModel> VenuesListModel) {
		if (VenuesListModel.size() >= 1) {
			for (int i = 0; i < VenuesListModel.size(); i++) {
				if ((VenuesListModel.get(i).getLat().equals("null"))
						|| (VenuesListModel.get(i).getLng().equals("null"))) {
					showShortToast("未获取该场馆的信息");
					// A null keeps MarkerList index i in step with VenuesListModel index i.
					MarkerList.add(null);
				} else {
					// 拿到经纬
					double lat = Double.parseDouble(VenuesListModel.get(i)
							.getLat());
					double lng = Double.parseDouble(VenuesListModel.get(i)
							.getLng());

					// When the first venue has coordinates, the location dot is placed on it. The
					// next fix from MyLocationListenner replaces this through its own
					// setMyLocationData call.
					if (i == 0) {
						MyLocationData locData = new MyLocationData.Builder()
								.accuracy(100).direction(0).latitude(lat)
								.longitude(lng).build();
						mBaiduMap.setMyLocationData(locData);
						Log.e("DEV的测试信息", "111111111111111111111111");
					}

					// 定位到经纬的位置
					LatLng point = new LatLng(lat, lng);
					// 构建Marker图标
					OverlayOptions option1 = new MarkerOptions().position(point)
							.icon(bdB);
					// 在地图上添加Marker，并显示
					Marker marker = (Marker) mBaiduMap.addOverlay(option1);
					MarkerList.add(marker);
				}
			}
		}

	}

	/**
	 * Pins the mode 2 destination, or a fixed fallback point when Nav_lat or Nav_lng is 0. Either
	 * way MarkerList ends with one marker at index 0, which onMarkerClick case 2 matches.
	 */
	private void OneMarker() {
		// 判断是否是私教约课
		if (Nav_lat != 0 && Nav_lng != 0) {
			// 定位到经纬的位置
			LatLng point = new LatLng(Nav_lat, Nav_lng);
			// 构建Marker图标
			OverlayOptions option1 = new MarkerOptions().position(point)
					.icon(bdB);
			// 在地图上添加Marker，并显示
			Marker marker = (Marker) mBaiduMap.addOverlay(option1);
			MarkerList.add(marker);
		} else {
			// 默认经纬度
			LatLng point = new LatLng(40.072978, 116.426548);
			// 构建Marker图标
			OverlayOptions option1 = new MarkerOptions().position(point)
					.icon(bdB);
			// 在地图上添加Marker，并显示
			Marker marker = (Marker) mBaiduMap.addOverlay(option1);
			MarkerList.add(marker);
		}

	}

	/**
	 * Enables the location layer and starts a client that asks for GPS, bd09ll coordinates and a
	 * fix every 1000 ms, each delivered to myLocationListenner. The map starts at zoom 13 with no
	 * scale or zoom controls, and this activity takes both marker taps and map taps.
	 */
	private void InitMap() {
		// 初始化地图界面
		mBaiduMap = mMapView.getMap();
		// 开启定位图层
		mBaiduMap.setMyLocationEnabled(true);
		// 定位初始化
		mLocClient = new LocationClient(getApplicationContext());

		// 注册定位监听
		mLocClient.registerLocationListener(myLocationListenner);
		LocationClientOption option = new LocationClientOption();
		option.setOpenGps(true);// 打开gps
		option.setCoorType("bd09ll"); // 设置坐标类型
		option.setScanSpan(1000);
		mLocClient.setLocOption(option);
		mLocClient.start();

		// 去除比例尺控件
		mMapView.showScaleControl(false);
		// 去除缩放按钮
		mMapView.showZoomControls(false);
		// 级别控制
		mBaiduMap.setMapStatus(MapStatusUpdateFactory
				.newMapStatus(new MapStatus.Builder().zoom(13).build()));

		// maker标记的点击事件
		mBaiduMap.setOnMarkerClickListener(this);
		mBaiduMap.setOnMapClickListener(this);

	}

	/**
	 * Replaces MapMarkerlist with the static class list of the adapter for day index 0 to 6. Any
	 * other index leaves the list as it was.
	 */
	private void GetMarkerList(int FragMentId) {
		switch (FragMentId) {
		case 0:
			MapMarkerlist.clear();
			MapMarkerlist.addAll(choiceclassAdapter_1.TuanClasslist_1);
			Log.e("tester", "是一吗");
			break;
		case 1:
			MapMarkerlist.clear();
			MapMarkerlist.addAll(choiceclassAdapter_2.TuanClasslist_2);
			break;
		case 2:
			MapMarkerlist.clear();
			MapMarkerlist.addAll(choiceclassAdapter_3.TuanClasslist_3);
			break;
		case 3:
			MapMarkerlist.clear();
			MapMarkerlist.addAll(choiceclassAdapter_4.TuanClasslist_4);
			break;
		case 4:
			MapMarkerlist.clear();
			MapMarkerlist.addAll(choiceclassAdapter_5.TuanClasslist_5);
			break;
		case 5:
			MapMarkerlist.clear();
			MapMarkerlist.addAll(choiceclassAdapter_6.TuanClasslist_6);
			break;
		case 6:
			MapMarkerlist.clear();
			MapMarkerlist.addAll(choiceclassAdapter_7.TuanClasslist_7);
			break;
		}

	}

	/**
	 * Adds one entry to MarkerList for each class, in order. A class gets a pin whose icon depends
	 * on its type, or a null when its venue lacks coordinates or its type is not "1" to "12".
	 * Types "3", "15" and "1" add a bd3 marker, a null, then a bd1 marker, so tapping the bd1 pin
	 * finds index 2.
	 */
	private void GetMarker() {
		if (MapMarkerlist.size() >= 1) {
			for (int i = 0; i < MapMarkerlist.size(); i++) {
				// 场馆经纬度缺失时提示
				if ((MapMarkerlist.get(i).getVenue().getLat().equals("null"))
						|| (MapMarkerlist.get(i).getVenue().getLng()
								.equals("null"))) {
					showShortToast("未获取该场馆的信息");
					// A null keeps MarkerList index i in step with MapMarkerlist index i.
					MarkerList.add(null);
				} else {
					// 拿到经纬
					double lat = Double.parseDouble(MapMarkerlist.get(i)
							.getVenue().getLat());
					double lng = Double.parseDouble(MapMarkerlist.get(i)
							.getVenue().getLng());
					// 定位到经纬的位置
					LatLng point = new LatLng(lat, lng);
					// 构建Marker图标
					if (MapMarkerlist.get(i).getType().equals("1")) {
						OverlayOptions option1 = new MarkerOptions().position(
								point).icon(bd1);
						// 在地图上添加Marker，并显示
						Marker marker = (Marker) mBaiduMap.addOverlay(option1);
						MarkerList.add(marker);
					} else if (MapMarkerlist.get(i).getType().equals("2")) {
						OverlayOptions option1 = new MarkerOptions().position(
								point).icon(bd2);
						// 在地图上添加Marker，并显示
						Marker marker = (Marker) mBaiduMap.addOverlay(option1);
						MarkerList.add(marker);
					} else if (MapMarkerlist.get(i).getType().equals("3")) {
						OverlayOptions option1 = new MarkerOptions().position(
								point).icon(bd3);
						// 在地图上添加Marker，并显示
						Marker marker = (Marker) mBaiduMap.addOverlay(option1);
						MarkerList.add(marker);
					} else if (MapMarkerlist.get(i).getType().equals("4")) {
						OverlayOptions option1 = new MarkerOptions().position(
								point).icon(bd4);
						// 在地图上添加Marker，并显示
						Marker marker = (Marker) mBaiduMap.addOverlay(option1);
						MarkerList.add(marker);
					} else if (MapMarkerlist.get(i).getType().equals("5")) {
						OverlayOptions option1 = new MarkerOptions().position(
								point).icon(bd5);
						// 在地图上添加Marker，并显示
						Marker marker = (Marker) mBaiduMap.addOverlay(option1);
						MarkerList.add(marker);
					} else if (MapMarkerlist.get(i).getType().equals("6")) {
						OverlayOptions option1 = new MarkerOptions().position(
								point).icon(bd6);
						// 在地图上添加Marker，并显示
						Marker marker = (Marker) mBaiduMap.addOverlay(option1);
						MarkerList.add(marker);
					} else if (MapMarkerlist.get(i).getType().equals("7")) {
						OverlayOptions option1 = new MarkerOptions().position(
								point).icon(bd7);
						// 在地图上添加Marker，并显示
						Marker marker = (Marker) mBaiduMap.addOverlay(option1);
						MarkerList.add(marker);
					} else if (MapMarkerlist.get(i).getType().equals("8")) {
						OverlayOptions option1 = new MarkerOptions().position(
								point).icon(bd8);
						// 在地图上添加Marker，并显示
						Marker marker = (Marker) mBaiduMap.addOverlay(option1);
						MarkerList.add(marker);
					} else if (MapMarkerlist.get(i).getType().equals("9")) {
						OverlayOptions option1 = new MarkerOptions().position(
								point).icon(bd9);
						// 在地图上添加Marker，并显示
						Marker marker = (Marker) mBaiduMap.addOverlay(option1);
						MarkerList.add(marker);
					} else if (MapMarkerlist.get(i).getType().equals("10")) {
						OverlayOptions option1 = new MarkerOptions().position(
								point).icon(bd10);
						// 在地图上添加Marker，并显示
						Marker marker = (Marker) mBaiduMap.addOverlay(option1);
						MarkerList.add(marker);
					} else if (MapMarkerlist.get(i).getType().equals("11")) {
						OverlayOptions option1 = new MarkerOptions().position(
								point).icon(bd11);
						// 在地图上添加Marker，并显示
						Marker marker = (Marker) mBaiduMap.addOverlay(option1);
						MarkerList.add(marker);
					} else if (MapMarkerlist.get(i).getType().equals("12")) {
						OverlayOptions option1 = new MarkerOptions().position(
								point).icon(bd12);
						// 在地图上添加Marker，并显示
						Marker marker = (Marker) mBaiduMap.addOverlay(option1);
						MarkerList.add(marker);
					} else {
						MarkerList.add(null);
					}
				}
			}
		}
	}

	@Override
	protected void onPause() {
		// The activity's pause and resume are passed on to the MapView, as the map SDK expects.
		super.onPause();
		// 重要
		mMapView.onPause();
	}

	@Override
	protected void onResume() {
		super.onResume();
		// 重要
		mMapView.onResume();
	}

	@Override
	protected void onDestroy() {
		// Stops location updates and releases the map and the icon descriptors. Clearing mMapView
		// makes the listener skip any fix that arrives late.
		super.onDestroy();
		// ***释放
		mLocClient.stop();
		// 关闭定位图层
		mBaiduMap.setMyLocationEnabled(false);
		// 重要
		mMapView.onDestroy();
		// 重要
		mMapView = null;
		// 释放图片
		bd1.recycle();
		bd2.recycle();
		bd3.recycle();
		bd4.recycle();
		bd5.recycle();
		bd6.recycle();
		bd7.recycle();
		bd8.recycle();
		bd9.recycle();
		bd10.recycle();
		bd11.recycle();
		bd12.recycle();
		bdA.recycle();
		bdB.recycle();
	}

	/**
	 * 定位SDK监听函数
	 */
	public class MyLocationListenner implements BDLocationListener {
		@Override
		public void onReceiveLocation(BDLocation location) {
			// Each fix moves the location dot; its direction is fixed at 100. Only the first fix
			// after start or a reset records locationStrings and Star, works out Distance and
			// moves the map to the user.
			if (location != null && mMapView != null) {
				MyLocationData locData = new MyLocationData.Builder()
						.accuracy(location.getRadius())
						// 此处设置开发者获取到的方向信息，顺时针0-360
						.direction(100).latitude(location.getLatitude())
						.longitude(location.getLongitude()).build();
				mBaiduMap.setMyLocationData(locData);
				// Distance rounds up to one decimal: 2345 m gives 2.345 × 10 = 23.45, ceil makes
				// it 24, and dividing by 10 gives 2.4 km.
				if (isFirstLoc) {
					isFirstLoc = false;
					locationStrings[0] = String.valueOf(location.getLatitude());
					locationStrings[1] = String
							.valueOf(location.getLongitude());
					Star = new LatLng(location.getLatitude(),
							location.getLongitude());

					// 计算 当前经纬度距离目的地距离
					double dis1 = DistanceUtil.getDistance(Star, new LatLng(
							Nav_lat, Nav_lng));
					// 保留1位小数点
					Distance = Math.ceil(dis1 / 1000 * 10) / 10;

					Log.e("messi", "location.getLatitude()="
							+ location.getLatitude()
							+ "location.getLongitude()="
							+ location.getLongitude());
					MapStatusUpdate u = MapStatusUpdateFactory
							.newLatLng(Star);
					mBaiduMap.animateMapStatus(u);
				}
			}
		}

		/**
		 * Empty; only onReceiveLocation does any work.
		 */
		public void onReceivePoi(BDLocation poiLocation) {
		}
	}

	/**
	 * Marker的点击事件 -- 弹出对话框
	 */
	@Override
	public boolean onMarkerClick(Marker marker) {
		// Builds an info window for the tapped marker from the data of the current mode and
		// returns true to mark the tap as handled.
		View view;
		switch (flag) {
		// 私教预约界面的Marker
		case 1:
			// The window is drawn from a bitmap of this view, so a tap reaches the InfoWindow
			// listener, which opens the class detail with TuanID and TuanClub.
			view = View.inflate(this, R.layout.choiceclass_item_map, null);
			// 初始化控件
			TextView map_item_name = (TextView) view
					.findViewById(R.id.map_item_name);
			TextView map_item_money = (TextView) view
					.findViewById(R.id.map_item_money);
			TextView map_item_time1 = (TextView) view
					.findViewById(R.id.map_item_time1);
			TextView map_item_time2 = (TextView) view
					.findViewById(R.id.map_item_time2);
			TextView map_item_num = (TextView) view
					.findViewById(R.id.map_item_num);
			TextView map_item_address = (TextView) view
					.findViewById(R.id.map_item_address);
			ImageView img_star_1 = (ImageView) view
					.findViewById(R.id.img_star_1);
			ImageView img_star_2 = (ImageView) view
					.findViewById(R.id.img_star_2);
			ImageView img_star_3 = (ImageView) view
					.findViewById(R.id.img_star_3);
			ImageView img_star_4 = (ImageView) view
					.findViewById(R.id.img_star_4);
			ImageView img_star_5 = (ImageView) view
					.findViewById(R.id.img_star_5);

			// 设置数据
			for (int i = 0; i < MarkerList.size(); i++) {
				// Finds the tapped marker by position. Index i in MarkerList is read as index i in
				// MapMarkerlist: GetMarker adds one marker, or a null for an entry it cannot place,
				// per entry, in order.
				if (marker == MarkerList.get(i)) {
					// Start and end times are strings parsed as long, and the rating is parsed as
					// an int for the star images.
					map_item_name.setText(MapMarkerlist.get(i).getName());
					map_item_money.setText("￥ "
							+ MapMarkerlist.get(i).getPrice());
					map_item_time1.setText(TimeUtils.paserTime(Long
							.parseLong(MapMarkerlist.get(i).getStartTime())));
					Utils.timePading(
							map_item_time2,
							Long.parseLong(MapMarkerlist.get(i).getStartTime()),
							Long.parseLong(MapMarkerlist.get(i).getEndTime()));
					map_item_num.setText(MapMarkerlist.get(i).getPlaces()
							+ "个名额");
					map_item_address.setText(MapMarkerlist.get(i).getVenue()
							.getVenue());
					Utils.star_num(
							Integer.parseInt(MapMarkerlist.get(i)
									.getEvaluation()), img_star_1, img_star_2,
							img_star_3, img_star_4, img_star_5);
					TuanID = MapMarkerlist.get(i).getId();
					TuanClub = MapMarkerlist.get(i).getVenue().getVenue();
				}
			}
			InfoWindow.OnInfoWindowClickListener listener = new InfoWindow.OnInfoWindowClickListener() {
				@Override
				public void onInfoWindowClick() {
					Intent intent = new Intent(MapAty.this,
							Choiceclass_listview_itemActivity.class);
					intent.putExtra("ID", TuanID);
					intent.putExtra("CLUB", TuanClub);
					startActivity(intent);
				}
			};
			// The -80 passed below is the window's vertical offset from the marker position.
			LatLng ll = marker.getPosition();
			mInfoWindow = new InfoWindow(BitmapDescriptorFactory.fromView(view),
					ll, -80, listener);
			mBaiduMap.showInfoWindow(mInfoWindow);
			break;
		// 私教约课界面的Marker
		case 2:
			// Mode 2 gives InfoWindow the live view rather than a bitmap, so the Map_Navi button
			// can use this activity's onClick, which routes to End.
			view = View.inflate(this, R.layout.choiceclass_item_map_2, null);
			// 初始化控件
			TextView map_item_name_1 = (TextView) view
					.findViewById(R.id.map_item_name);
			TextView map_item_time1_1 = (TextView) view
					.findViewById(R.id.map_item_time1);
			TextView map_item_address_1 = (TextView) view
					.findViewById(R.id.map_item_address);
			RelativeLayout Map_Navi = (RelativeLayout) view
					.findViewById(R.id.Map_Navi);

			// 设置数据
			for (int i = 0; i < MarkerList.size(); i++) {
				if (marker == MarkerList.get(i)) {
					map_item_name_1.setText(ClubName);
					map_item_time1_1.setText(ClassAddress);
					map_item_address_1.setText("距我" + Distance + "公里");
					// 点击事件
					Map_Navi.setOnClickListener(this);
				}
			}

			LatLng ll1 = marker.getPosition();
			mInfoWindow = new InfoWindow(view, ll1, -50);
			mBaiduMap.showInfoWindow(mInfoWindow);
			break;
		case 3: // 在线找教练Marker
			view = View.inflate(this, R.layout.choiceclass_item_map_photo, null);
			// 初始化控件
			TextView map_item_name_3 = (TextView) view
					.findViewById(R.id.map_item_name);
			TextView map_item_money_3 = (TextView) view
					.findViewById(R.id.map_item_money);
			TextView map_item_address_3 = (TextView) view
					.findViewById(R.id.map_item_address);
			ImageView img_star_1_3 = (ImageView) view
					.findViewById(R.id.img_star_1);
			ImageView img_star_2_3 = (ImageView) view
					.findViewById(R.id.img_star_2);
			ImageView img_star_3_3 = (ImageView) view
					.findViewById(R.id.img_star_3);
			ImageView img_star_4_3 = (ImageView) view
					.findViewById(R.id.img_star_4);
			ImageView img_star_5_3 = (ImageView) view
					.findViewById(R.id.img_star_5);
			TextView tv1 = (TextView) view.findViewById(R.id.tv1);
			TextView tv2 = (TextView) view.findViewById(R.id.tv2);
			TextView tv3 = (TextView) view.findViewById(R.id.tv3);

			// 设置数据
			Log.e("MARKER的标签", marker.getTitle());
			// The title is the coach index set by GetCoachPhotoMarker. This local flag hides the
			// mode field only inside this case.
			int flag = Integer.parseInt(marker.getTitle());
			map_item_name_3.setText(PrivateCoachList.get(flag).getName());
			map_item_money_3.setText("￥ "
					+ PrivateCoachList.get(flag).getPrice());
			map_item_address_3.setText(PrivateCoachList.get(flag).getDistance()
					+ "KM");

			Utils.star_num_1(
					Utils.star_count(PrivateCoachList.get(flag).getStar()),
					img_star_1_3, img_star_2_3, img_star_3_3, img_star_4_3,
					img_star_5_3);
			DisPlay_Donut(tv1, tv2, tv3, PrivateCoachList.get(flag));

			// 手机距离教练的距离
			final int CoachID = Integer.parseInt(PrivateCoachList.get(flag)
					.getCoachId());
			final double Distance = Double.parseDouble(PrivateCoachList.get(
					flag).getDistance());

			Log.e("DEV的测试", Distance + "KM");

			InfoWindow.OnInfoWindowClickListener listener3 = new InfoWindow.OnInfoWindowClickListener() {
				@Override
				public void onInfoWindowClick() {
					Intent intent = new Intent(MapAty.this,
							CoachDetailAty.class);
					intent.putExtra("CoachID", CoachID);
					intent.putExtra("Distance", Distance);
					startActivity(intent);
				}
			};

			LatLng ll3 = marker.getPosition();
			mInfoWindow = new InfoWindow(BitmapDescriptorFactory.fromView(view),
					ll3, -80, listener3);
			mBaiduMap.showInfoWindow(mInfoWindow);
			break;
		case 4: // 场馆Marker定位
			// Like mode 2, this window holds a live view. Its button routes to Coach_End, which
			// the loop below sets from the tapped venue's coordinates.
			view = View.inflate(this, R.layout.choicecoach_item_map, null);
			// 初始化控件
			TextView map_item_name_4 = (TextView) view
					.findViewById(R.id.map_item_name);
			TextView map_item_address_4 = (TextView) view
					.findViewById(R.id.map_item_address);
			LinearLayout Map_Navi_1 = (LinearLayout) view
					.findViewById(R.id.Map_Navi_1);
			Map_Navi_1.setVisibility(View.VISIBLE);

			// Position lookup again: index i in MarkerList is read as index i in VenuesListModel,
			// matching the order GetCoachMarker added markers (a null for a venue it skipped).
			for (int i = 0; i < MarkerList.size(); i++) {
				if (marker == MarkerList.get(i)) {
					map_item_name_4.setText(VenuesListModel.get(i).getName());
					map_item_address_4.setText(VenuesListModel.get(i)
							.getAddress());
					Coach_End = new LatLng(Double.parseDouble(VenuesListModel
							.get(i).getLat()), Double.parseDouble(
							VenuesListModel.get(i).getLng()));
					// 点击事件
					Map_Navi_1.setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							IntentMap(Coach_End);
						}
					});
				}
			}
			LatLng ll2 = marker.getPosition();
			mInfoWindow = new InfoWindow(view, ll2, -60);
			mBaiduMap.showInfoWindow(mInfoWindow);
			break;
		}
		return true;
	}

	/**
	 * Fills the three speciality labels in a mode 3 info window; unused labels are INVISIBLE, so
	 * they keep their space.
	 */
	private void DisPlay_Donut(TextView tv1, TextView tv2, TextView tv3,
			PrivateCoachList privatecoachlist) {
		// Shows as many speciality labels as there are specialities, from 0 to 3. A count above 3
		// shows the first three.
		switch (Math.min(3, privatecoachlist.getSpeciality().size())) {
		case 0:
			tv1.setVisibility(View.INVISIBLE);
			tv2.setVisibility(View.INVISIBLE);
			tv3.setVisibility(View.INVISIBLE);
			break;
		case 1:
			tv1.setVisibility(View.VISIBLE);
			tv1.setText(privatecoachlist.getSpeciality().get(0)
					.getName());
			tv2.setVisibility(View.INVISIBLE);
			tv3.setVisibility(View.INVISIBLE);
			break;
		case 2:
			tv1.setVisibility(View.VISIBLE);
			tv2.setVisibility(View.VISIBLE);
			tv1.setText(privatecoachlist.getSpeciality().get(0)
					.getName());
			tv2.setText(privatecoachlist.getSpeciality().get(1)
					.getName());
			tv3.setVisibility(View.INVISIBLE);
			break;
		case 3:
			tv1.setVisibility(View.VISIBLE);
			tv2.setVisibility(View.VISIBLE);
			tv3.setVisibility(View.VISIBLE);
			tv1.setText(privatecoachlist.getSpeciality().get(0)
					.getName());
			tv2.setText(privatecoachlist.getSpeciality().get(1)
					.getName());
			tv3.setText(privatecoachlist.getSpeciality().get(2)
					.getName());
			break;
		}
	}

	/**
	 * Starts a route from Star, the first location fix, to end, and needs both: before the first
	 * fix it only shows a toast. When the map app is installed it opens a driving route through an
	 * intent URI; a URI that fails to parse is printed and nothing opens. Otherwise a dialog
	 * offers to get the app.
	 */
	private void IntentMap(LatLng end) {
		if (Star != null && end != null) {
			NaviPara para = new NaviPara();

			para.startPoint = Star;

			para.startName = "从这里开始";

			para.endPoint = end;

			para.endName = "到这里结束";

			// 判断百度地图是否存在

			if (isAvilible(this, "com.baidu.BaiduMap")) {

				try {

					// The destination name comes from ClassAddress, which only mode 2 sets.
					intent_BaiDuMap = Intent
							.getIntent("intent://map/direction?"
									+ "origin=latlng:" + Star.latitude + ","
									+ Star.longitude + "|name:我的位置"
									+ "&destination=latlng:" + end.latitude
									+ "," + end.longitude + "|name:"
									+ ClassAddress + "&mode=driving&region="
									+ "北京"
									+ "&src=示例公司|ExampleApp#Intent;"
									+ "scheme=bdapp;package=com.baidu.BaiduMap;end");

					startActivity(intent_BaiDuMap);

				} catch (URISyntaxException e) {

					e.printStackTrace();

				}

			} else {

				// 提示用户安装百度地图app或app版本过低

				AlertDialog.Builder builder = new AlertDialog.Builder(this);
				builder.setMessage("您尚未安装百度地图app或app版本过低，点击确认安装？");
				builder.setTitle("提示");
				builder.setPositiveButton("确认",
						new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog,
									int which) {
								dialog.dismiss();
								BaiduMapNavigation.getLatestBaiduMapApp(MapAty.this);
							}
						});

				builder.setNegativeButton("取消",
						new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog,
									int which) {
								dialog.dismiss();
							}
						});

				builder.create().show();

			}
		} else {
			Toast.makeText(this, "获取经纬度失败", Toast.LENGTH_SHORT).show();
		}
	}

	/**
	 * True when packageName is among all installed packages. A null package list counts as not
	 * installed.
	 */
	private boolean isAvilible(Context context, String packageName) {

		final PackageManager packageManager = context.getPackageManager();// 获取packagemanager

		List<PackageInfo> packageInfos = packageManager
				.getInstalledPackages(0);// 获取所有已安装程序的包信息

		List<String> packageNames = new ArrayList<String>();// 用于存储所有已安装程序的包名

		// 从pinfo中将包名字逐一取出，压入pName list中

		if (packageInfos != null) {

			for (int i = 0; i < packageInfos.size(); i++) {

				String packName = packageInfos.get(i).packageName;

				packageNames.add(packName);

			}

		}

		return packageNames.contains(packageName);// 判断packageNames中是否有目标程序的包名，有TRUE，没有FALSE

	}

	// 点击事件
	@Override
	public void onClick(View v) {
		// Only the mode 2 Map_Navi button uses this listener.
		switch (v.getId()) {
		case R.id.Map_Navi:
			IntentMap(End);
			break;
		}
	}

	// 地图点击事件
	@Override
	public void onMapClick(LatLng arg0) {
		// A tap on the bare map closes whichever info window is open.
		mBaiduMap.hideInfoWindow();
	}

	@Override
	public boolean onMapPoiClick(MapPoi arg0) {
		// Returning false leaves the handling of POI taps to the map.
		return false;
	}

	// 在线找教练弹出框类型设置
	private void showtypepopupWindow() {

		// Built once, on first open, and reused afterwards. Its width is Time_Box's width at that
		// moment.
		if (pop_type == null) {
			// 获取LayoutInflater实例
			LayoutInflater layoutInflater = (LayoutInflater) getSystemService(LAYOUT_INFLATER_SERVICE);
			View view = layoutInflater.inflate(R.layout.mapaty_popup_window,
					null);
			pop_type = new PopupWindow(view, Time_Box.getWidth(),
					LayoutParams.WRAP_CONTENT);
			pop_type.setOutsideTouchable(true);
			pop_type.setOnDismissListener(new PopupWindow.OnDismissListener() {
				@Override
				public void onDismiss() {
				}
			});

			// 设置背景
			pop_type.setBackgroundDrawable(new BitmapDrawable());

			// 设置点击popupwindow外屏幕其它地方消失
			pop_type.setTouchInterceptor(new View.OnTouchListener() {
				@Override
				public boolean onTouch(View view, MotionEvent event) {
					// Touches outside the popup dismiss it and are consumed; other touches go
					// through as usual.
					if (event.getAction() == MotionEvent.ACTION_OUTSIDE) {
						pop_type.dismiss();
						return true;
					}
					return false;
				}
			});

			// popupwind控件初始化
			final TextView tv_01 = (TextView) view
					.findViewById(R.id.popup_window_all);
			final TextView tv_02 = (TextView) view
					.findViewById(R.id.popup_window_moulding);
			final TextView tv_03 = (TextView) view
					.findViewById(R.id.popup_window_defatting);
			final TextView tv_04 = (TextView) view
					.findViewById(R.id.popup_window_aerobic);
			final TextView tv_05 = (TextView) view
					.findViewById(R.id.popup_window_appliance);
			final TextView tv_06 = (TextView) view
					.findViewById(R.id.popup_window_trx);
			final TextView tv_07 = (TextView) view
					.findViewById(R.id.popup_window_yoga);
			final TextView tv_08 = (TextView) view
					.findViewById(R.id.popup_window_swim);
			final TextView tv_09 = (TextView) view
					.findViewById(R.id.popup_window_zumba);
			final TextView tv_10 = (TextView) view
					.findViewById(R.id.popup_window_laymay);
			final TextView tv_11 = (TextView) view
					.findViewById(R.id.popup_window_boxing);
			final TextView tv_12 = (TextView) view
					.findViewById(R.id.popup_window_dance);
			final TextView tv_13 = (TextView) view
					.findViewById(R.id.popup_window_Latin);
			// 设置监听
			tv_01.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// Every one of the thirteen options does the same steps with its own category
					// code. CleanList runs after the request and removes the old markers and data,
					// so message 13 redraws from empty lists.
					map_type.setText(tv_01.getText().toString());
					pop_type.dismiss();
					// 手机锁屏
					lockScreen(true);

					Log.e("DEV测试金唯独", locationStrings[0] + locationStrings[1]);
					// PRIVATECOACHLIST is the key apiOnSuccess switches on. The second argument is the
					// category code, "0" to "12", in the order of the thirteen options. The last
					// two arguments are the first-fix latitude and longitude; they stay null until
					// a fix has arrived.
					request.getPrivatecoachList(APIKey.PRIVATECOACHLIST, "0", null, null, null,
							"1", locationStrings[0], locationStrings[1]);
					CleanList();
				}
			});
			tv_02.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					map_type.setText(tv_02.getText().toString());
					pop_type.dismiss();
					// 手机锁屏
					lockScreen(true);

					Log.e("DEV测试金唯独", locationStrings[0] + locationStrings[1]);
					request.getPrivatecoachList(APIKey.PRIVATECOACHLIST, "1", null, null, null,
							"1", locationStrings[0], locationStrings[1]);
					CleanList();
				}
			});
			tv_03.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					map_type.setText(tv_03.getText().toString());
					pop_type.dismiss();
					// 手机锁屏
					lockScreen(true);

					Log.e("DEV测试金唯独", locationStrings[0] + locationStrings[1]);
					request.getPrivatecoachList(APIKey.PRIVATECOACHLIST, "2", null, null, null,
							"1", locationStrings[0], locationStrings[1]);
					CleanList();
				}
			});
			tv_04.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					map_type.setText(tv_04.getText().toString());
					pop_type.dismiss();
					// 手机锁屏
					lockScreen(true);

					Log.e("DEV测试金唯独", locationStrings[0] + locationStrings[1]);
					request.getPrivatecoachList(APIKey.PRIVATECOACHLIST, "3", null, null, null,
							"1", locationStrings[0], locationStrings[1]);
					CleanList();
				}
			});
			tv_05.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					map_type.setText(tv_05.getText().toString());
					pop_type.dismiss();
					// 手机锁屏
					lockScreen(true);

					Log.e("DEV测试金唯独", locationStrings[0] + locationStrings[1]);
					request.getPrivatecoachList(APIKey.PRIVATECOACHLIST, "4", null, null, null,
							"1", locationStrings[0], locationStrings[1]);
					CleanList();
				}
			});
			tv_06.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					map_type.setText(tv_06.getText().toString());
					pop_type.dismiss();
					// 手机锁屏
					lockScreen(true);

					Log.e("DEV测试金唯独", locationStrings[0] + locationStrings[1]);
					request.getPrivatecoachList(APIKey.PRIVATECOACHLIST, "5", null, null, null,
							"1", locationStrings[0], locationStrings[1]);
					CleanList();
				}
			});
			tv_07.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					map_type.setText(tv_07.getText().toString());
					pop_type.dismiss();
					// 手机锁屏
					lockScreen(true);

					Log.e("DEV测试金唯独", locationStrings[0] + locationStrings[1]);
					request.getPrivatecoachList(APIKey.PRIVATECOACHLIST, "6", null, null, null,
							"1", locationStrings[0], locationStrings[1]);
					CleanList();
				}
			});
			tv_08.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					map_type.setText(tv_08.getText().toString());
					pop_type.dismiss();
					// 手机锁屏
					lockScreen(true);

					Log.e("DEV测试金唯独", locationStrings[0] + locationStrings[1]);
					request.getPrivatecoachList(APIKey.PRIVATECOACHLIST, "7", null, null, null,
							"1", locationStrings[0], locationStrings[1]);
					CleanList();
				}
			});
			tv_09.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					map_type.setText(tv_09.getText().toString());
					pop_type.dismiss();
					// 手机锁屏
					lockScreen(true);

					Log.e("DEV测试金唯独", locationStrings[0] + locationStrings[1]);
					request.getPrivatecoachList(APIKey.PRIVATECOACHLIST, "8", null, null, null,
							"1", locationStrings[0], locationStrings[1]);
					CleanList();
				}
			});
			tv_10.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					map_type.setText(tv_10.getText().toString());
					pop_type.dismiss();
					// 手机锁屏
					lockScreen(true);

					Log.e("DEV测试金唯独", locationStrings[0] + locationStrings[1]);
					request.getPrivatecoachList(APIKey.PRIVATECOACHLIST, "9", null, null, null,
							"1", locationStrings[0], locationStrings[1]);
					CleanList();
				}
			});
			tv_11.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					map_type.setText(tv_11.getText().toString());
					pop_type.dismiss();
					// 手机锁屏
					lockScreen(true);

					Log.e("DEV测试金唯独", locationStrings[0] + locationStrings[1]);
					request.getPrivatecoachList(APIKey.PRIVATECOACHLIST, "10", null, null, null,
							"1", locationStrings[0], locationStrings[1]);
					CleanList();
				}
			});
			tv_12.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					map_type.setText(tv_12.getText().toString());
					pop_type.dismiss();
					// 手机锁屏
					lockScreen(true);

					Log.e("DEV测试金唯独", locationStrings[0] + locationStrings[1]);
					request.getPrivatecoachList(APIKey.PRIVATECOACHLIST, "11", null, null, null,
							"1", locationStrings[0], locationStrings[1]);
					CleanList();
				}
			});
			tv_13.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					map_type.setText(tv_13.getText().toString());
					pop_type.dismiss();
					// 手机锁屏
					lockScreen(true);

					Log.e("DEV测试金唯独", locationStrings[0] + locationStrings[1]);
					request.getPrivatecoachList(APIKey.PRIVATECOACHLIST, "12", null, null, null,
							"1", locationStrings[0], locationStrings[1]);
					CleanList();
				}
			});
		}

		// Time_Box may have no size yet right after the screen opens. The runnable retries every
		// detchTime ms until it has a width and height, then shows the popup 2 px below it.
		Runnable showPopWindowRunnable = new Runnable() {
			@Override
			@SuppressLint("NewApi")
			public void run() {
				if (Time_Box != null && Time_Box.getWidth() > 0
						&& Time_Box.getHeight() > 0) {
					pop_type.showAsDropDown(Time_Box, 0, 2);
					pop_type.setFocusable(true);
					handler.removeCallbacks(this);
				} else {
					handler.postDelayed(this, detchTime);
				}
			}
		};

		handler.post(showPopWindowRunnable);
	}

	// 清除集合
	private void CleanList() {
		// Empties the coach list and the photo views and removes every marker from the map, so
		// message 13 starts again from index 0.
		PrivateCoachList.clear();
		pic.clear();
		for (Marker marker : MarkerList) {
			marker.remove();
		}
		MarkerList.clear();
	}

	// 回调函数
	@Override
	public void apiOnFailure(int key, String strMsg) {
		// Failures are left to BaseActivity's handling.
		super.apiOnFailure(key, strMsg);

	}

	@Override
	public void apiOnSuccess(int key, String strMsg) {
		super.apiOnSuccess(key, strMsg);

		// Only the PRIVATECOACHLIST key is handled. Code 0 means success: the parsed list replaces
		// PrivateCoachList and message 13 builds the markers on the handler. Any other code shows
		// a toast and unlocks the screen.
		switch (key) {
		case APIKey.PRIVATECOACHLIST: // 解析私教列表
			Log.e("私教列表", "私教列表=" + strMsg);
			Gson gson = new Gson();
			PrivateCoachListParsing entity = gson.fromJson(strMsg,
					PrivateCoachListParsing.class);
			if (entity.getCode() == 0) {
				// 成功
				PrivateCoachList = entity.getData();
				handler.sendEmptyMessage(13);
			} else {
				showShortToast("数据下载出错");
				releaseScreen();
			}
			break;
		}
	}

	// 约课
	private void ShowCoursePopupWindow() {

		// Built once, like pop_type. The seven option labels, dates for day indexes 0 to 6, are
		// set only when the popup is first built.
		if (course_type == null) {
			// 获取LayoutInflater实例
			LayoutInflater layoutInflater = (LayoutInflater) getSystemService(LAYOUT_INFLATER_SERVICE);
			View view = layoutInflater.inflate(
					R.layout.mapaty_choice_course_popup_window, null);
			course_type = new PopupWindow(view, Time_Box.getWidth(),
					LayoutParams.WRAP_CONTENT);
			course_type.setOutsideTouchable(true);
			course_type.setOnDismissListener(new PopupWindow.OnDismissListener() {
				@Override
				public void onDismiss() {
				}
			});

			// 设置背景
			course_type.setBackgroundDrawable(new BitmapDrawable());

			// 设置点击popupwindow外屏幕其它地方消失
			course_type.setTouchInterceptor(new View.OnTouchListener() {
				@Override
				public boolean onTouch(View view, MotionEvent event) {
					if (event.getAction() == MotionEvent.ACTION_OUTSIDE) {
						course_type.dismiss();
						return true;
					}
					return false;
				}
			});

			// popupwind控件初始化
			final TextView tv_01 = (TextView) view
					.findViewById(R.id.choice_course_popup_window_one);
			final TextView tv_02 = (TextView) view
					.findViewById(R.id.choice_course_popup_window_two);
			final TextView tv_03 = (TextView) view
					.findViewById(R.id.choice_course_popup_window_three);
			final TextView tv_04 = (TextView) view
					.findViewById(R.id.choice_course_popup_window_four);
			final TextView tv_05 = (TextView) view
					.findViewById(R.id.choice_course_popup_window_five);
			final TextView tv_06 = (TextView) view
					.findViewById(R.id.choice_course_popup_window_six);
			final TextView tv_07 = (TextView) view
					.findViewById(R.id.choice_course_popup_window_seven);

			// 按钮赋值
			String[] appointTime0 = Utils.getAppointTime(0);
			String[] appointTime1 = Utils.getAppointTime(1);
			String[] appointTime2 = Utils.getAppointTime(2);
			String[] appointTime3 = Utils.getAppointTime(3);
			String[] appointTime4 = Utils.getAppointTime(4);
			String[] appointTime5 = Utils.getAppointTime(5);
			String[] appointTime6 = Utils.getAppointTime(6);
			tv_01.setText(TimeUtils.MapPaserTime(Long
					.parseLong(appointTime0[0])));
			tv_02.setText(TimeUtils.MapPaserTime(Long
					.parseLong(appointTime1[0])));
			tv_03.setText(TimeUtils.MapPaserTime(Long
					.parseLong(appointTime2[0])));
			tv_04.setText(TimeUtils.MapPaserTime(Long
					.parseLong(appointTime3[0])));
			tv_05.setText(TimeUtils.MapPaserTime(Long
					.parseLong(appointTime4[0])));
			tv_06.setText(TimeUtils.MapPaserTime(Long
					.parseLong(appointTime5[0])));
			tv_07.setText(TimeUtils.MapPaserTime(Long
					.parseLong(appointTime6[0])));

			// 设置监听
			tv_01.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					map_type.setText(tv_01.getText().toString());
					// mBaiduMap.clear removes every overlay and MarkerList is emptied, so
					// GetMarker restarts at index 0 and onMarkerClick's index lookup matches the
					// new MapMarkerlist. The other six options do the same with their own day
					// index.
					mBaiduMap.clear();
					MarkerList.clear();
					GetMarkerList(0);
					GetMarker();
					course_type.dismiss();
				}
			});
			tv_02.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					map_type.setText(tv_02.getText().toString());
					mBaiduMap.clear();
					MarkerList.clear();
					GetMarkerList(1);
					GetMarker();
					course_type.dismiss();
				}
			});
			tv_03.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					map_type.setText(tv_03.getText().toString());
					mBaiduMap.clear();
					MarkerList.clear();
					GetMarkerList(2);
					GetMarker();
					course_type.dismiss();
				}
			});
			tv_04.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					map_type.setText(tv_04.getText().toString());
					mBaiduMap.clear();
					MarkerList.clear();
					GetMarkerList(3);
					GetMarker();
					course_type.dismiss();
				}
			});
			tv_05.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					map_type.setText(tv_05.getText().toString());
					mBaiduMap.clear();
					MarkerList.clear();
					GetMarkerList(4);
					GetMarker();
					course_type.dismiss();
				}
			});
			tv_06.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					map_type.setText(tv_06.getText().toString());
					mBaiduMap.clear();
					MarkerList.clear();
					GetMarkerList(5);
					GetMarker();
					course_type.dismiss();
				}
			});
			tv_07.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					map_type.setText(tv_07.getText().toString());
					mBaiduMap.clear();
					MarkerList.clear();
					GetMarkerList(6);
					GetMarker();
					course_type.dismiss();
				}
			});

		}

		// Uses the same wait-for-size loop as the category popup, but shows this popup with no gap
		// below Time_Box.
		Runnable showPopWindowRunnable = new Runnable() {
			@Override
			@SuppressLint("NewApi")
			public void run() {
				if (Time_Box != null && Time_Box.getWidth() > 0
						&& Time_Box.getHeight() > 0) {
					course_type.showAsDropDown(Time_Box, 0, 0);
					course_type.setFocusable(true);
					handler.removeCallbacks(this);
				} else {
					handler.postDelayed(this, detchTime);
				}
			}
		};

		handler.post(showPopWindowRunnable);
	}
}
