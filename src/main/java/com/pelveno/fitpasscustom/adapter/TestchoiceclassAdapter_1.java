/*
 * Feeds a list view with group class cards from ClassListModel items. They sit in a static list
 * that the constructor and the setter point at the caller's own list. getView inflates or reuses
 * the choiceclass_item row, caches its views in a ViewHolder, and fills in name, price with a yuan
 * sign, start time and span, venue, remaining places, the coach's round photo and the promo image.
 * Each row's star count comes from that item's own evaluation string, which star_num maps to
 * visible star images.
 */
package com.pelveno.fitpasscustom.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.pelveno.fitpasscustom.R;
import com.pelveno.fitpasscustom.model.ClassListModel;
import com.pelveno.fitpasscustom.util.TimeUtils;
import com.pelveno.fitpasscustom.util.Utils;
import com.pelveno.fitpasscustom.util.bitmapUtils;
import com.pelveno.fitpasscustom.views.RoundImageView;

import java.util.ArrayList;
import java.util.List;

/**
 * 团课列表
 *
 */
public class TestchoiceclassAdapter_1 extends BaseAdapter {
	private Context context;
	/**
	 * Public and static, so all instances and any caller share one reference. Assigning it
	 * anywhere changes what every instance shows.
	 */
	public static List<ClassListModel> TuanClasslist_1 = new ArrayList<ClassListModel>(); // 团课列表
	/**
	 * Scratch reference for the row being bound in getView. It is overwritten on every call.
	 */
	private ClassListModel tuanclass;
	
	public static List<ClassListModel> getTuanClasslist_1() {
		return TuanClasslist_1;
	}

	/**
	 * Replaces the reference, not the contents. The adapter does not notify its list view here, so
	 * the caller must call notifyDataSetChanged to redraw.
	 */
	public static void setTuanClasslist_1(List<ClassListModel> tuanClasslist_1) {
		TuanClasslist_1 = tuanClasslist_1;
	}

	public TestchoiceclassAdapter_1(Context context,List<ClassListModel> TuanClasslist_1){
		this.context = context;
		// Keeps the caller's list rather than a copy, so edits the caller makes to that list are
		// what getCount and getView read.
		TestchoiceclassAdapter_1.TuanClasslist_1 = TuanClasslist_1;
	}
	@Override
	public int getCount() {
		return TuanClasslist_1.size();
	}

	@Override
	public Object getItem(int position) {
		return TuanClasslist_1.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder viewholder;

		// The tag holds the cached ViewHolder for reuse, so findViewById runs only on the first
		// inflate. Each field below must be rewritten because recycled rows keep old data.
		if (convertView == null) {
			viewholder = new ViewHolder();
			convertView = LayoutInflater.from(context).inflate(
					R.layout.choiceclass_item, null);
			viewholder.head_Icon = (RoundImageView) convertView
					.findViewById(R.id.choiceclass_item_img);
			viewholder.img_bg = (ImageView) convertView
					.findViewById(R.id.choiceclass_propaganda);
			viewholder.img_star_1 = (ImageView) convertView
					.findViewById(R.id.img_star_1);
			viewholder.img_star_2 = (ImageView) convertView
					.findViewById(R.id.img_star_2);
			viewholder.img_star_3 = (ImageView) convertView
					.findViewById(R.id.img_star_3);
			viewholder.img_star_4 = (ImageView) convertView
					.findViewById(R.id.img_star_4);
			viewholder.img_star_5 = (ImageView) convertView
					.findViewById(R.id.img_star_5);
			viewholder.tv_address = (TextView) convertView
					.findViewById(R.id.choiceclass_item_address);
			viewholder.tv_name = (TextView) convertView
					.findViewById(R.id.choiceclass_item_name);
			viewholder.tv_price = (TextView) convertView
					.findViewById(R.id.choiceclass_item_money);
			viewholder.tv_time1 = (TextView) convertView
					.findViewById(R.id.choiceclass_item_time1);
			viewholder.tv_time2 = (TextView) convertView
					.findViewById(R.id.choiceclass_item_time2);
			viewholder.tv_area = (TextView) convertView
					.findViewById(R.id.choiceclass_item_area);
			viewholder.tv_num = (TextView) convertView
					.findViewById(R.id.choiceclass_item_num);
			convertView.setTag(viewholder);
		} else {
			viewholder = (ViewHolder) convertView.getTag();
		}

		tuanclass = TuanClasslist_1.get(position);
		if (tuanclass != null) {
			viewholder.tv_name.setText(tuanclass.getName());
			// The price string is shown after a yuan sign and a space, so 99 appears as ￥ 99.
			viewholder.tv_price.setText("￥ "+tuanclass.getPrice());
			viewholder.tv_time1.setText(TimeUtils.paserTime(Long.parseLong(tuanclass.getStartTime())));
			Utils.timePading(viewholder.tv_time2, Long.parseLong(tuanclass.getStartTime()),Long.parseLong(tuanclass.getEndTime()));
			viewholder.tv_address.setText(tuanclass.getVenue().getVenue());
			// getPlaces is shown exactly as given; no subtraction is done here.
			viewholder.tv_num.setText("剩余"+tuanclass.getPlaces()+"个名额");
			// The evaluation must parse as an int, or NumberFormatException leaves getView. The
			// parsed value picks the visible stars.
			star_num(Integer.parseInt(tuanclass.getEvaluation()),viewholder);
			// RoundImageView loads the coach photo from the URL itself. getCoachInfo must not
			// return null.
			viewholder.head_Icon.setImageUrl(tuanclass.getCoachInfo().getPhoto());
			bitmapUtils.getUtils().display(viewholder.img_bg, tuanclass.getPropaganda());
		}
		return convertView;
	}
	
