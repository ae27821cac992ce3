/*
 * Lists coach search results, drawing each row from one static list that the search screen fills
 * and also reads on item clicks. UpDataList copies new results into that list and asks the
 * ListView to redraw. getView inflates a row layout once, keeps its views in a ViewHolder stored
 * as the row's tag, and then fills the photo, name, price, distance, star row and up to three
 * speciality labels. Photos load through the shared ImageLoader with the round-cornered options
 * built in the constructor.
 */
package com.pelveno.fitpasscustom.meetcoach;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.pelveno.fitpasscustom.R;
import com.pelveno.fitpasscustom.bean.PrivateCoachList;
import com.pelveno.fitpasscustom.util.Utils;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;

import java.util.ArrayList;
import java.util.List;

public class SeachCoachAdp extends BaseAdapter {
	private Context mContext;
	/**
	 * Static, so every adapter instance and SeachCoachAty share this one list. Row positions index
	 * straight into it, which is how the search screen finds the tapped coach.
	 */
	public static List<PrivateCoachList> SeachcoachList = new ArrayList<PrivateCoachList>();
	private DisplayImageOptions options;
	private ImageLoader imageloder;

	public SeachCoachAdp(Context context) {
		mContext = context;
		imageloder = ImageLoader.getInstance();
		configurePic();
	}

	/**设置图片加载时的显示选项**/
	private void configurePic() {
		// The head placeholder shows while a photo loads, when the URL is empty and when loading
		// fails. Bitmaps are cached in memory and on disk, drawn with corners of radius 100 px,
		// and stretched to fill the ImageView.
		options = new DisplayImageOptions.Builder()
		.showStubImage(R.drawable.personal_head_tip)
		.showImageForEmptyUri(R.drawable.personal_head_tip)
		.showImageOnFail(R.drawable.personal_head_tip).cacheInMemory(true)
		.cacheOnDisc(true).displayer(new RoundedBitmapDisplayer(100))
		.imageScaleType(ImageScaleType.EXACTLY_STRETCHED).build();
	}

	@Override
	public int getCount() {
		return SeachcoachList.size();
	}

	@Override
	public Object getItem(int position) {
		return SeachcoachList.get(position);
	}

	@Override
	public long getItemId(int position) {
		// A row's id is just its position, so ids change whenever the list is refilled.
		return position;
	}
	
