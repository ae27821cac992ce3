/*
 * Lets the user pick a city and returns it to the caller as the "City" extra with RESULT_OK. A
 * server request loads the city list. On a reply code of 0, a background thread sorts the cities
 * by key letter, puts seven fixed hot cities in front and counts rows per section. The handler
 * then builds the section indexer and adapter on the main thread. It also swaps the shared list
 * field to that combined list, so row clicks read the rows shown. In parallel, a location request
 * fills the label that the location button returns, and the side letter bar jumps through the
 * indexer.
 */
package com.pelveno.fitpasscustom;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.pelveno.fitpasscustom.model.CityListModel;
import com.pelveno.fitpasscustom.network.APIKey;
import com.pelveno.fitpasscustom.network.NetworkRequest;
import com.pelveno.fitpasscustom.parser.CityListParsing;
import com.pelveno.fitpasscustom.util.LocationUtil;
import com.pelveno.fitpasscustom.util.MySectionIndexer;
import com.pelveno.fitpasscustom.views.BladeView;
import com.pelveno.fitpasscustom.views.PinnedHeaderListView;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class LookCitysAty extends BaseActivity implements View.OnClickListener {
	/**
	 * The key passed to this request's call in onCreate is the one apiOnSuccess switches on.
	 */
	private NetworkRequest request = new NetworkRequest(LookCitysAty.this);
	
	/**元数据json数据表对应的bean*/
	private List<CityListModel> list = new ArrayList<CityListModel>();
	
	/**处理完的用于显示的的json数据表对应的bean*/
	private List<CityListModel> newslist;
	/** 城市列表处理完成的消息 */
	protected static final int QUERY_CITY_FINISH = 12;

	private PinnedHeaderListView listView;/*自定义listView类*/
	private CityListAdapter adapter;
	private ImageView mtv_back;
	private TextView mtv_title;

	/**
	 * Set by the location callback; stays null until a fix arrives, and the location button then
	 * returns the fallback text instead.
	 */
	private String City;

	private Button location_City;
	private TextView location_tv;
	private LocationUtil locationUtil;
	
	//分组标题：热门城市及A-Z
	private String[] sections = { "热门城市", "A", "B", "C", "D", "E","F", "G", "H", "I", "J", "K", "L",
			"M", "N", "O", "P", "Q", "R", "S", "T", "U", "V", "W", "X", "Y","Z" };
	//自定义控件，list右边可以点击的侧边栏
	private BladeView mBladeView;
	
	//侧边栏中的索引字符：#及A-Z，通过所在位置可以知道哪一个分组被点中了
	private static final String ALL_CHARACTER = "#ABCDEFGHIJKLMNOPQRSTUVWXYZ";
	
	//分组索引
	private MySectionIndexer mIndexer;
	//每个分组的城市数量
	private int[] counts;
	
	private void initview() {
		mtv_title = (TextView) findViewById(R.id.hot_city).findViewById(
				R.id.topbar_title);
		mtv_title.setText("城市选取");

		mtv_back = (ImageView) findViewById(R.id.hot_city).findViewById(
				R.id.topbar_back);
		mtv_back.setOnClickListener(this);

		location_City = (Button) findViewById(R.id.location_City);
		location_tv = (TextView) findViewById(R.id.location_tv);
		listView = (PinnedHeaderListView) findViewById(R.id.listView);
		
		mBladeView = (BladeView) findViewById(R.id.mLetterListView);
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				Intent intent = getIntent();
				// By the time rows are visible, list is the hot-plus-sorted list held by the
				// adapter, so position picks the tapped city.
				intent.putExtra("City", list.get(position).getCity());
				setResult(RESULT_OK, intent);
				finish();

			}
		});
		location_City.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent intent = getIntent();
				if (!TextUtils.isEmpty(City)) {
					intent.putExtra("City", City);
				} else {
					intent.putExtra("City", "无法定位");
				}
				setResult(RESULT_OK, intent);
				finish();

			}
		});

	}

	/**
	 * 实例化定位需要
	 */
	private void LatAndLng() {
		locationUtil = new LocationUtil(LookCitysAty.this, new BDLocationListener() {
			
			@Override
			public void onReceiveLocation(BDLocation location) {
				// Stores whatever getProvince returns and stops location updates right after the
				// first fix.
				City = locationUtil.getProvince(location);
				location_tv.setText("当前定位:" + City);
				locationUtil.stopLocation();
			}
			
		});

		locationUtil.startLocation();

	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.lookcitys);
		initview();
		LatAndLng();
		// Views are found before the request is sent, because the reply path ends in the handler,
		// which uses listView.
		request.getHotCitys(APIKey.OBTAINHOTCITYS);
			
		mBladeView.setOnItemClickListener001(new BladeView.OnItemClickListener001() {
			@Override
			public void onItemClick(String s) {
				if (s != null) {
					try {
						// '#' gives section 0, the hot-city group, and 'B' gives 2. Before the
						// list has loaded, mIndexer is still null, and the resulting exception is
						// caught below.
						int section = ALL_CHARACTER.indexOf(s);
						int position = mIndexer.getPositionForSection(section);
						if(position != -1){
							listView.setSelection(position);
						}
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
			}
		});
	}

	public void back(View v) {
		finish();
	}

	@Override
	protected void onDestroy() {
		// Stops location updates still running when no fix came before the screen closed.
		locationUtil.stopLocation();
		super.onDestroy();
	}

	@Override
	public void apiOnFailure(int key, String strMsg) {
		super.apiOnFailure(key, strMsg);
	}


	@Override
	public void apiOnSuccess(int key, String strMsg) {
		super.apiOnSuccess(key, strMsg);
		Gson gson = null;
		CityListParsing bean = null;
		switch (key) {
		case APIKey.OBTAINHOTCITYS:
			gson = new Gson();
			Log.e("cjmain", "热门城市列表返回=" + strMsg);
			bean = gson.fromJson(strMsg, CityListParsing.class);
			// Only a reply code of 0 loads the list; any other code leaves the list empty.
			if (bean.getCode() == 0) {
				list = bean.getData();
				requestData();				
			}			
			break;
		default:
			break;
		}
		
	}
	
	/**
	 * 根据json对应的bean做相应的处理
	 */
	private void requestData(){
		// Sorting and counting run off the main thread; views are touched only after the handler
		// receives the finish message.
		Runnable r = new Runnable() {
			
			@Override
			public void run() {
				Log.e("anshuai", "list===="+String.valueOf(list));
				 newslist = new ArrayList<CityListModel>();
				 /**通过传递过来的指定数组集合，对集合进行字典序排序*/
					List<CityListModel> comparelist = list;
					List<CityListModel> hotlist = new ArrayList<CityListModel>();
					CityListModel bean1 = new CityListModel();
					bean1.setCity("北京");
					bean1.setKey("热门城市");
					hotlist.add(bean1);
					
					CityListModel bean2 = new CityListModel();
					bean2.setCity("上海");
					bean2.setKey("热门城市");
					hotlist.add(bean2);
					
					CityListModel bean3 = new CityListModel();
					bean3.setCity("天津");
					bean3.setKey("热门城市");
					hotlist.add(bean3);
					
					CityListModel bean4 = new CityListModel();
					bean4.setCity("成都");
					bean4.setKey("热门城市");
					hotlist.add(bean4);
					
					CityListModel bean5 = new CityListModel();
					bean5.setCity("深圳");
					bean5.setKey("热门城市");
					hotlist.add(bean5);
					
					CityListModel bean6 = new CityListModel();
					bean6.setCity("重庆");
					bean6.setKey("热门城市");
					hotlist.add(bean6);
					
					CityListModel bean7 = new CityListModel();
					bean7.setCity("武汉");
					bean7.setKey("热门城市");
					hotlist.add(bean7);
					// If the server data is null, no message is sent and the list stays empty.
					if (null != comparelist) {
						// comparelist and list name the same object, so this sorts list itself and
						// the addAll below adds the sorted cities.
						Collections.sort(comparelist, new MyComparator());
					    newslist.addAll(hotlist);
					    newslist.addAll(list);
					    counts = new int[sections.length];
					    counts[0] = hotlist.size();
					    for (CityListModel model : comparelist) {
						//记录某字母有多少条数据，从而确定在获取该字母的位置时，应该从数组的哪个位置开始找
						String firstCharacter = model.getKey();
						// A key "C" gives index 3, matching sections[3]; each key is expected to
						// be a single letter found in ALL_CHARACTER.
						int sectionIndex = ALL_CHARACTER.indexOf(firstCharacter);
						counts[sectionIndex]++;
					}
					handler.sendEmptyMessage(QUERY_CITY_FINISH);
				}
			}
		};
		new Thread(r).start();
	}
	
	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case QUERY_CITY_FINISH:
				
				// Only the first result builds the indexer, adapter and pinned header; a later one
				// just refreshes the existing adapter.
				if (adapter == null) {
					// 创建索引
					mIndexer = new MySectionIndexer(sections, counts);
					// The adapter starts on the raw list and is then pointed at newslist. Clearing
					// list first leaves newslist intact, because addAll put the elements into
					// newslist's own storage.
					adapter = new CityListAdapter(getApplicationContext(), list, mIndexer);
					listView.setAdapter(adapter);
            		list.clear();
           			list = newslist;
           			adapter.setList(list);
           			adapter.notifyDataSetChanged();
           			// The adapter is also the scroll listener, so each scroll recomputes the
           			// pinned header for the first visible row.
           			listView.setOnScrollListener(adapter);
           			listView.setPinnedHeaderView(LayoutInflater.from(
           			getApplicationContext()).inflate(R.layout.list_group_item_city,
           					listView, false));
           			
				} else {
					if (adapter != null) {
						adapter.notifyDataSetChanged();
					}
				}
				break;
			default:
				break;
			}
		}
	};
	
	/**带有section的ListViewAdapter,如果希望实现带有section的ListViewAdapter,只需修改这个Adapter即可*/
	public class CityListAdapter extends BaseAdapter implements PinnedHeaderListView.PinnedHeaderAdapter,
			AbsListView.OnScrollListener {
		private Context context;
		private MySectionIndexer mIndexer;
		private List<CityListModel> list;
		private CityListAdapter.ViewHolder holder;
		public CityListAdapter(Context context,List<CityListModel> list, MySectionIndexer  mIndexer){
			this.context = context;
			this.list = list;
			this.mIndexer = mIndexer;
		}
		public List<CityListModel> getList() {
			return list;
		}

		public void setList(List<CityListModel> list) {
			this.list = list;
		}

		@Override
		public int getCount() {
			return list.size();
		}
		@Override
		public Object getItem(int position) {
			return list.get(position);
		}
		@Override
		public long getItemId(int position) {
			return position;
		}
		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			// Row views are reused: a new view is inflated only when none is recycled, and its
			// holder is kept in the tag.
			if (convertView == null) {
				holder = new CityListAdapter.ViewHolder();
				convertView = LayoutInflater.from(context).inflate(
						R.layout.adapter_city_list_item, null);
				holder.indexTv = (TextView) convertView.findViewById(R.id.group_title);
				holder.itemTv = (TextView) convertView.findViewById(R.id.itemTv);
				convertView.setTag(holder);
			} else {
				holder = (CityListAdapter.ViewHolder) convertView.getTag();
			}
			
			/*设置要显示的内容*/
			holder.itemTv.setText(list.get(position).getCity());
			/*查询出改变详细内容中的拼音*/
			String currentStr = list.get(position).getKey();
			Log.e("anshuai","currentStr====="+currentStr);
			String previewStr;
			// Row 0 compares against a blank, so it always shows its group title. For example,
			// rows 0–6 share the key 热门城市, so only row 0 shows that title, and the first A city
			// shows "A".
			if (position - 1 >= 0) {
				/*查询出改变详细内容中的拼音*/
				previewStr = list.get(position - 1).getKey();
			} else {
				previewStr = " ";
			}
			/*位置不同则显示不同的标识*/
			if (!previewStr.equals(currentStr)) {
				holder.indexTv.setVisibility(View.VISIBLE);
				holder.indexTv.setText(currentStr);
			} else {
				holder.indexTv.setVisibility(View.GONE);
			}
			
			return convertView;
		}
		
		private class ViewHolder{
			/*盛放显示拼音的类*/
			private TextView indexTv;
			
			/*盛放显示详细内容的类*/
			private TextView itemTv;
		}
		private int mLocationPosition = -1;
		
		/**自定义PinnedHeaderAdapter中的 getPinnedHeaderState 方法，通过它来判断是否隐藏浮动栏以及移动浮动栏（0隐藏，1显示，2上推）*/
		@Override
		public int getPinnedHeaderState(int position) {
			// Returns 2 on the last row of a section so the floating header is pushed up by the
			// next one. If the indexer puts section A at row 7, row 6 gives 2, while rows 0–5 give
			// 1.
			int realPosition = position;
			if (realPosition < 0
					|| (mLocationPosition != -1 && mLocationPosition == realPosition)) {
				return 0;
			}
			mLocationPosition = -1;
			int section = mIndexer.getSectionForPosition(realPosition);
			int nextSectionPosition = mIndexer.getPositionForSection(section + 1);
			if (nextSectionPosition != -1
					&& realPosition == nextSectionPosition - 1) {
				return 2;
			}
			return 1;
		}
		
		/**自定义PinnedHeaderAdapter中的 configurePinnedHeader 方法，通过它来设置显示浮动栏的字母*/
		@Override
		public void configurePinnedHeader(View header, int position, int alpha) {
			int realPosition = position;
			int section = mIndexer.getSectionForPosition(realPosition);
			// The title comes from the indexer, which was built from sections, so section 0 shows
			// 热门城市 rather than '#'.
			String title = (String) mIndexer.getSections()[section];
			((TextView) header.findViewById(R.id.group_title)).setText(title);
			
		}
		/**OnScrollListener中的 onScrollStateChanged 方法*/
		@Override
		public void onScrollStateChanged(AbsListView view, int scrollState) {
			
		}
		/**OnScrollListener中的 onScroll 方法，主要用来更新浮动栏显示的字母*/
		@Override
		public void onScroll(AbsListView view, int firstVisibleItem,
				int visibleItemCount, int totalItemCount) {
			// Forwards the first visible row so the list can choose the header state and text
			// through this adapter.
			if (view instanceof PinnedHeaderListView) {
				((PinnedHeaderListView) view).configureHeaderView(firstVisibleItem);
			}
		}

	}
	/**实现的Comparator接口,对传递过来的集合按字典序排序*/
	public class MyComparator implements Comparator<CityListModel> {
		@Override
		public int compare(CityListModel o1, CityListModel o2) {
			// Orders by key only. Collections.sort is stable, so cities sharing a letter keep
			// their server order.
			return o1.getKey().compareTo(o2.getKey());
		}
	}
	@Override
	public void onClick(View v) {
		 // Registered only on the top-bar back arrow, so any click here closes the screen.
		 finish();
	}
}
