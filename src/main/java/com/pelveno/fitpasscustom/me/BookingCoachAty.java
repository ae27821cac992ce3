/*
 * Lists the user's coach bookings page by page, with pull-to-refresh and load-more, and opens a
 * detail screen when a row is tapped. List replies reach apiOnSuccess, are kept in Mycoachlist and
 * posted to the handler, which hands them to the adapter; taps read rows from the adapter's static
 * Myclasslist_Coach. A tap picks the target screen by order status and packs the row into the
 * intent (getIntent) or into a bundle (getBundle), then requests the order details. The details
 * reply is parsed according to PrivateEducationId, and the handler adds those fields and starts
 * the screen. FLAG remembers which packing was used; Flag and page track an ongoing load-more.
 */
package com.pelveno.fitpasscustom.me;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.widget.SwipeRefreshLayout;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.pelveno.fitpasscustom.BaseActivity;
import com.pelveno.fitpasscustom.R;
import com.pelveno.fitpasscustom.adapter.Book_CoachAdapter;
import com.pelveno.fitpasscustom.meetcoach.CoachDetail_EndActivity;
import com.pelveno.fitpasscustom.meetcoach.CoachOrderDetailStepOneAty;
import com.pelveno.fitpasscustom.meetcoach.OrderConfirmedAty;
import com.pelveno.fitpasscustom.model.CancleOrderModel;
import com.pelveno.fitpasscustom.model.MyCoachListDetailsModel;
import com.pelveno.fitpasscustom.model.MyCoachListModel;
import com.pelveno.fitpasscustom.network.APIKey;
import com.pelveno.fitpasscustom.network.NetworkRequest;
import com.pelveno.fitpasscustom.parser.CancleOrderParser;
import com.pelveno.fitpasscustom.parser.CoachListDetailsParser;
import com.pelveno.fitpasscustom.parser.MyCoachListParser;
import com.pelveno.fitpasscustom.util.SettingUtils;
import com.pelveno.fitpasscustom.util.TimeUtils;
import com.pelveno.fitpasscustom.views.BounceListView;
import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;

import java.util.ArrayList;
import java.util.List;

