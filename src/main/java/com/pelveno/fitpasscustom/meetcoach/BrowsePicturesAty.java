/*
 * Full-screen pager for browsing pictures, opening at the page given by "pagerPosition" and
 * showing a one-based "current/total" counter. Pictures come either as a PhotoModle list under
 * "piclist" or as a plain URL list under "list". When the URL list is present it wins, and each
 * URL is wrapped in a new PhotoModle. ImagePagerAdapter inflates one page per position and loads
 * that page's URL into a ScaleView. MyPageChange keeps the counter in step as the user swipes.
 * Both back paths return RESULT_OK before finishing.
 */
package com.pelveno.fitpasscustom.meetcoach;

import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.pelveno.fitpasscustom.BaseActivity;
import com.pelveno.fitpasscustom.R;
import com.pelveno.fitpasscustom.model.PhotoModle;
import com.pelveno.fitpasscustom.views.ScaleView;
import com.pelveno.fitpasscustom.views.ViewPagerFixed;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ContentView;
import com.lidroid.xutils.view.annotation.ViewInject;

import java.util.ArrayList;
import java.util.List;

@ContentView(R.layout.browsepictures)
public class BrowsePicturesAty extends BaseActivity {
	@ViewInject(R.id.imglist_item_pointv)
	private TextView mtv_point;
	@ViewInject(R.id.browsepic_viewpager)
	private ViewPagerFixed mViewpager;
	private ImagePagerAdapter adapter;
	private List<PhotoModle> list;
	private MyPageChange pageChange;
	private List<String> strList;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		ViewUtils.inject(this);
		// One of the two extras must be supplied; with neither, list stays null and the counter
		// line below fails.
		list = (List<PhotoModle>) getIntent().getSerializableExtra("piclist");
		int pagerPosition = getIntent().getIntExtra("pagerPosition", 0);
		strList = (List<String>) getIntent().getSerializableExtra("list");
		if(strList!=null){
			list = new ArrayList<PhotoModle>();
			for (String url : strList) {
				PhotoModle modle = new PhotoModle();
				modle.setUrl(url);
				list.add(modle);
			}
		}
		// For example, pagerPosition 0 with five pictures shows "1/5".
		mtv_point.setText((pagerPosition+1)+"/"+list.size());
		adapter = new ImagePagerAdapter(list);
		mViewpager.setAdapter(adapter);
		mViewpager.setCurrentItem(pagerPosition);
		pageChange = new MyPageChange();
		mViewpager.setOnPageChangeListener(pageChange);
	}
	
	/**
	 * 返回
	 * @param v
	 */
	public void back(View v){
		// RESULT_OK is returned whatever the user did here, the same as in onBackPressed.
		setResult(RESULT_OK);
		finish();
	}
	
	@Override
	public void onBackPressed() {
		setResult(RESULT_OK);
		finish();
	}
	
	/**
	 * 图片适配器
	 */
	private class ImagePagerAdapter extends PagerAdapter {
		private LayoutInflater inflater = getLayoutInflater();
		private List<PhotoModle> list;
		
		public List<PhotoModle> getList() {
			return list;
		}

		public void setList(List<PhotoModle> list) {
			this.list = list;
		}

		public ImagePagerAdapter(List<PhotoModle> list) {
			this.list = list;
		}

		@Override
		public int getItemPosition(Object object) {
			// Returning POSITION_NONE makes the pager drop and rebuild every page on a data change
			// instead of keeping existing views.
			return POSITION_NONE;
		}

		@Override
		public int getCount() {
			return list.size();
		}

		@Override
		public boolean isViewFromObject(View view, Object object) {
			// The key object returned by instantiateItem is the page view itself, so matching is
			// done by equality with that view.
			return view.equals(object);
		}

		@Override
		public void destroyItem(ViewGroup container, int position, Object object) {
			container.removeView((View) object);
		}

		@Override
		public Object instantiateItem(ViewGroup view, int position) {
			// The page is inflated without attaching, then added by hand and returned as its own
			// key; destroyItem removes that same view.
			View imageLayout = inflater.inflate(R.layout.pager_image_item, view,
					false);
			assert imageLayout != null;
			ScaleView ming = (ScaleView) imageLayout.findViewById(R.id.imglist_item_image);
			ming.setImageUrl(list.get(position).getUrl());
			view.addView(imageLayout);
			return imageLayout;
		}
	}
	
	private class MyPageChange implements ViewPager.OnPageChangeListener {
		@Override
		public void onPageScrollStateChanged(int arg0) {	
		}

		@Override
		public void onPageScrolled(int arg0, float arg1, int arg2) {	
		}

		@Override
		public void onPageSelected(int position) {
			// position is the zero-based selected page, shown one-based like in onCreate.
			mtv_point.setText((position+1)+"/"+list.size());
		}
	}

}
