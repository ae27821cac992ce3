/*
 * A list adapter that turns each ClassListModel into one row showing its name, price, start date,
 * time span, city and area, address, places left, star rating, coach photo and a promotional
 * image. The rows come from one public static list that the constructor and the static setter both
 * replace, so every instance of this adapter and every caller of the static getter read the same
 * list, and the last one assigned wins. getView inflates choiceclass_item only when no recycled
 * view is passed in, keeps that row's child views in a ViewHolder tag, and then fills them from
 * the entry at the given position. Coach photos are loaded through Universal Image Loader with the
 * options built in configurePic, and the promotional image is loaded through bitmapUtils.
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
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;

import java.util.ArrayList;
import java.util.List;

public class choiceclassAdapter_7 extends BaseAdapter{
	private Context context;
	/**
	 * getCount, getItem and getView all read this field directly, so assigning a new list here
	 * changes what every adapter instance reads.
	 */
	public static List<ClassListModel> TuanClasslist_7 = new ArrayList<ClassListModel>();

	/**
	 * Scratch holder that each getView call overwrites with the entry it is binding, so after a
	 * call it holds only the last row bound.
	 */
	private ClassListModel tuanclass;
	private ImageLoader imageloder;
	
	private DisplayImageOptions options;
	public static List<ClassListModel> getTuanClasslist_7() {
		return TuanClasslist_7;
	}
	public static void setTuanClasslist_7(List<ClassListModel> tuanClasslist_7) {
		TuanClasslist_7 = tuanClasslist_7;
	}
	/**
	 * Keeps a reference to the caller's list rather than a copy. configurePic must run here
	 * because getView uses options.
	 */
	public choiceclassAdapter_7(Context context,List<ClassListModel> Tclass){
		this.context = context;
		TuanClasslist_7 = Tclass;
		imageloder = ImageLoader.getInstance();
		configurePic();
		
	}
	/**
	 * personal_head_tip is shown while loading, for an empty URI and on failure. Images are cached
	 * in memory and on disc, drawn with rounded corners of radius 100, and stretched to exactly
	 * the target size.
	 */
	private void configurePic() {
		options = new DisplayImageOptions.Builder()
		.showStubImage(R.drawable.personal_head_tip)
		.showImageForEmptyUri(R.drawable.personal_head_tip)
		.showImageOnFail(R.drawable.personal_head_tip)
		.cacheInMemory(true)
		.cacheOnDisc(true)
		.displayer(new RoundedBitmapDisplayer(100))
		.imageScaleType(ImageScaleType.EXACTLY_STRETCHED)
		.build();	
		
	}
	@Override
	public int getCount() {
		
		return TuanClasslist_7.size();
	}

	@Override
	public Object getItem(int position) {

		
		return TuanClasslist_7.get(position);
	}

	@Override
	public long getItemId(int position) {

		
		// The position doubles as the ID, so an ID names a slot in the list, not a particular
		// class.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder viewholder;
		if(convertView == null){
			viewholder = new ViewHolder();
			convertView = LayoutInflater.from(context).inflate(R.layout.choiceclass_item, null);
			viewholder.head_Icon = (ImageView)convertView.findViewById(R.id.choiceclass_item_img);
			viewholder.img_bg = (ImageView)convertView.findViewById(R.id.choiceclass_propaganda);
			viewholder.img_star_1 = (ImageView)convertView.findViewById(R.id.img_star_1);
			viewholder.img_star_2 = (ImageView)convertView.findViewById(R.id.img_star_2);
			viewholder.img_star_3 = (ImageView)convertView.findViewById(R.id.img_star_3);
			viewholder.img_star_4 = (ImageView)convertView.findViewById(R.id.img_star_4);
			viewholder.img_star_5 = (ImageView)convertView.findViewById(R.id.img_star_5);
			viewholder.tv_address = (TextView)convertView.findViewById(R.id.choiceclass_item_address);
			viewholder.tv_name = (TextView)convertView.findViewById(R.id.choiceclass_item_name);
			viewholder.tv_price = (TextView)convertView.findViewById(R.id.choiceclass_item_money);
			viewholder.tv_time1 = (TextView)convertView.findViewById(R.id.choiceclass_item_time1);
			viewholder.tv_time2 = (TextView)convertView.findViewById(R.id.choiceclass_item_time2);
			viewholder.tv_area = (TextView)convertView.findViewById(R.id.choiceclass_item_area);
			viewholder.tv_num = (TextView)convertView.findViewById(R.id.choiceclass_item_num);
			// Storing the holder on the view lets recycled rows skip the findViewById lookups.
			convertView.setTag(viewholder);
		}else{
			viewholder = (ViewHolder)convertView.getTag();
		}
		
		tuanclass = TuanClasslist_7.get(position);
		// A null entry binds nothing, so a recycled row keeps the content of whatever row it
		// showed before.
		if(tuanclass != null){
			//设置TextView的内容
			viewholder.tv_name.setText(tuanclass.getName());
			viewholder.tv_price.setText(tuanclass.getPrice());
			// The start and end times are stored as strings and parsed as longs here, so text that
			// is not a number throws NumberFormatException.
			viewholder.tv_time1.setText(TimeUtils.paserTime(Long.parseLong(tuanclass.getStartTime())));//日期
			Utils.timePading(viewholder.tv_time2, Long.parseLong(tuanclass.getStartTime()), Long.parseLong(tuanclass.getEndTime()));
			// City and area are joined by one space, e.g. "Beijing" and "Chaoyang" give "Beijing
			// Chaoyang".
			viewholder.tv_area.setText(tuanclass.getVenue().getCity()+" "+tuanclass.getVenue().getArea());//所属区域
			viewholder.tv_address.setText(tuanclass.getVenue().getVenue());
			// Reads as "N places left", e.g. places "3" gives 剩3个名额.
			viewholder.tv_num.setText("剩"+tuanclass.getPlaces()+"个名额");
			//显示评价星的色差
			star_num(Integer.parseInt(tuanclass.getEvaluation()), viewholder);
			//设置ImageView的内容
			imageloder.displayImage(tuanclass.getCoachInfo().getPhoto(), viewholder.head_Icon,options);
			bitmapUtils.getUtils().display(viewholder.img_bg, tuanclass.getPropaganda());//广告图片
		}
	
		return convertView;
	}


	/**
	 * 显示评价星星的方法
	 */
	private void star_num(int EvaStar,ViewHolder viewholder){
		// Stars fill from the right: a rating n shows img_star_(6−n) through img_star_5 and makes
		// the rest INVISIBLE, which keeps their space in the layout. For example, 3 shows stars 3,
		// 4 and 5. A value outside 0–5 matches no case, so a recycled row keeps its old star
		// visibility.
		switch(EvaStar){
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
		
		/**
		 * Holds the child views of one inflated row. It is attached as the view's tag and is
		 * reused for as long as that view is recycled.
		 */
		class ViewHolder{
			ImageView head_Icon;
			ImageView img_bg;
			ImageView img_star_5;
			ImageView img_star_1;
			ImageView img_star_2;
			ImageView img_star_3;
			ImageView img_star_4;
			TextView tv_area;
			TextView tv_address;
			TextView tv_name;
			TextView tv_price;
			TextView tv_time1;
			TextView tv_time2;
			TextView tv_num;
		}

}