	/***更新数据***/
	public void UpDataList(List<PrivateCoachList> privatecoachList) {
		// Clears first, then copies every entry from the given list, so the adapter holds its own
		// entries rather than the caller's list object. A null argument throws from addAll.
		SeachcoachList.clear();
		SeachcoachList.addAll(privatecoachList);
		// Must run on the UI thread; SeachCoachAty calls this from its Handler.
		notifyDataSetChanged();
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder = null;
		// A new row is inflated and its views looked up only once. A recycled row takes them back
		// from its tag in the else branch, so the tag set here is what makes reuse work.
		if (convertView == null) {
			holder = new ViewHolder();

			convertView = View.inflate(this.mContext, R.layout.meetcoachlv_item,
					null);
			holder.mlayout_type = (LinearLayout) convertView
					.findViewById(R.id.coachinfo_type);// 教练信息 类型
			holder.mlayout_level = (LinearLayout) convertView
					.findViewById(R.id.metcoach_item_level);// 教练等级布局
			holder.tv1 = (TextView) convertView.findViewById(R.id.tv1);
			holder.tv2 = (TextView) convertView.findViewById(R.id.tv2);
			holder.tv3 = (TextView) convertView.findViewById(R.id.tv3);
			holder.img_star_1 = (ImageView) convertView
					.findViewById(R.id.choiceclass_star_1);
			holder.img_star_2 = (ImageView) convertView
					.findViewById(R.id.choiceclass_star_2);
			holder.img_star_3 = (ImageView) convertView
					.findViewById(R.id.choiceclass_star_3);
			holder.img_star_4 = (ImageView) convertView
					.findViewById(R.id.choiceclass_star_4);
			holder.img_star_5 = (ImageView) convertView
					.findViewById(R.id.choiceclass_star_5);
			holder.metcoach_item_name = (TextView) convertView
					.findViewById(R.id.metcoach_item_name);
			holder.metcoach_item_money = (TextView) convertView
					.findViewById(R.id.metcoach_item_money);
			holder.metcoach_item_distance = (TextView)convertView.findViewById(R.id.metcoach_item_distance);
			holder.metcoach_item_img = (ImageView) convertView
					.findViewById(R.id.metcoach_item_img);

			// Without this tag, getTag in the else branch would return null and the later field
			// accesses would throw.
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		PrivateCoachList privatecoachlist = SeachcoachList.get(position);
		if (privatecoachlist != null) {
			// getStar() holds a number as a string; a missing or empty one counts as 0 and a
			// fractional one, such as "4.5", is rounded.
			star_num(Utils.star_count(privatecoachlist.getStar()), holder);
			// Each bind asks for the photo again; a null or empty URL gets the placeholder from
			// the options.
			imageloder.displayImage(
					privatecoachlist.getPhoto(),
					holder.metcoach_item_img, options);// 教练头像
			holder.metcoach_item_name.setText(privatecoachlist.getName());// 姓名
			// Price and distance are joined as text, so a price of 200 shows as "￥200" and a
			// distance of 1.2 as "1.2KM".
			holder.metcoach_item_money.setText("￥"+privatecoachlist.getPrice());// 一口价
			holder.metcoach_item_distance.setText(privatecoachlist.getDistance()+"KM");
			/*****显示甜甜圈*****/
			DisPlay_Donut(holder,privatecoachlist);
		}
		return convertView;
	}
	/****显示甜甜圈*****/
	private void DisPlay_Donut(ViewHolder holder, PrivateCoachList privatecoachlist) {
		// Handles up to three speciality labels; more than three show the first three. Like the
		// stars, every case sets all three labels so a recycled row drops old labels, and INVISIBLE
		// keeps their space.
		switch (Math.min(3, privatecoachlist.getSpeciality().size())) {
		// getSpeciality() must not be null, or size() in the switch throws. An empty list hides
		// all three labels.
		case 0:
			holder.tv1.setVisibility(View.INVISIBLE);
			holder.tv2.setVisibility(View.INVISIBLE);
			holder.tv3.setVisibility(View.INVISIBLE);
			break;
		case 1:
			holder.tv1.setVisibility(View.VISIBLE);
			holder.tv1.setText(privatecoachlist.getSpeciality().get(0).getName());// 类型1
			holder.tv2.setVisibility(View.INVISIBLE);
			holder.tv3.setVisibility(View.INVISIBLE);
			break;
		case 2:
			holder.tv1.setVisibility(View.VISIBLE);
			holder.tv2.setVisibility(View.VISIBLE);
			holder.tv1.setText(privatecoachlist.getSpeciality().get(0).getName());// 类型1
			holder.tv2.setText(privatecoachlist.getSpeciality().get(1).getName());// 类型2
			holder.tv3.setVisibility(View.INVISIBLE);
			break;
		case 3:
			holder.tv1.setVisibility(View.VISIBLE);
			holder.tv2.setVisibility(View.VISIBLE);
			holder.tv3.setVisibility(View.VISIBLE);
			holder.tv1.setText(privatecoachlist.getSpeciality().get(0).getName());// 类型1
			holder.tv2.setText(privatecoachlist.getSpeciality().get(1).getName());// 类型2
			holder.tv3.setText(privatecoachlist.getSpeciality().get(2).getName());// 类型3
			break;
		}
	}

	/**** 星星的数量*****/
	private void star_num(int num, ViewHolder viewholder) {
		// num picks how many stars show from the left: for num 3, stars 1 to 3 are VISIBLE and 4
		// and 5 INVISIBLE. Every case sets all five, so a recycled row never keeps stars from an
		// earlier coach. INVISIBLE keeps each star's space, so the row width stays fixed. A num
		// outside 0 to 5 matches no case and leaves the stars unchanged.
		switch (num) {
		case 0:
			viewholder.img_star_1.setVisibility(View.INVISIBLE);
			viewholder.img_star_2.setVisibility(View.INVISIBLE);
			viewholder.img_star_3.setVisibility(View.INVISIBLE);
			viewholder.img_star_4.setVisibility(View.INVISIBLE);
			viewholder.img_star_5.setVisibility(View.INVISIBLE);
			break;
		case 1:
			viewholder.img_star_1.setVisibility(View.VISIBLE);
			viewholder.img_star_2.setVisibility(View.INVISIBLE);
			viewholder.img_star_3.setVisibility(View.INVISIBLE);
			viewholder.img_star_4.setVisibility(View.INVISIBLE);
			viewholder.img_star_5.setVisibility(View.INVISIBLE);
			break;
		case 2:
			viewholder.img_star_1.setVisibility(View.VISIBLE);
			viewholder.img_star_2.setVisibility(View.VISIBLE);
			viewholder.img_star_3.setVisibility(View.INVISIBLE);
			viewholder.img_star_4.setVisibility(View.INVISIBLE);
			viewholder.img_star_5.setVisibility(View.INVISIBLE);
			break;
		case 3:
			viewholder.img_star_1.setVisibility(View.VISIBLE);
			viewholder.img_star_2.setVisibility(View.VISIBLE);
			viewholder.img_star_3.setVisibility(View.VISIBLE);
			viewholder.img_star_4.setVisibility(View.INVISIBLE);
			viewholder.img_star_5.setVisibility(View.INVISIBLE);
			break;
		case 4:
			viewholder.img_star_1.setVisibility(View.VISIBLE);
			viewholder.img_star_2.setVisibility(View.VISIBLE);
			viewholder.img_star_3.setVisibility(View.VISIBLE);
			viewholder.img_star_4.setVisibility(View.VISIBLE);
			viewholder.img_star_5.setVisibility(View.INVISIBLE);
			break;
		case 5:
			viewholder.img_star_1.setVisibility(View.VISIBLE);
			viewholder.img_star_2.setVisibility(View.VISIBLE);
			viewholder.img_star_3.setVisibility(View.VISIBLE);
			viewholder.img_star_4.setVisibility(View.VISIBLE);
			viewholder.img_star_5.setVisibility(View.VISIBLE);
			break;
		}
	}

	/**
	 * Holds one row's view references so getView does not call findViewById on every bind.
	 */
	private class ViewHolder {
		ImageView metcoach_item_img,img_star_1, img_star_2, img_star_3,
				img_star_4, img_star_5;
		TextView metcoach_item_name,metcoach_item_distance,tv1, tv2, tv3,metcoach_item_money;
		LinearLayout mlayout_type, mlayout_level;
	}
}