	/**
	 * A rating of n shows the last n stars, counting back from img_star_5, so 4 hides only
	 * img_star_1. Values outside 0 to 5 change nothing and leave a recycled row's old stars.
	 */
	private void star_num(int evaluation,ViewHolder viewholder){
		switch (evaluation) {
		case 0:
			viewholder.img_star_1.setVisibility(View.INVISIBLE);
			viewholder.img_star_2.setVisibility(View.INVISIBLE);
			viewholder.img_star_3.setVisibility(View.INVISIBLE);
			viewholder.img_star_4.setVisibility(View.INVISIBLE);
			viewholder.img_star_5.setVisibility(View.INVISIBLE);
			break;
		case 1:
			viewholder.img_star_1.setVisibility(View.INVISIBLE);
			viewholder.img_star_2.setVisibility(View.INVISIBLE);
			viewholder.img_star_3.setVisibility(View.INVISIBLE);
			viewholder.img_star_4.setVisibility(View.INVISIBLE);
			viewholder.img_star_5.setVisibility(View.VISIBLE);
			break;
		case 2:
			viewholder.img_star_1.setVisibility(View.INVISIBLE);
			viewholder.img_star_2.setVisibility(View.INVISIBLE);
			viewholder.img_star_3.setVisibility(View.INVISIBLE);
			viewholder.img_star_4.setVisibility(View.VISIBLE);
			viewholder.img_star_5.setVisibility(View.VISIBLE);
			break;
		case 3:
			viewholder.img_star_1.setVisibility(View.INVISIBLE);
			viewholder.img_star_2.setVisibility(View.INVISIBLE);
			viewholder.img_star_3.setVisibility(View.VISIBLE);
			viewholder.img_star_4.setVisibility(View.VISIBLE);
			viewholder.img_star_5.setVisibility(View.VISIBLE);
			break;
		case 4:
			viewholder.img_star_1.setVisibility(View.INVISIBLE);
			viewholder.img_star_2.setVisibility(View.VISIBLE);
			viewholder.img_star_3.setVisibility(View.VISIBLE);
			viewholder.img_star_4.setVisibility(View.VISIBLE);
			viewholder.img_star_5.setVisibility(View.VISIBLE);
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
	
	class ViewHolder {
		TextView tv_name, tv_price, tv_address, tv_num, tv_time1, tv_time2,tv_area;
		RoundImageView head_Icon;
		ImageView img_bg,img_star_1, img_star_2, img_star_3,img_star_4,img_star_5;
	}
}
