/*
 * Shows one coach evaluation in detail: the star rating, the quoted text, the coach's photo and
 * name, a time and a photo grid, all read from the launching Intent's extras. onCreate stores the
 * extras in bundle before Init runs, because Init reads CoachPhoto, CoachName, Flag and Time from
 * it. A Flag of "DISPLAY" fills the grid from the PhotoList URL strings through the inner
 * imageAdapter and formats the supplied Time. Any other Flag fills it from GridImageItem objects
 * through ImgChooserAdapter_1 and shows the current clock time. Grid taps use the same Flag to
 * choose between opening a picture browser and collecting local paths.
 */
package com.pelveno.fitpasscustom;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.RatingBar;
import android.widget.TextView;

import com.anshuai.model.GridImageItem;
import com.anshuai.photos.ImgChooserAdapter_1;
import com.pelveno.fitpasscustom.meetcoach.BrowsePicturesAty;
import com.pelveno.fitpasscustom.util.TimeUtils;
import com.pelveno.fitpasscustom.util.bitmapUtils;
import com.pelveno.fitpasscustom.views.RoundImageView;

import java.io.Serializable;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class Evaluate_laterActivity extends BaseActivity implements View.OnClickListener,AdapterView.OnItemClickListener{
	
	private ImageView ming_topLeft;
	private TextView mtv_title;
	private RatingBar Start_Num;
	//评价数据
	private TextView Evalute_later_text;
	//gridview显示图片
	private GridView mGridView;
	/**
	 * Grid adapter for the non-DISPLAY mode, built over arrayList_later.
	 */
	private ImgChooserAdapter_1 mGalleryImgAdapter;
	/**
	 * Replaced in onCreate by the Photo_List extra, so the initial empty list is not the one the
	 * grid shows.
	 */
	public ArrayList<GridImageItem> arrayList_later=new ArrayList<GridImageItem>();
	//showBigImage data
	private List<String> PhotoList,PhotoList_1=new ArrayList<String>();
	//评价时间
	private TextView Evaluate_later_time;
	//教练头像昵称等信息
	private RoundImageView evaluate_later_coachphoto;
	private TextView evaluate_later_coachname;
	private Intent intent;
	/**
	 * Shared by Init and onItemClick, which both branch on its Flag entry.
	 */
	private Bundle bundle;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_evaluate_later);
		// Runs before Init so that imageAdapter.getView can use bitmapUtils.getUtils() when the
		// grid first draws.
		bitmapUtils.init(Evaluate_laterActivity.this);
		intent=getIntent();
		// Must be assigned before Init, which reads coach, flag and time values from it.
		bundle=intent.getExtras();
		PhotoList= bundle.getStringArrayList("PhotoList");
		// Unchecked cast; the sender has to put an ArrayList of GridImageItem under this key.
		arrayList_later=(ArrayList<GridImageItem>) bundle.getSerializable("Photo_List");
		//初始化评价页面
		Init();
		//给ratingbar赋值
		Start_Num.setRating(bundle.getFloat("Star_Num"));
		//评价内容
		Evalute_later_text.setText("“"+bundle.getString("Evaluate_content")+"”");
		//给返回按钮设置点击响应
		SetOnClick();
	}
	private void Init()
	{
		// The back arrow and title live inside the included top bar, so the lookup is scoped to
		// that container.
		ming_topLeft=(ImageView) findViewById(R.id.evaluate_later_topbar).findViewById(R.id.topbar_back_1);
		mtv_title=(TextView) findViewById(R.id.evaluate_later_topbar).findViewById(R.id.topbar_title_1);
		mtv_title.setText("评价详情");
		//初始化ratingBar
		Start_Num=(RatingBar) findViewById(R.id.ratingbar);
		//教练头像、昵称
		evaluate_later_coachphoto=(RoundImageView) findViewById(R.id.evaluate_later_coachphoto);
		evaluate_later_coachphoto.setImageUrl(bundle.getString("CoachPhoto"));
		evaluate_later_coachname=(TextView) findViewById(R.id.evaluate_later_coachname);
		evaluate_later_coachname.setText(bundle.getString("CoachName"));
		Evalute_later_text=(TextView) findViewById(R.id.Evalute_later_text);
		mGridView=(GridView) findViewById(R.id.evaluate_gridview);
		Evaluate_later_time=(TextView)findViewById(R.id.Evaluate_later_time);
		if("DISPLAY".equals(bundle.getString("Flag")))
		{
			// The Time extra must be a decimal long written as a string; a non-numeric value makes
			// parseLong throw NumberFormatException.
			Evaluate_later_time.setText(TimeUtils.paserfullTime(Long.parseLong(bundle.getString("Time"))));
			// Expects at least one entry. A first entry equal to the literal text "null" means no
			// photos, so the list is emptied and the grid hidden.
			if ((PhotoList.get(0)).equals("null")) {
				PhotoList.clear();
				mGridView.setVisibility(View.GONE);
			}
			// Still attached when the list was cleared; getCount then returns 0.
			imageAdapter adapter=new imageAdapter();
			mGridView.setAdapter(adapter);
		}else
		{
			mGalleryImgAdapter=new ImgChooserAdapter_1(Evaluate_laterActivity.this,arrayList_later,null);
			mGridView.setAdapter(mGalleryImgAdapter);
			// The pattern gives a 24-hour year-month-day hour:minute:second string.
			SimpleDateFormat sDateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
			String date = sDateFormat.format(new Date());
			Evaluate_later_time.setText(date);
		}
		//添加监听
		mGridView.setOnItemClickListener(this);
	}
	private void SetOnClick()
	{
		ming_topLeft.setOnClickListener(this);


	}
	@Override
	public void onClick(View v) {
		// Only the back arrow registers this listener, through SetOnClick.
		switch (v.getId()) {
		case R.id.topbar_back_1:
			finish();
			break;

		default:
			break;
		}

	}
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		if ("DISPLAY".equals(bundle.getString("Flag"))) {
			Log.e("TST的测试","222222222222222");
			intent = new Intent(Evaluate_laterActivity.this,
					BrowsePicturesAty.class);
			intent.putExtra("pagerPosition", position);
			// The cast works because getStringArrayList returns an ArrayList, which is
			// Serializable.
			intent.putExtra("list", (Serializable) PhotoList);
			startActivity(intent);
		} else {
			Log.e("TST的测试", arrayList_later.size()+"");
			if (arrayList_later.size()>0) {
				Log.e("TST的测试", arrayList_later.size()+""+111111);
				for (int i = 0; i < arrayList_later.size(); i++) {
					Log.e("devlog", arrayList_later.get(i).getArrPath());
				}
				// Each tap appends every path again, so after two taps on a grid of 3 items
				// PhotoList_1 holds 6 entries.
				for (int i = 0; i < arrayList_later.size(); i++) {
					Log.e("TST的测试", arrayList_later.size()+""+i);
					PhotoList_1.add(arrayList_later.get(i).getArrPath());

				}	
			
			}
			
		}
		
	}
	/**
	 * Backs the DISPLAY grid with PhotoList. getView inflates a new image_item each time instead
	 * of reusing convertView, then loads the URL into it through bitmapUtils.
	 */
	public class imageAdapter extends BaseAdapter{


		@Override
		public int getCount() {
			return PhotoList.size();
		}

		@Override
		public Object getItem(int position) {
			return PhotoList.get(position);
		}

		@Override
		public long getItemId(int position) {
			// The item id is simply the position.
			return position;
		}
		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			View v=View.inflate(Evaluate_laterActivity.this, R.layout.image_item, null);
			final ImageView img=(ImageView) v.findViewById(R.id.item_img);
			bitmapUtils.getUtils().display(img,PhotoList.get(position));
			return v;
		}
	}
}
