/*
 * Shows the signed-in user's booked group classes as a paged list that grows by load-more and
 * resets on pull-to-refresh. Every load calls getUserJoinTuanList with the stored access token.
 * The reply reaches apiOnSuccess, parserJSONString appends its rows to Myclasslist, and a message
 * to the handler updates the empty hint and hands the rows to the adapter. The create, resume,
 * refresh and load-more paths all share page and Myclasslist: page names the last page requested,
 * and Myclasslist holds every row received since the last clear. Tapping a row opens one of three
 * order screens, chosen by order status and read from the adapter's static list.
 */
package com.pelveno.fitpasscustom.me;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.widget.SwipeRefreshLayout;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.pelveno.fitpasscustom.BaseActivity;
import com.pelveno.fitpasscustom.Choiceclass_order_detailsActivity;
import com.pelveno.fitpasscustom.Choiceclass_order_endActivity;
import com.pelveno.fitpasscustom.Choiceclass_subscribeActivity;
import com.pelveno.fitpasscustom.R;
import com.pelveno.fitpasscustom.adapter.My_TuanClassAdapter;
import com.pelveno.fitpasscustom.bean.CoachInfo;
import com.pelveno.fitpasscustom.bean.MyClassList;
import com.pelveno.fitpasscustom.bean.OrderInfo;
import com.pelveno.fitpasscustom.bean.Venue;
import com.pelveno.fitpasscustom.model.EvaluateListModel;
import com.pelveno.fitpasscustom.network.APIKey;
import com.pelveno.fitpasscustom.network.NetworkRequest;
import com.pelveno.fitpasscustom.util.SettingUtils;
import com.pelveno.fitpasscustom.views.BounceListView;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class MyAllClassAty extends BaseActivity implements AdapterView.OnItemClickListener, SwipeRefreshLayout.OnRefreshListener, View.OnClickListener, BounceListView.OnLoadMore {

	private NetworkRequest request = new NetworkRequest(this);
	private BounceListView mlistview;
	private String token;
	/**
	 * Last page requested, counted from 1. loadMore raises it by one per extra page and only the
	 * refresh path sets it back to 1, while onResume keeps it to size its reload.
	 */
	private int page = 1;
	/**
	 * Page size, sent as a string. loadMore and onResume hard-code 10 in their own arithmetic, so
	 * the two must stay equal.
	 */
	private String num = "10";
	/**
	 * Rows received since the last clear, kept in reply order across pages; loadMore compares its
	 * size with page * 10 to decide whether another page can exist.
	 */
	private List<MyClassList> Myclasslist = new ArrayList<MyClassList>();
	private  My_TuanClassAdapter Adapter;
	private SwipeRefreshLayout swip;
	private TextView no_tuan_hint;
	private ImageView back;
	private TextView mtv_title;
	
	/**
	 * Built without a looper argument, so it handles messages on the thread that creates the
	 * activity; parserJSONString sends message 0 here instead of touching the hint and adapter
	 * itself.
	 */
	private Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			case 0:
				// An empty result shows the hint with the "no orders yet" text. Otherwise
				// the hint is hidden but keeps its space (INVISIBLE, not GONE).
				if (Myclasslist.size() <= 0) {
					no_tuan_hint.setText("还没有任何订单，快去预约吧！");
					no_tuan_hint.setVisibility(View.VISIBLE);
				}
				else {
					no_tuan_hint.setVisibility(View.INVISIBLE);
				}
				// Passes the whole accumulated list, not only the newest page, so after load-more
				// the earlier pages go to the adapter again along with the new rows.
				Adapter.AddList(Myclasslist);
				break;
			default:
				break;
			}
		};
	};

	private void initView(){
		no_tuan_hint=(TextView)findViewById(R.id.no_tuan_hint);
		
		back=(ImageView)findViewById(R.id.myallclass_topbar).findViewById(R.id.topbar_back);
		back.setOnClickListener(this);
		mtv_title=(TextView)findViewById(R.id.myallclass_topbar).findViewById(R.id.topbar_title);
		mtv_title.setText("我的课程");
		
		mlistview =(BounceListView)findViewById(R.id.MyAllClass_listview);
		// Read once here, with null as the default when no token is stored; the value goes into
		// every list request this screen makes.
		token = SettingUtils.getInstance(this).getValue("access_token", null);
		
		Adapter=new My_TuanClassAdapter(this);
		mlistview.setAdapter(Adapter);
		mlistview.setOnItemClickListener(this);
		mlistview.onLoadComplete();
		mlistview.setLoadMoreListen(this);
		
        swip = (SwipeRefreshLayout)findViewById(R.id.swip_index);
		swip.setOnRefreshListener(this);
		
		
		swip.setColorSchemeResources(
				android.R.color.holo_blue_light,
				android.R.color.holo_red_light,
				android.R.color.holo_orange_light,
				android.R.color.holo_green_light);
		
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.myallclass);
		initView();
		
		// The fetch runs whenever this screen holds no rows yet. The adapter's static list outlives
		// this screen (it is emptied on logout in My_SetUpActivity) and is replaced by the reply.
		if (Myclasslist.size()==0) {
			// The screen stays locked until the reply is handled.
			lockScreen(true);
			request.getUserJoinTuanList(APIKey.GETUSERJOINTUANLIST, token, String.valueOf(page), num);
		}
	}

	public void back(View v) {
		finish();
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		// Re-fetches only when this instance already holds rows. It fetches every page loaded so far
		// (which loadMore may have raised above 1) as one page from the start.
		if (Myclasslist.size()>0) {
			Myclasslist.clear();
			lockScreen(true);
			// Example: after two load-more steps page is 3, so rows 1 to 30 are requested as page
			// 1 of size 30, and the next loadMore check still compares against 3 * 10.
			request.getUserJoinTuanList(APIKey.GETUSERJOINTUANLIST, token, "1", String.valueOf(page * 10));
		}
		
	}
	
	@Override
	public void apiOnFailure(int key, String strMsg) {
		super.apiOnFailure(key, strMsg);
		// A failed list request also ends the refresh spinner and the load-more state.
		swip.setRefreshing(false);
		mlistview.onLoadComplete();
	}

	@Override
	public void apiOnSuccess(int key, String strMsg) {
		super.apiOnSuccess(key, strMsg);
		switch (key) {
		case APIKey.GETUSERJOINTUANLIST://课程列表
			Log.e("课程列表", "我的课程列表="+strMsg);
			parserJSONString(strMsg);
			break;
		// The reply for key 1031 is only logged and changes no state.
		case 1031://查看购买团课详情
			Log.e("查看购买团课详情", "查看购买团课详情="+strMsg);
			break;
		default:
			break;
		}
	}
	/**
	 * Parses one page of rows from the list reply and appends them. It never clears Myclasslist,
	 * so callers that want a fresh list clear it before requesting.
	 */
	public void parserJSONString(String JSONString) { 
		JSONObject obj;
		try {
			obj = new JSONObject(JSONString);
			// Only code "0" lists rows. Any other code, like a reply that cannot be read, takes
			// the failure path, which unlocks the screen and ends refresh and load-more.
			if ("0".equals(obj.getString("code"))) {
				JSONArray arr = obj.getJSONArray("data");
				// Every key read below is required. One missing key throws JSONException, which
				// skips the list update after the loop for the failure path, while rows parsed
				// before it stay in Myclasslist.
				for (int i = 0; i < arr.length(); i++) {
					JSONObject obj1 = arr.getJSONObject(i);
					MyClassList myclass = new MyClassList();
					myclass.setTuanId(obj1.getString("tuanId"));//团课Id
					myclass.setStartTime(obj1.getLong("startTime"));
					myclass.setEndTime(obj1.getLong("endTime"));
					myclass.setPrice(obj1.getDouble("price"));
					myclass.setName(obj1.getString("name"));
					myclass.setPhoto(obj1.getString("photo"));
					myclass.setPayId(obj1.getString("payId"));
					myclass.setType(obj1.getString("type"));
					myclass.setStar(obj1.getString("star"));
					myclass.setIsEvaluate(obj1.getString("IsEvaluate"));
					
					EvaluateListModel evaluate = new EvaluateListModel();
					// EvaluateList is read as a single object, not an array, and its photoList
					// array becomes the row's list of photo strings.
					JSONObject obj11 = obj1.getJSONObject("EvaluateList");
					evaluate.setContent(obj11.getString("content"));
					evaluate.setName(obj11.getString("name"));
					evaluate.setEvaluation(obj11.getString("evaluation"));
					evaluate.setPhoto(obj11.getString("photo"));//评论者头像
					evaluate.setTime(obj11.getString("time"));
					List<String> list11 = new ArrayList<String>();
					JSONArray arr11 = obj11.getJSONArray("photoList");
					for (int j = 0; j < arr11.length(); j++) {
						list11.add(arr11.getString(j));
					}
					evaluate.setPhotoList(list11);
					myclass.setEvaluateList(evaluate);
					
					Venue venue = new Venue();
					JSONObject obj2 = obj1.getJSONObject("venue");
					venue.setName(obj2.getString("name"));
					venue.setAddress(obj2.getString("address"));
					venue.setLat(obj2.getString("lat"));
					venue.setLng(obj2.getString("lng"));
					venue.setArea(obj2.getString("area"));
					venue.setCity(obj2.getString("city"));
					myclass.setVenue(venue);
					
					CoachInfo coachinfo = new CoachInfo();
					JSONObject obj3 = obj1.getJSONObject("coachInfo");
					// The coach name is taken from the nickname key and the coach id from the id
					// key.
					coachinfo.setName(obj3.getString("nickname"));
					coachinfo.setPhoto(obj3.getString("photo"));
					coachinfo.setCoachId(obj3.getString("id"));
					myclass.setCoachinfo(coachinfo);
					
					OrderInfo orderinfo = new OrderInfo();
					JSONObject obj4 = obj1.getJSONObject("orderInfo");
					orderinfo.setOrderStatus(obj4.getString("orderStatus"));
					orderinfo.setOrderString(obj4.getString("orderString"));
					orderinfo.setCreateTime(obj4.getString("createTime"));
					myclass.setOrderinfo(orderinfo);
					Myclasslist.add(myclass);
				}
				// The list is updated through the handler first; then the screen is unlocked, the
				// refresh spinner is stopped and load-more is ended.
				handler.sendEmptyMessage(0);
				releaseScreen();
				IsShownRefresh();
				mlistview.onLoadComplete();//添加数据到listview结束
			} else {
				apiOnFailure(APIKey.GETUSERJOINTUANLIST, JSONString);
			}
		} catch (JSONException e) {
			e.printStackTrace();
			apiOnFailure(APIKey.GETUSERJOINTUANLIST, JSONString);
		}
	}
	
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		
		// Rows are read from the adapter's static list rather than Myclasslist, and position
		// indexes it directly; when that list is empty the tap does nothing.
		if (My_TuanClassAdapter.Myclasslist_Class.size()>0) {
			Intent intent;
			// Example: orderStatus complete opens the finished-order screen and noPay opens the
			// booking screen. Any other value, including null, opens the order details screen.
			if ("complete".equals(My_TuanClassAdapter.Myclasslist_Class.get(position).getOrderinfo().getOrderStatus())) {
				intent=new Intent(MyAllClassAty.this,Choiceclass_order_endActivity.class);
			}
			else if ("noPay".equals(My_TuanClassAdapter.Myclasslist_Class.get(position).getOrderinfo().getOrderStatus())) {
				intent=new Intent(MyAllClassAty.this,Choiceclass_subscribeActivity.class);
			}
			else {
				intent=new Intent(MyAllClassAty.this,Choiceclass_order_detailsActivity.class);
			} 
			
			// Every extra comes from the same tapped row; ClassStarNum is passed as an int parsed
			// from the star string with Integer.parseInt.
			Bundle bundle=new Bundle();
			bundle.putString("ID", My_TuanClassAdapter.Myclasslist_Class.get(position).getTuanId());
			bundle.putString("CoachPhoto", My_TuanClassAdapter.Myclasslist_Class.get(position).getCoachinfo().getPhoto());
			bundle.putString("CoachName", My_TuanClassAdapter.Myclasslist_Class.get(position).getCoachinfo().getName());
			bundle.putString("ClassName", My_TuanClassAdapter.Myclasslist_Class.get(position).getName());
			bundle.putLong("ClassTime", My_TuanClassAdapter.Myclasslist_Class.get(position).getStartTime());
			bundle.putLong("ClassTime_End", My_TuanClassAdapter.Myclasslist_Class.get(position).getEndTime());
			bundle.putString("ClassAddress", My_TuanClassAdapter.Myclasslist_Class.get(position).getVenue().getAddress());
			bundle.putDouble("ClassPrice", My_TuanClassAdapter.Myclasslist_Class.get(position).getPrice());
			bundle.putInt("ClassStarNum", Integer.parseInt(My_TuanClassAdapter.Myclasslist_Class.get(position).getStar()));
			bundle.putString("CoachID", My_TuanClassAdapter.Myclasslist_Class.get(position).getCoachinfo().getCoachId());
			bundle.putString("OrderID", My_TuanClassAdapter.Myclasslist_Class.get(position).getOrderinfo().getOrderString());
			bundle.putString("Time1", My_TuanClassAdapter.Myclasslist_Class.get(position).getOrderinfo().getCreateTime());
			bundle.putString("orderStatus", My_TuanClassAdapter.Myclasslist_Class.get(position).getOrderinfo().getOrderStatus());
			bundle.putString("IsEvaluate", My_TuanClassAdapter.Myclasslist_Class.get(position).getIsEvaluate());
			bundle.putSerializable("EvaluateList", My_TuanClassAdapter.Myclasslist_Class.get(position).getEvaluateList());
			intent.putExtras(bundle);
			startActivity(intent);
		}
	}

	/**
	 * A swipe gesture reloads from page 1 without locking the screen, since the spinner already
	 * shows progress.
	 */
	public void onRefresh() {
		SetDisPlay_Refresh();
		
	}

	private void IsShownRefresh(){
		if (swip.isRefreshing()) {
			// Shown only when the swipe gesture started the load.
			Toast.makeText(this, "刷新完成", Toast.LENGTH_SHORT).show();
			swip.setRefreshing(false);
		}
	}
	
	/**
	 * Clears the rows before the request so that the reply replaces the list rather than extending
	 * it.
	 */
	private void SetDisPlay_Refresh(){
		page = 1;
    	Myclasslist.clear();
		request.getUserJoinTuanList(APIKey.GETUSERJOINTUANLIST, token, String.valueOf(page), num);
	}

	@Override
	public void onClick(View v) {
		finish();
		
	}
	@Override
	public void loadMore() {
		
		Log.e("page-GXL", page+"");
		if (Myclasslist.size()>=(page * 10)) {
			page=page+1;
			request.getUserJoinTuanList(APIKey.GETUSERJOINTUANLIST, token, String.valueOf(page), num);
		}
		else {
			showShortToast("没有更多数据！");
			mlistview.onLoadComplete();
		}
		
	}
	
}
