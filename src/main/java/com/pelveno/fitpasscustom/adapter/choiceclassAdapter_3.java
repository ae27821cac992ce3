/*
 * Binds a list of ClassListModel entries to rows of the choiceclass_item layout for a list widget.
 * The list sits in a static field that the constructor overwrites and that getCount, getItem and
 * getView all read, so every instance of this adapter shows whichever list was passed or set last.
 * getView reuses recycled rows through a ViewHolder kept as the row's tag, fills the text views
 * from the model, maps the evaluation number to visible stars with star_num, and sends the coach
 * photo and the propaganda picture to two separate image loaders.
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

/**
 * 竞级团课
 * 
 * 
 */
public class choiceclassAdapter_3 extends BaseAdapter {

	private Context context;
	/**
	 * Holds the entry currently being bound; getView overwrites it on each call and only reads it
	 * inside that call.
	 */
	private ClassListModel tuanclass;
	/**
	 * Shared by all instances and replaced by reference, not copied, so later changes the caller
	 * makes to the passed list appear here directly.
	 */
	public static List<ClassListModel> TuanClasslist_3 = new ArrayList<ClassListModel>();

	/**
	 * Returns the shared list itself, so changing it changes what every adapter instance displays.
	 */
	public static List<ClassListModel> getTuanClasslist_3() {
		return TuanClasslist_3;
	}

	/**
	 * Replaces the list for every instance at once; no adapter is notified, so the list only
	 * redraws after notifyDataSetChanged.
	 */
	public static void setTuanClasslist_3(List<ClassListModel> tuanClasslist_3) {
		TuanClasslist_3 = tuanClasslist_3;
	}

	/**
	 * The list must not be null, because getCount calls size() on it as soon as the adapter is
	 * attached.
	 */
	public choiceclassAdapter_3(Context context,
			List<ClassListModel> ClassListModels) {
		this.context = context;
		TuanClasslist_3 = ClassListModels;
		// getInstance returns the library singleton, which must be initialised with a
		// configuration before displayImage runs in getView.
		imageloder = ImageLoader.getInstance();

		configurePic();

	}

	private ImageLoader imageloder;
	private DisplayImageOptions options;

	/**
	 * Builds the options once per adapter and reuses them for every row;
	 * RoundedBitmapDisplayer(100) rounds corners with a 100 pixel radius and EXACTLY_STRETCHED
	 * scales the bitmap to the exact view size, enlarging it when needed.
	 */
	private void configurePic() {
		// 显示图片的配置
		options = new DisplayImageOptions.Builder()

		// 设置图片在下载期间显示的图片

		.showStubImage(R.drawable.personal_head_tip)

		// 设置图片Uri为空或是错误的时候显示的图片
		.showImageForEmptyUri(R.drawable.personal_head_tip)
				// 设置图片加载/解码过程中错误时候显示的图片
				.showImageOnFail(R.drawable.personal_head_tip)
				// 设置下载的图片是否缓存在内存中
				.cacheInMemory(true)
				// 设置下载的图片是否缓存在SD卡中
				.cacheOnDisc(true)
				// 设置图片圆角显示
				.displayer(new RoundedBitmapDisplayer(100))
				.imageScaleType(ImageScaleType.EXACTLY_STRETCHED)

				.build(); // 构建完成
	}

	/**
	 * Reads the static list, so the count follows the last list given to any instance.
	 */
	public int getCount() {

		return TuanClasslist_3.size();
	}

	public Object getItem(int position) {

		return TuanClasslist_3.get(position);
	}

	/**
	 * The position doubles as the id, so ids shift when entries are inserted or reordered.
	 */
	public long getItemId(int position) {
		return position;
	}

