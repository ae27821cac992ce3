/*
 * Searches coaches as the user types. onCreate starts a one-time location lookup that fills lat
 * and lng, and each non-empty text change sends a search with key 3366 and those coordinates.
 * apiOnSuccess parses the reply with Gson and posts message 1 to the Handler, which shows the list
 * and passes the results to SeachCoachAdp. An empty field or the clear button shows the no-data
 * layout instead. Item clicks read the adapter's static list to open CoachDetailAty.
 */
package com.pelveno.fitpasscustom.meetcoach;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.InputType;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.pelveno.fitpasscustom.BaseActivity;
import com.pelveno.fitpasscustom.R;
import com.pelveno.fitpasscustom.bean.PrivateCoachList;
import com.pelveno.fitpasscustom.network.NetworkRequest;
import com.pelveno.fitpasscustom.parser.PrivateCoachListParsing;
import com.pelveno.fitpasscustom.util.LocationUtil;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.List;

/*** 搜索教练*/
public class SeachCoachAty extends BaseActivity implements View.OnClickListener,
TextWatcher,AdapterView.OnItemClickListener {
	
	private NetworkRequest request = new NetworkRequest(this);//server
	private LinearLayout mlayout_nodata;//没有数据显示的界面
	private ListView mlistview;//listview
	private SeachCoachAdp adapter_mainlv;//adapter
	/**
	 * Holds the latest parsed result. apiOnSuccess replaces it by reference, so clearing it later
	 * empties only this list and not the copy the adapter shows.
	 */
	private List<PrivateCoachList> PrivateCoachList = new ArrayList<PrivateCoachList>();//model
	private LocationUtil locationUtil;//定位
	/**
	 * lat and lng stay null until the first location fix arrives.
	 */
	private String lat, lng, JSONState;
	private EditText medt_content;//输入框
	private ImageView ming_back,ming_clear;//返回 清除数据
	private TextView seachcoach_icon; 

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.setContentView(R.layout.seachcoach);
		initView();
		// The location lookup runs while the screen loads. A search typed before the fix sends
		// null coordinates.
		LatAndLng();
		medt_content.addTextChangedListener(this);
		adapter_mainlv = new SeachCoachAdp(this);
		mlistview.setAdapter(adapter_mainlv);
	}

	private void initView() { 
		seachcoach_icon = (TextView)findViewById(R.id.seachcoach_icon);
		ming_back = (ImageView) findViewById(R.id.seachcoach_back);
		ming_clear = (ImageView)findViewById(R.id.coach_searchclose);
		ming_back.setOnClickListener(this);
		ming_clear.setOnClickListener(this);
		mlistview = (ListView)findViewById(R.id.coach_searchlistview);
		medt_content = (EditText)findViewById(R.id.coach_searchedt);
		mlayout_nodata = (LinearLayout)findViewById(R.id.coach_searchnodata);
		medt_content.setImeOptions(EditorInfo.IME_ACTION_SEARCH);
		medt_content.setInputType(InputType.TYPE_CLASS_TEXT);
		mlistview.setOnItemClickListener(this);
	} 

	/** 获取经纬度 */
	private void LatAndLng() {
		locationUtil = new LocationUtil(SeachCoachAty.this,
				new BDLocationListener() {

					public void onReceiveLocation(BDLocation location) {
						// The text from getLaAndLo is split on a comma, with the first part taken
						// as lng and the second as lat. For example, "116.3,39.9" gives lng
						// "116.3" and lat "39.9".
						String latandlng[] = locationUtil.getLaAndLo(location).split(",");
						lng = latandlng[0];
						lat = latandlng[1];
						Log.e("sss", "lng=" + lng + "lat=" + lat);
						// Stopping after the first fix means every search on this screen uses that
						// one reading.
						locationUtil.stopLocation();
					}
				});
		locationUtil.startLocation();
	}

	@Override
	protected void onDestroy() {
		// Stops a lookup that has not had its first fix yet.
		locationUtil.stopLocation();
		super.onDestroy();
	}

	/** 返回 / 清空edittext数据 */
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.seachcoach_back:
			finish();
			break;
		case R.id.coach_searchclose:
			// setText(null) fires onTextChanged with an empty field, which also shows the no-data
			// layout and sets the no-result message.
			medt_content.setText(null);
			PrivateCoachList.clear();
			mlayout_nodata.setVisibility(View.VISIBLE);
			mlistview.setVisibility(View.GONE);
			break;
		}
	}

	@Override
	public void afterTextChanged(Editable s) {
	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count,
			int after) {
	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {
		// Reads the whole field rather than the changed range, so every keystroke searches for the
		// full current text.
		String content = medt_content.getText().toString();
		if (!TextUtils.isEmpty(content)) {
			seachcoach_icon.setText("搜索中....");
			// Key 3366 is what routes the reply to the matching case in apiOnSuccess.
			request.seachCoachList(3366, lat, lng, content);
		} else {
			PrivateCoachList.clear();
			seachcoach_icon.setText("没有找到你搜索的教练");
			mlayout_nodata.setVisibility(View.VISIBLE);
			mlistview.setVisibility(View.GONE);
			return;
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
		case 3366:// 搜索教练返回
			{
				Log.e("messi", "搜索教练返回=" + strMsg);
				Gson gson = new Gson();
				// Gson fills PrivateCoachListParsing from the reply. Malformed JSON throws
				// JsonSyntaxException, and a code other than 0 only shows a toast.
				PrivateCoachListParsing parsing = gson.fromJson(strMsg,
						PrivateCoachListParsing.class);
				if (parsing.getCode() == 0) {
					PrivateCoachList = parsing.getData();
					// The Handler is created with the activity, so handleMessage runs on the main
					// thread, where the adapter can notify the ListView.
					handler.sendEmptyMessage(1);
				}else{
					this.showShortToast("数据下载出错");
				}
				// Runs after both the success and the error branch.
				releaseScreen();
			}
			break;
		}
	}

	/**
	 * 数据跟新
	 */
	private Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 1:
				mlayout_nodata.setVisibility(View.GONE);
				mlistview.setVisibility(View.VISIBLE);
				SeachCoachAdp.SeachcoachList.clear();
				adapter_mainlv.UpDataList(PrivateCoachList);
				SeachCoachAty.this.releaseScreen();// 标记数据加载已完成
				break;
			}
		};
	};

	@Override
	public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
		Intent intent = new Intent(SeachCoachAty.this, CoachDetailAty.class);
		// CoachId arrives as a string and is parsed to int here, so a non-numeric id throws
		// NumberFormatException.
		intent.putExtra("CoachID", Integer.parseInt(SeachCoachAdp.SeachcoachList.get(position).getCoachId()));
		intent.putExtra("Distance", SeachCoachAdp.SeachcoachList.get(position).getDistance());
		startActivity(intent);
	}
}
