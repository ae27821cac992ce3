/*
 * Shows a coach's photos in a grid from the PhotoModle list passed as the photoResource extra, or
 * a no-data layout when that list is empty. Tapping a photo opens BrowsePicturesAty with the whole
 * list and the tapped position, and the top-bar back button closes the screen.
 */
package com.pelveno.fitpasscustom.meetcoach;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.pelveno.fitpasscustom.BaseActivity;
import com.pelveno.fitpasscustom.R;
import com.pelveno.fitpasscustom.model.PhotoModle;
import com.pelveno.fitpasscustom.views.SmartImageView;

import java.io.Serializable;
import java.util.List;

public class PhotoDetailsAty extends BaseActivity implements View.OnClickListener,
		AdapterView.OnItemClickListener {
	private ImageView ming_back;
	private TextView mtv_title;
	private GridView mGridView;
	private List<PhotoModle> list;
	private MyAdapter adapter;
	private Intent intent;
	private LinearLayout mlayout_nodata;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.photodetails);
		initView();
		// initView assigns list, so it has to run first; with an empty list no adapter is set and
		// only the no-data layout is made visible.
		if (list.size() > 0) {
			mGridView.setVisibility(View.VISIBLE);
			adapter = new MyAdapter(list);
			mGridView.setAdapter(adapter);
		} else {
			mlayout_nodata.setVisibility(View.VISIBLE);
		}
	}

	private void initView() {
		ming_back = (ImageView) findViewById(R.id.photo_topbar).findViewById(
				R.id.topbar_back);
		mtv_title = (TextView) findViewById(R.id.photo_topbar).findViewById(
				R.id.topbar_title);
		mGridView = (GridView) findViewById(R.id.teachpic_gireview);
		mlayout_nodata = (LinearLayout) findViewById(R.id.video_novidelayout);
		ming_back.setOnClickListener(this);
		mGridView.setOnItemClickListener(this);
		mtv_title.setText("教练图片");
		list = (List<PhotoModle>) getIntent().getSerializableExtra(
				"photoResource");
	}

	/**
	 * Only the back button registers this listener, so every other id falls through to default.
	 */
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.topbar_back:
			finish();
			break;
		default:
			break;
		}
	}

	/**
	 * Maps positions one-to-one onto the list it is given, and the row id is simply the position.
	 */
	private class MyAdapter extends BaseAdapter {
		private List<PhotoModle> list;

		public MyAdapter(List<PhotoModle> list) {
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

		/**
		 * A recycled row keeps its ViewHolder in the view tag, so findViewById runs only when a
		 * row is first inflated.
		 */
		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			ViewHolder holder;
			if (convertView == null) {
				holder = new ViewHolder();
				convertView = View.inflate(PhotoDetailsAty.this,
						R.layout.teachingpic_item, null);
				holder.ming = (SmartImageView) convertView
						.findViewById(R.id.picitem_img);
				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}
			// The URL is set on every call because a recycled row may still show the photo from
			// its previous position.
			holder.ming.setImageUrl(list.get(position).getUrl());
			return convertView;
		}
	}

	class ViewHolder {
		SmartImageView ming;
	}

	/**
	 * The grid position equals the list index, so tapping the third photo sends pagerPosition 2
	 * along with the full list, letting the browser page to it.
	 */
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		intent = new Intent(this, BrowsePicturesAty.class);
		intent.putExtra("piclist", (Serializable) list);
		intent.putExtra("pagerPosition", position);
		startActivity(intent);
	}
}
