/*
 * Supplies rows of class listings to an AdapterView, one row per ClassListModel held in a static
 * list. The constructor and the static setter both overwrite that list, so every instance reads
 * whichever list was assigned last. getView inflates or recycles a choiceclass_item row and keeps
 * its child views in a ViewHolder tag. It then writes the item's name, price, times, venue, places
 * and star rating into that row. The coach photo goes through Universal Image Loader with rounded
 * options built once in the constructor, and the banner image goes to bitmapUtils.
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

public class choiceclassAdapter_6 extends BaseAdapter {

	private Context context;
	private ClassListModel tuanclass;
	/**
	 * Assigned by reference with no copy, so later changes the caller makes to its list show up in
	 * getCount and getView. It starts empty, so getCount returns 0 before any assignment.
	 * setTuanClasslist_6 below swaps the list without notifying observers.
	 */
	public static List<ClassListModel> TuanClasslist_6 = new ArrayList<ClassListModel>();
	
	private ImageLoader imageloder;
	private DisplayImageOptions options;
	
	public static List<ClassListModel> getTuanClasslist_6() {
		return TuanClasslist_6;
	}

	public static void setTuanClasslist_6(List<ClassListModel> tuanClasslist_6) {
		TuanClasslist_6 = tuanClasslist_6;
	}
	


	/**
	 * Keeps the context for inflating rows and builds the display options once, so every getView
	 * call reuses them.
	 */
	public choiceclassAdapter_6( Context context , List<ClassListModel> TuanClasslist) {
		super();
		this.context = context;
		TuanClasslist_6 = TuanClasslist ;
		imageloder = ImageLoader.getInstance();
		configurePic();
	}

	/**
	 * The same placeholder drawable covers loading, an empty URI and a failed load. Bitmaps are
	 * cached in memory and on disk, stretched to exactly fill the view, and drawn with a 100-pixel
	 * corner radius.
	 */
	private void configurePic() {

		options = new DisplayImageOptions.Builder()
				.showStubImage(R.drawable.personal_head_tip)// 在ImageView加载过程中显示图片
				.showImageForEmptyUri(R.drawable.personal_head_tip)// image连接地址为空时
				.showImageOnFail(R.drawable.personal_head_tip)// image加载失败
				.cacheInMemory(true)// 加载图片时会在内存中加载缓存
				.cacheOnDisc(true)// 加载图片时会在磁盘中加载缓存
				.displayer(new RoundedBitmapDisplayer(100))
				.imageScaleType(ImageScaleType.EXACTLY_STRETCHED)
				.build();
	}

	@Override
	public int getCount() {
		return TuanClasslist_6.size();
	}

	@Override
	public Object getItem(int position) {
		return TuanClasslist_6.get(position);
	}

	@Override
	public long getItemId(int position) {
		// Position doubles as the id, so ids shift when items are inserted or removed.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder viewholder ;
		// Only a fresh row pays for inflation and the findViewById lookups; a recycled row takes
		// its holder from the tag set below.
		if ( convertView == null ) {
			viewholder = new ViewHolder() ;
			convertView = LayoutInflater.from(context).inflate(R.layout.choiceclass_item, null);
			viewholder.head_Icon =  (ImageView)convertView.findViewById(R.id.choiceclass_item_img) ;
			viewholder.img_bg = (ImageView)convertView.findViewById(R.id.choiceclass_propaganda) ;
			viewholder.img_star_1 = (ImageView)convertView.findViewById(R.id.img_star_1) ;
			viewholder.img_star_2 = (ImageView)convertView.findViewById(R.id.img_star_2) ;
			viewholder.img_star_3 = (ImageView)convertView.findViewById(R.id.img_star_3) ;
			viewholder.img_star_4 = (ImageView)convertView.findViewById(R.id.img_star_4) ;
			viewholder.img_star_5 = (ImageView)convertView.findViewById(R.id.img_star_5) ;
			viewholder.tv_address = (TextView)convertView.findViewById(R.id.choiceclass_item_address) ;
			viewholder.tv_name = (TextView)convertView.findViewById(R.id.choiceclass_item_name) ; 
			viewholder.tv_price = (TextView)convertView.findViewById(R.id.choiceclass_item_money) ;
			viewholder.tv_time1 = (TextView)convertView.findViewById(R.id.choiceclass_item_time1) ;
			viewholder.tv_time2 = (TextView)convertView.findViewById(R.id.choiceclass_item_time2) ;
			viewholder.tv_area = (TextView)convertView.findViewById(R.id.choiceclass_item_area) ;
			viewholder.tv_num = (TextView)convertView.findViewById(R.id.choiceclass_item_num) ;
			convertView.setTag(viewholder);
		}
		else {
			viewholder = (ViewHolder)convertView.getTag() ;
		}
		
		tuanclass = TuanClasslist_6.get(position) ;
		// A null entry skips all binding, so a recycled view is returned still showing the
		// previous row's values.
		if ( tuanclass!= null ) {
			viewholder.tv_name.setText(tuanclass.getName()) ;
			viewholder.tv_price.setText(tuanclass.getPrice()); 
			// Times arrive as strings, and Long.parseLong throws NumberFormatException on a null
			// or non-numeric value; nothing in getView catches it.
			viewholder.tv_time1.setText(TimeUtils.paserTime(Long.parseLong(tuanclass.getStartTime()))) ;
			Utils.timePading(viewholder.tv_time2, Long.parseLong(tuanclass.getStartTime()) , Long.parseLong(tuanclass.getEndTime())) ;
			viewholder.tv_area.setText(tuanclass.getVenue().getCity()+" "+tuanclass.getVenue().getArea()) ;
			viewholder.tv_address.setText(tuanclass.getVenue().getVenue()) ;
			viewholder.tv_num.setText("剩"+tuanclass.getPlaces()+"个名额");
			// Integer.parseInt throws on a non-numeric evaluation, and a parsed value outside 0 to
			// 5 falls to star_num's default branch.
			star_num(Integer.parseInt(tuanclass.getEvaluation()), viewholder);
			// Loads asynchronously through the shared ImageLoader singleton with the options from
			// configurePic.
			imageloder.displayImage(tuanclass.getCoachInfo().getPhoto(), viewholder.head_Icon, options);
			bitmapUtils.getUtils().display(viewholder.img_bg, tuanclass.getPropaganda()) ;
			
		}

		return convertView;
	}

	/**
	 * Fills stars from the right: rating n makes img_star_(6-n) through img_star_5 visible, so 3
	 * shows stars 3, 4 and 5 and 0 hides all. INVISIBLE keeps each hidden star's space, so the
	 * visible ones do not shift.
	 */
	private void star_num(int star,ViewHolder viewholder) {
		switch (star) {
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

		// Any other value leaves visibility untouched, so a recycled row keeps the stars of the
		// row it showed before.
		default:
			break;
		}
		
	}



	/**
	 * Child views looked up once per inflated row and reused on every rebind.
	 */
	class ViewHolder{
		ImageView head_Icon ,img_bg,img_star_1 ,img_star_2,img_star_3,img_star_4,img_star_5;
		TextView tv_address ,tv_name ,tv_price ,tv_time1,tv_time2,tv_area,tv_num ;
	}
}