public class BookingCoachAty extends BaseActivity implements
		SwipeRefreshLayout.OnRefreshListener, AdapterView.OnItemClickListener,
		View.OnClickListener, BounceListView.OnLoadMore {
	private TextView mtv_title;
	private ImageView back;
	private NetworkRequest request = new NetworkRequest(this);
	/**
	 * Rows loaded so far: replaced by a first-page reply, extended by a load-more reply and
	 * emptied on refresh. loadMore compares its size with page to decide whether more pages exist.
	 */
	private List<MyCoachListModel> Mycoachlist = new ArrayList<MyCoachListModel>();
	/**
	 * Details from the last reply for a row whose PrivateEducationId is not "0"; message 2 reads
	 * it.
	 */
	private MyCoachListDetailsModel Mycoachlistdetails = new MyCoachListDetailsModel();
	/**
	 * Details from the last reply for a row whose PrivateEducationId is "0", requested by order
	 * id; message 3 reads it.
	 */
	private CancleOrderModel cancleOrderModel = new CancleOrderModel();
	private Gson gson = new Gson();
	private BounceListView mlistview;
	private Book_CoachAdapter Adapter;
	private String token;
	/**
	 * Created in onItemClick but started only later by the handler, once the details reply has
	 * added its extras, so it must stay untouched until then.
	 */
	private Intent intent;
	/**
	 * Used only when FLAG is 2. A new bundle is made on each such tap, so extras from an earlier
	 * row are not carried over.
	 */
	private Bundle bundle;
	/**
	 * Id of the last tapped row. apiOnSuccess checks it against "0" to choose the parser for the
	 * details reply.
	 */
	private String PrivateEducationId;
	/**
	 * 1 after getIntent and 2 after getBundle, telling the handler whether detail fields go into
	 * the intent or into the bundle. While it is still 0 the handler adds nothing.
	 */
	private int FLAG = 0;
	/**
	 * Only loadMore sets it to 2; it returns to 1 once that page's reply or failure has been
	 * handled.
	 */
	private int Flag = 1; // 根据Flag标志来判断要不要追加数据(1:不追加 2:追加)
	private TextView no_class_hint;
	private SwipeRefreshLayout swip;
	/**
	 * 1-based index of the last page requested.
	 */
	private int page = 1;
	/**
	 * Page size sent with each list request. loadMore's end check uses a hard-coded 10, so the two
	 * must change together.
	 */
	private String num = "10";
	/**
	 * Must run before onCreate sets the adapter, since mlistview and Adapter are null until this
	 * method assigns them.
	 */
	private void initView() {

		no_class_hint = (TextView) this.findViewById(R.id.no_class_hint);
		back = (ImageView) findViewById(R.id.bookcoach_topbar).findViewById(R.id.topbar_back);
		back.setOnClickListener(this);
		mtv_title = (TextView) findViewById(R.id.bookcoach_topbar).findViewById(R.id.topbar_title);
		mtv_title.setText("预约教练");

		mlistview = (BounceListView) this.findViewById(R.id.bookcoach_listview);
		// Null when no token is saved; it is still passed to every request.
		token = SettingUtils.getInstance(BookingCoachAty.this).getValue(
				"access_token", null);
		Adapter = new Book_CoachAdapter(this);
		mlistview.setOnItemClickListener(this);
		mlistview.onLoadComplete();
		mlistview.setLoadMoreListen(this);
		
		
		swip = (SwipeRefreshLayout) findViewById(R.id.swip_index);
		swip.setOnRefreshListener(this);
		swip.setColorSchemeResources(android.R.color.holo_blue_light,
				android.R.color.holo_red_light,
				android.R.color.holo_orange_light,
				android.R.color.holo_green_light);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.bookingcoach);
		initView();

		mlistview.setAdapter(Adapter);
		// Myclasslist_Coach is static on the adapter, so it can already hold rows from an earlier
		// screen. The first page is fetched whenever this screen holds no rows yet.
		if (Mycoachlist.size() == 0) {
			// The screen stays locked until message 1 calls releaseScreen after the first page
			// arrives.
			lockScreen(true);
			request.getEducationCoachList(APIKey.GETEDUCATIONCOACHLIST,
					token, String.valueOf(page), num);
		}
	}

	/**
	 * apiOnSuccess also calls this directly for nonzero codes and parse errors, so it covers both
	 * transport and reply failures. Example: if a page-2 load-more fails, page drops back to 1, so
	 * the next loadMore asks for page 2 again.
	 */
	@Override
	public void apiOnFailure(int key, String strMsg) {
		super.apiOnFailure(key, strMsg);
		if (key == APIKey.GETEDUCATIONCOACHLIST) {
			// A failed list request ends the refresh and load-more, and a failed load-more gives
			// its page back.
			swip.setRefreshing(false);
			mlistview.onLoadComplete();
			if (Flag == 2) {
				Flag = 1;
				page--;
			}
		}
	}

	/**
	 * Runs on the main thread. apiOnSuccess posts 1 for a list, 2 or 3 for order details, and 106,
	 * delayed 3 s so the expired-login toast can show first.
	 */
	@SuppressLint("HandlerLeak")
	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			case 1:
				// Mycoachlist already holds every page loaded so far, so the adapter's rows are
				// cleared first; otherwise earlier pages would appear twice.
				Book_CoachAdapter.Myclasslist_Coach.clear();
				if (Mycoachlist.size()<1) {
					no_class_hint.setText("还没有任何订单，快去预约吧！");
					no_class_hint.setVisibility(View.VISIBLE);
				} else {
					no_class_hint.setVisibility(View.INVISIBLE);
				}
				Adapter.AddList(Mycoachlist);
				releaseScreen();				
				break;
			case 2:
				// FLAG 1 (complete or unknown status) puts detail fields straight on the intent;
				// FLAG 2 (hadPay or payCancle) puts them in the bundle, which is attached under
				// "CoachDetails".
				if (FLAG == 1) {
					intent.putExtra("CoachId", Mycoachlistdetails
							.getCoachInfo().getId());
					intent.putExtra("CreateTime",
							Mycoachlistdetails.getCreateTime());
					intent.putExtra("IMaccount",
							Mycoachlistdetails.getCoachInfo().getImAccount());
					intent.putExtra("OrderString",
							Mycoachlistdetails.getOrderString());
					intent.putExtra("Star", Mycoachlistdetails.getStar());
					intent.putExtra("IsEvaluate",
							Mycoachlistdetails.getIsEvaluate());
					intent.putExtra("EvaluateList",Mycoachlistdetails.getEvaluateList());
				} else if (FLAG == 2) {
					if ("0".equals(PrivateEducationId)) {
						bundle.putString("OrderString",
								cancleOrderModel.getOrderString());
						bundle.putString("CreateTime",
								cancleOrderModel.getCreateTime());
						bundle.putString("IMaccount",
								cancleOrderModel.getCoachInfo().getImAccount());
					} else {
						bundle.putString("Star", Mycoachlistdetails.getStar());
						bundle.putString("OrderString",
								Mycoachlistdetails.getOrderString());
						bundle.putString("CreateTime",
								Mycoachlistdetails.getCreateTime());
						bundle.putString("IMaccount",
								Mycoachlistdetails.getCoachInfo()
										.getImAccount());
					}
					intent.putExtra("CoachDetails", bundle);
				}
				startActivity(intent);
				releaseScreen();
				break;
			// Handles details fetched by order id, using cancleOrderModel, with the same FLAG
			// split as message 2.
			case 3:
				Log.e("GXL测试", "33333333333");
				 if (FLAG == 1) {
				 intent.putExtra("OrderString",
				 cancleOrderModel.getOrderString());
				 intent.putExtra("CreateTime",
				 cancleOrderModel.getCreateTime());
				 intent.putExtra("CoachId",
				 cancleOrderModel.getCoachInfo().getCoachId());
				 intent.putExtra("IMaccount",
				 cancleOrderModel.getCoachInfo().getImAccount());
				 } else if (FLAG == 2) {
				 bundle.putString("OrderString",
				 cancleOrderModel.getOrderString());
				 bundle.putString("CreateTime",
				 cancleOrderModel.getCreateTime());
				 bundle.putString("IMaccount",
				 cancleOrderModel.getCoachInfo().getImAccount());
				 intent.putExtra("CoachDetails", bundle);
				 }
				startActivity(intent);
				releaseScreen();
				break;
			case 106:
				BookingCoachAty.this.finish();
				break;
			default:
				break;
			}
		}
	};

	/**
	 * Parses each reply with Gson. Code 0 is success and is passed to the handler, code 106 means
	 * the login expired and closes the screen after 3 s, and any other code or parse error goes to
	 * apiOnFailure.
	 */
	@Override
	public void apiOnSuccess(int key, String strMsg) {
		super.apiOnSuccess(key, strMsg);
		MyCoachListParser Json1 = null;
		CoachListDetailsParser Json2 = null;
		CancleOrderParser Json3 = null;
		switch (key) {
		case APIKey.GETEDUCATIONCOACHLIST:
			Log.e("教练列表", "教练列表=" + strMsg);
			try {
				Json1 = gson.fromJson(strMsg, MyCoachListParser.class);
				if (Json1.getCode() == 0) {
					// Flag 1 covers the first page and a refresh, so the reply replaces the list.
					// Flag 2 appends it; for example, a full page 1 of 10 rows plus a page 2 of 4
					// rows leaves 14.
					if (Flag == 1) {
						Log.e("PAGE测试", String.valueOf(page));
						Log.e("FLAG测试", String.valueOf(Flag));
						Mycoachlist = Json1.getData();
					} else if (Flag == 2) {
						Log.e("PAGE测试", String.valueOf(page));
						Log.e("FLAG测试", String.valueOf(Flag));
						mlistview.onLoadComplete();
						Mycoachlist.addAll(Json1.getData());
						Flag = 1;
					}
					handler.sendEmptyMessage(1);
					// Runs only after a successful list reply, so the refresh spinner stops here
					// on success and in apiOnFailure otherwise.
					IsShownRefresh();
				} else if (Json1.getCode() == 106) {
					showShortToast("登录授权失效，请从新登录");
					handler.sendEmptyMessageDelayed(106, 3000);
				} else {
					apiOnFailure(key, strMsg);
				}
			} catch (JsonSyntaxException e1) {
				e1.printStackTrace();
				apiOnFailure(key, strMsg);
			} catch (Exception e1) {
				e1.printStackTrace();
				apiOnFailure(key, strMsg);
			}
			break;
		case APIKey.CHECKPRIVATECOACHINDENT:
			Log.e("查看订单详情", "查看订单详情=" + strMsg);
			try {
				// A PrivateEducationId of "0" means the detail was requested by order id. That
				// reply is parsed as CancleOrderParser and handled by message 3. Any other id is
				// parsed as CoachListDetailsParser and handled by message 2. At most one of Json2
				// and Json3 is set.
				if ("0".equals(PrivateEducationId)) {
					Json3 = gson.fromJson(strMsg, CancleOrderParser.class);
				} else {
					Json2 = gson.fromJson(strMsg, CoachListDetailsParser.class);
				}
				if (null != Json2) {
					if (Json2.getCode() == 0) {
						Mycoachlistdetails = Json2.getData();
						handler.sendEmptyMessage(2);
					} else if (Json2.getCode() == 106) {
						showShortToast("登录授权失效，请从新登录");
						handler.sendEmptyMessageDelayed(106, 3000);
					} else {
						apiOnFailure(key, strMsg);
					}
				}
				if (null != Json3) {
					if (Json3.getCode() == 0) {
						cancleOrderModel = Json3.getData();
						handler.sendEmptyMessage(3);
					} else if (Json3.getCode() == 106) {
						showShortToast("登录授权失效，请从新登录");
						handler.sendEmptyMessageDelayed(106, 3000);
					} else {
						apiOnFailure(key, strMsg);
					}
				}
				// An empty body parses to null, so neither is set.
				if (null == Json2 && null == Json3) {
					apiOnFailure(key, strMsg);
				}
			} catch (JsonSyntaxException e1) {
				e1.printStackTrace();
				apiOnFailure(key, strMsg);
			} catch (Exception e1) {
				e1.printStackTrace();
				apiOnFailure(key, strMsg);
			}
			break;
		default:
			break;
		}
	}

	@Override
	public void onRefresh() {
		SetDisPlay_Refresh();
	}
	/**
	 * 判断刷新是否
	 */
	private void IsShownRefresh() {
		if (swip.isRefreshing()) {
			Toast.makeText(this, "刷新完成", Toast.LENGTH_SHORT).show();
			swip.setRefreshing(false);
		}
	}
	/**
	 * 刷新后加载界面
	 */
	private void SetDisPlay_Refresh() {
		// Starts over from page 1 and empties the list so loadMore's size check restarts. The
		// reply then replaces the list through the Flag 1 path.
		page=1;
		Mycoachlist.clear();
		request.getEducationCoachList(APIKey.GETEDUCATIONCOACHLIST,
				token, String.valueOf(page), num);
	}
	@Override
	public void onItemClick(AdapterView<?> arg0, View arg1, int position,
			long arg3) {
		PrivateEducationId = Book_CoachAdapter.Myclasslist_Coach.get(position)
				.getPrivateEducationId();
		if (!TextUtils.isEmpty(Book_CoachAdapter.Myclasslist_Coach
				.get(position).getOrderStatus())) {
			if ("complete".equals(Book_CoachAdapter.Myclasslist_Coach.get(
					position).getOrderStatus())) {
				intent = new Intent(this, CoachDetail_EndActivity.class);
				getIntent(position);
			} else if ("hadPay".equals(Book_CoachAdapter.Myclasslist_Coach.get(
					position).getOrderStatus())
					|| "payCancle".equals(Book_CoachAdapter.Myclasslist_Coach
							.get(position).getOrderStatus())) {
				intent = new Intent(this, CoachOrderDetailStepOneAty.class);
				getBundle(position);
			} else {
				intent = new Intent(this, OrderConfirmedAty.class);
				getIntent(position);
			}
		}
	}
	/**
	 * 封装了intent中的内容
	 * @param position 选中的item的位置
	 */
	private void getIntent(int position){
		FLAG = 1;
		intent.putExtra("ConfirmTime",
				Book_CoachAdapter.Myclasslist_Coach.get(position)
						.getConfirmTime());
		intent.putExtra("CoachName",
				Book_CoachAdapter.Myclasslist_Coach.get(position)
						.getCoachName());
		intent.putExtra("ClassAddress",
				Book_CoachAdapter.Myclasslist_Coach.get(position)
						.getVenueInfo().getName());
		intent.putExtra("CoachPhoto",
				Book_CoachAdapter.Myclasslist_Coach.get(position).getPhoto());
		intent.putExtra("CoachPrice",
				Book_CoachAdapter.Myclasslist_Coach.get(position).getPrice());
		intent.putExtra(
				"PrivateEducationId",
				Book_CoachAdapter.Myclasslist_Coach.get(position)
						.getPrivateEducationId());
		Log.e("GXL的测试",
				Book_CoachAdapter.Myclasslist_Coach.get(position)
						.getId());
		intent.putExtra("OrderStatus",
				Book_CoachAdapter.Myclasslist_Coach.get(position)
						.getOrderStatus());
		// 上课时间
		intent.putExtra("StarTime", Long.parseLong(Book_CoachAdapter.Myclasslist_Coach.get(position).getStartTime()));
				
		String Time1 = TimeUtils.paser_Time(Long.parseLong(Book_CoachAdapter.Myclasslist_Coach
				.get(position).getStartTime()));
		
		String Time2 = TimeUtils.paserTimeLM(Long.parseLong(Book_CoachAdapter.Myclasslist_Coach.get(position)
				.getStartTime()))
				+ "-"
				+ TimeUtils.paserTimeLM(Long.parseLong(Book_CoachAdapter.Myclasslist_Coach
						.get(position).getEndTime()));
		// AllTime is the paser_Time text, a space, then the start and end texts from paserTimeLM
		// joined by "-".
		intent.putExtra("AllTime", Time1+" "+Time2);
		if ("0"
				.equals(Book_CoachAdapter.Myclasslist_Coach.get(position)
						.getPrivateEducationId())) {
			lockScreen(true);
			Log.e("订单ID", Book_CoachAdapter.Myclasslist_Coach
					.get(position).getId());
			request.CheckPrivateCoachIndentDetails_noId(
					APIKey.CHECKPRIVATECOACHINDENT,
					Book_CoachAdapter.Myclasslist_Coach
							.get(position).getId(),
					token);
		} else {
			lockScreen(true);
			Log.e("私教ID", Book_CoachAdapter.Myclasslist_Coach
					.get(position).getPrivateEducationId());
			request.CheckPrivateCoachIndentDetails(
					APIKey.CHECKPRIVATECOACHINDENT,
					Book_CoachAdapter.Myclasslist_Coach
							.get(position).getPrivateEducationId(),
					token);
		}
	}
	/**
	 * 封装bundle的内容
	 * @param position 选中的item的位置
	 */
	private void getBundle(int position){
		FLAG = 2;
		bundle = new Bundle();		
		String Time1 = TimeUtils.paser_Time(Long.parseLong(Book_CoachAdapter.Myclasslist_Coach
				.get(position).getStartTime()));
		String Time2 = TimeUtils.paserSpecialTime(Long.parseLong(Book_CoachAdapter.Myclasslist_Coach.get(position)
				.getStartTime()))
				+ "-"
				+ TimeUtils.paserSpecialTime(Long.parseLong(Book_CoachAdapter.Myclasslist_Coach
						.get(position).getEndTime()));
		bundle.putString(
				"OrderStatus",
				Book_CoachAdapter.Myclasslist_Coach.get(position)
						.getOrderStatus());
		bundle.putString("ConfirmTime",
				Book_CoachAdapter.Myclasslist_Coach.get(position)
						.getConfirmTime());
		bundle.putString("AllTime",
				Time1 + " " + Time2);

		bundle.putString("coachName",
				Book_CoachAdapter.Myclasslist_Coach.get(position)
						.getCoachName());
		bundle.putString("coachPhoto",
				Book_CoachAdapter.Myclasslist_Coach.get(position)
						.getPhoto());
		bundle.putString("CoachPrice",
				Book_CoachAdapter.Myclasslist_Coach.get(position)
						.getPrice());
		bundle.putString("classAddress",
				Book_CoachAdapter.Myclasslist_Coach.get(position)
						.getVenueInfo().getName());
		bundle.putString(
				"privateEducationId",
				Book_CoachAdapter.Myclasslist_Coach.get(position)
						.getPrivateEducationId());
		// 上课时间
		bundle.putLong("StarTime", Long.parseLong(Book_CoachAdapter.Myclasslist_Coach.get(position).getStartTime()));
		
		if ("0"
				.equals(Book_CoachAdapter.Myclasslist_Coach.get(position)
						.getPrivateEducationId())) {
			lockScreen(true);
			Log.e("订单ID", Book_CoachAdapter.Myclasslist_Coach
					.get(position).getId());
			request.CheckPrivateCoachIndentDetails_noId(
					APIKey.CHECKPRIVATECOACHINDENT,
					Book_CoachAdapter.Myclasslist_Coach
							.get(position).getId(),
					token);
		} else {
			lockScreen(true);
			Log.e("订单ID", Book_CoachAdapter.Myclasslist_Coach
					.get(position).getPrivateEducationId());
			request.CheckPrivateCoachIndentDetails(
					APIKey.CHECKPRIVATECOACHINDENT,
					Book_CoachAdapter.Myclasslist_Coach
							.get(position).getPrivateEducationId(),
					token);
		}
	}
	/**
	 * Only the back arrow is registered with this listener, so any click closes the screen.
	 */
	@Override
	public void onClick(View v) {
		finish();
	}
	@Override
	public void loadMore() {
		Log.e("page-GXL",String.valueOf(page));
		if (Mycoachlist.size() >= page * 10) {
			Flag = 2;
			page++;
			request.getEducationCoachList(
					APIKey.GETEDUCATIONCOACHLIST, token,
					String.valueOf(page), num);
		} else {
			showShortToast("没有更多数据！");
			mlistview.onLoadComplete();
		}		
	}
}
