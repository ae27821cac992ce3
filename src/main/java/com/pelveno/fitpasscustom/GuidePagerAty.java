/*
 * Runs a four-page swipeable guide and marks it as seen. The xUtils @ContentView annotation
 * supplies the layout, and ViewUtils.inject fills mViewPager. onCreate inflates the four page
 * layouts once into imgs, and MyAdapter hands those same View objects to the pager. The button on
 * the last page saves guide_view as true through SettingUtils, starts HomePageAty and finishes
 * this activity.
 */
package com.pelveno.fitpasscustom;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import com.pelveno.fitpasscustom.util.SettingUtils;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ContentView;
import com.lidroid.xutils.view.annotation.ViewInject;

import java.util.ArrayList;
import java.util.List;

@ContentView(R.layout.guidepager)
public class GuidePagerAty extends BaseActivity{
	@ViewInject(R.id.guidepager_vp)
	private ViewPager mViewPager;
	private List<View> imgs = new ArrayList<View>();
	private Intent intent;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Must come before any use of mViewPager, which stays null until injection.
		ViewUtils.inject(this);

		LayoutInflater mLi = LayoutInflater.from(this);
		View view1 = mLi.inflate(R.layout.guideimg, null);
		View view2 = mLi.inflate(R.layout.guideimgtwo, null);
		View view3 = mLi.inflate(R.layout.guideimgthree, null);
		View view4 = mLi.inflate(R.layout.guideimgfour, null);

		imgs.add(view1);
		imgs.add(view2);
		imgs.add(view3);
		imgs.add(view4);

		// 给适配器添加数据源
		mViewPager.setAdapter(new MyAdapter());
		// Only the fourth layout holds the enter button.
		Button startBt = (Button) view4.findViewById(R.id.guide_inapp);
		startBt.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// The flag is saved before navigating, so it is stored even though this activity
				// then finishes.
				SettingUtils.getInstance(GuidePagerAty.this).saveValue(
						"guide_view", true);
				intent = new Intent(GuidePagerAty.this, HomePageAty.class);
				startActivity(intent);
				GuidePagerAty.this.finish();
			}
		});
	}
	
	class MyAdapter extends PagerAdapter{
		private LayoutInflater inflater = getLayoutInflater();

		@Override
		public int getCount() {
			return imgs.size();
		}

		@Override
		public boolean isViewFromObject(View view, Object object) {
			// Each page object is the page View itself, as returned by instantiateItem.
			return view.equals(object);
		}

		@Override
		public void destroyItem(ViewGroup container, int position, Object object) {
			container.removeView((View) object);
		}
		
		@Override
		public Object instantiateItem(ViewGroup container, int position) {
			View ming=imgs.get(position);
			// 页面已挂在旧父容器上时先移除，才能重新添加
			ViewGroup parent=(ViewGroup) ming.getParent();
			if(parent!=null)
			{
				// removeAllViews clears every child of the old parent, not just this page.
				parent.removeAllViews();
			}
			container.addView(ming);
			return ming;
		}
	}
}