	public View getView(int position, View conertView, ViewGroup parent) {

		ViewHolder viewholder;
		// With no recycled row to reuse, a new row is inflated and its child views are looked up
		// once and kept in a ViewHolder.
		if (conertView == null) {

			viewholder = new ViewHolder();
			conertView = LayoutInflater.from(context).inflate(
					R.layout.choiceclass_item, null);
			viewholder.head_Icon = (ImageView) conertView
					.findViewById(R.id.choiceclass_item_img);
			viewholder.img_bg = (ImageView) conertView
					.findViewById(R.id.choiceclass_propaganda);
			// 等级
			viewholder.img_star_1 = (ImageView) conertView
					.findViewById(R.id.img_star_1);
			viewholder.img_star_2 = (ImageView) conertView
					.findViewById(R.id.img_star_2);
			viewholder.img_star_3 = (ImageView) conertView
					.findViewById(R.id.img_star_3);
			viewholder.img_star_4 = (ImageView) conertView
					.findViewById(R.id.img_star_4);
			viewholder.img_star_5 = (ImageView) conertView
					.findViewById(R.id.img_star_5);

			viewholder.tv_address = (TextView) conertView
					.findViewById(R.id.choiceclass_item_address);
			viewholder.tv_name = (TextView) conertView
					.findViewById(R.id.choiceclass_item_name);
			viewholder.tv_price = (TextView) conertView
					.findViewById(R.id.choiceclass_item_money);
			viewholder.tv_time1 = (TextView) conertView
					.findViewById(R.id.choiceclass_item_time1);
			viewholder.tv_time2 = (TextView) conertView
					.findViewById(R.id.choiceclass_item_time2);
			viewholder.tv_area = (TextView) conertView
					.findViewById(R.id.choiceclass_item_area);
			viewholder.tv_num = (TextView) conertView
					.findViewById(R.id.choiceclass_item_num);

			// Storing the holder as the tag lets later calls with this recycled row skip all
			// findViewById lookups.
			conertView.setTag(viewholder);

		} else {

			viewholder = (ViewHolder) conertView.getTag();

		}

		// Position must be below getCount, since the entry is read straight from the shared list.
		tuanclass = TuanClasslist_3.get(position);
		// For a null entry nothing is bound, so a recycled row keeps the text and pictures of the
		// entry it showed before.
		if (tuanclass != null) {
			viewholder.tv_name.setText(tuanclass.getName());
			viewholder.tv_price.setText(tuanclass.getPrice());
			// Start and end times arrive as strings; a null or non-numeric value makes parseLong
			// throw NumberFormatException and the row is not drawn.
			viewholder.tv_time1.setText((TimeUtils.paserTime(Long
					.parseLong(tuanclass.getStartTime()))));
			Utils.timePading(viewholder.tv_time2,
					Long.parseLong(tuanclass.getStartTime()),
					Long.parseLong(tuanclass.getEndTime()));
			// getVenue must return an object here, because city, area and address are all read
			// from it.
			viewholder.tv_area.setText(tuanclass.getVenue().getCity() + " "
					+ tuanclass.getVenue().getArea());

			viewholder.tv_address.setText(tuanclass.getVenue().getVenue());
			// Builds the remaining-places text, e.g. 3 places gives 剩3个名额.
			viewholder.tv_num.setText("剩" + tuanclass.getPlaces() + "个名额");

			// The evaluation string is parsed like the times and throws on a non-numeric value.
			star_num(Integer.parseInt(tuanclass.getEvaluation()), viewholder);

			// The coach photo goes through the configured loader with the rounded options, while
			// the propaganda picture is handed to bitmapUtils instead.
			imageloder.displayImage(tuanclass.getCoachInfo().getPhoto(),
					viewholder.head_Icon, options);
			bitmapUtils.getUtils().display(viewholder.img_bg,
					tuanclass.getPropaganda());

		}
		return conertView;
	}

	/**
	 * Holds the five star icons, the two pictures and the seven text views of one row.
	 */
	class ViewHolder {

		ImageView img_star_1, img_star_2, img_star_3, img_star_4, img_star_5;
		ImageView head_Icon, img_bg;
		TextView tv_name, tv_price, tv_time1, tv_time2, tv_address, tv_area,
				tv_num;
	}

	/**
	 * Shows sta stars by filling from img_star_5 backwards, e.g. sta 4 shows stars 2 to 5 and
	 * hides star 1; INVISIBLE keeps the hidden stars' space so the layout does not shift.
	 */
	private void star_num(int sta, ViewHolder viewholder) {

		switch (sta) {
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

		// Values below 0 or above 5 change nothing, so a recycled row keeps the stars of the entry
		// it showed before.
		default:
			break;
		}
	}

}
