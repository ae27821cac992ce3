/*
 * Feeds a list view with group class cards built from TuanListModle items, where every row shows
 * the same star count. AddList replaces the adapter's private list, stores one rating for all
 * rows, and asks the view to redraw. getView inflates or reuses a row and caches its views in a
 * ViewHolder. It then fills in name, price, start time, time span, venue city and area, address
 * and remaining places, sets the stars through star_num, and loads the promo image through
 * bitmapUtils. The dialog key listener it implements handles no keys.
 */
package com.pelveno.fitpasscustom.adapter;

import android.content.Context;
import android.content.DialogInterface;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.pelveno.fitpasscustom.R;
import com.pelveno.fitpasscustom.model.TuanListModle;
import com.pelveno.fitpasscustom.util.TimeUtils;
import com.pelveno.fitpasscustom.util.Utils;
import com.pelveno.fitpasscustom.util.bitmapUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 团课列表
 *
 */
public class CoachDetailsAdapter extends BaseAdapter implements DialogInterface.OnKeyListener {
	private Context context;
	/**
	 * Owned by the adapter. AddList copies the caller's items into it, so later changes to the
	 * caller's list do not show until AddList runs again.
	 */
	private List<TuanListModle> TuanList = new ArrayList<TuanListModle>(); //团课列表
	/**
	 * Holds only the item of the latest getView call. It is overwritten for each row and carries
	 * nothing from one call to the next.
	 */
	private TuanListModle tuanList;
	/**
	 * One rating used for every row, not a per-item value. It is set by AddList and read in
	 * getView.
	 */
	private int StarNum;
	public CoachDetailsAdapter(Context context) {
		this.context = context;
	}
	@Override
	public int getCount() {
		return TuanList.size();
	}

	@Override
	public Object getItem(int position) {
		return TuanList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	/**
	 * Clears before adding, so each call replaces the contents. The new rating reaches every row
	 * at the next redraw.
	 */
	public void AddList(List<TuanListModle> tuanList,int StarNum) {
		this.StarNum = StarNum;
		TuanList.clear();
		TuanList.addAll(tuanList);
		notifyDataSetChanged();
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder viewholder;

		if (convertView == null) {
			viewholder = new ViewHolder();
			convertView = LayoutInflater.from(context).inflate(
					R.layout.choiceclass_item, null);
			viewholder.head_Icon = (ImageView) convertView.findViewById(R.id.choiceclass_item_img);
			viewholder.img_bg = (ImageView) convertView.findViewById(R.id.choiceclass_propaganda);
			viewholder.img_star_1 = (ImageView) convertView.findViewById(R.id.img_star_1);
			viewholder.img_star_2 = (ImageView) convertView.findViewById(R.id.img_star_2);
			viewholder.img_star_3 = (ImageView) convertView.findViewById(R.id.img_star_3);
			viewholder.img_star_4 = (ImageView) convertView.findViewById(R.id.img_star_4);
			viewholder.img_star_5 = (ImageView) convertView.findViewById(R.id.img_star_5);
			viewholder.tv_address = (TextView) convertView.findViewById(R.id.choiceclass_item_address);
			viewholder.tv_name = (TextView) convertView.findViewById(R.id.choiceclass_item_name);
			viewholder.tv_price = (TextView) convertView.findViewById(R.id.choiceclass_item_money);
			viewholder.tv_time1 = (TextView) convertView.findViewById(R.id.choiceclass_item_time1);
			viewholder.tv_time2 = (TextView) convertView.findViewById(R.id.choiceclass_item_time2);
			viewholder.tv_area = (TextView) convertView.findViewById(R.id.choiceclass_item_area);
			viewholder.tv_num = (TextView) convertView.findViewById(R.id.choiceclass_item_num);
			convertView.setTag(viewholder);
		} else {
			viewholder = (ViewHolder) convertView.getTag();
		}

		tuanList = TuanList.get(position);
		// A null entry leaves the row as it was inflated, or as its last recycled item left it.
		if (tuanList != null) {
			viewholder.tv_name.setText(tuanList.getName());
			viewholder.tv_price.setText(tuanList.getPrice());
			viewholder.tv_time1.setText(TimeUtils.paserTime(Long.parseLong(tuanList.getStartTime())));
			Utils.timePading(viewholder.tv_time2, Long.parseLong(tuanList.getStartTime()),Long.parseLong(tuanList.getEndTime()));
			// Calls getVenue three times, so it must not return null, or a NullPointerException
			// leaves getView.
			viewholder.tv_area.setText(tuanList.getVenue().getCity()+" "+tuanList.getVenue().getArea());
			viewholder.tv_address.setText(tuanList.getVenue().getAddress());
			// Remaining places are total minus booked, with both parsed from strings. For example,
			// with 20 total and 12 booked the text reads 剩余8个名额. If either string is not an
			// integer, NumberFormatException is thrown.
			viewholder.tv_num.setText("剩余"+(Integer.parseInt(tuanList.getTotalUserNum()) - Integer.parseInt(tuanList.getYuyueUserNum()))+"个名额");
			star_num(StarNum,viewholder);
			// Hides the coach head icon of the choiceclass_item layout for this list. GONE also
			// gives up the icon's space in the row.
			viewholder.head_Icon.setVisibility(View.GONE);
			bitmapUtils.getUtils().display(viewholder.img_bg, tuanList.getPropaganda());
		}
		return convertView;
	}
	/**
	 * Stars fill from the right: a rating of n shows the last n of the five images. For example, 3
	 * shows img_star_3 to img_star_5 and hides stars 1 and 2. A value outside 0 to 5 matches no
	 * case and leaves the stars as the recycled row last had them.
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
		ImageView head_Icon,img_bg;
		ImageView img_star_1, img_star_2, img_star_3,img_star_4,img_star_5;
	}

	@Override
	public boolean onKey(DialogInterface arg0, int arg1, KeyEvent arg2) {
		return false;
	}

}
