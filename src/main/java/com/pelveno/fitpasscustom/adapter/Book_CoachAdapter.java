/*
 * Feeds a list view with coach booking rows held in a static list that every instance of the
 * adapter shares. Callers append rows through AddList, which tells the view to redraw. getView
 * reuses or inflates a row layout, caches its child views in a ViewHolder, and fills in the coach
 * name, start time, time span, order status and a round photo. Start and end times arrive as
 * strings and are parsed to long before they reach the time helpers. Photos load through the
 * shared ImageLoader, using display options built once in the constructor.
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
import com.pelveno.fitpasscustom.model.MyCoachListModel;
import com.pelveno.fitpasscustom.util.TimeUtils;
import com.pelveno.fitpasscustom.util.Utils;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;

import java.util.ArrayList;
import java.util.List;

public class Book_CoachAdapter extends BaseAdapter{
	/**
	 * Static, so every instance of this adapter, and any other class that reads it, sees the same
	 * rows. The rows stay after the adapter is gone, until something clears the list.
	 */
	public static List<MyCoachListModel> Myclasslist_Coach = new ArrayList<MyCoachListModel>();//预约教练列表
	private Context context;
	private ImageLoader imageloder ;
	private DisplayImageOptions options;
	public Book_CoachAdapter(Context context){
		this.context = context;
		// ImageLoader is a process-wide singleton and must be initialised with a configuration
		// before displayImage runs, or the library throws.
		imageloder = ImageLoader.getInstance();
		configurePic();
	}
	
	private void configurePic() {
		options = new DisplayImageOptions.Builder()
		.showStubImage(R.drawable.personal_head_tip) // 设置图片下载期间显示的图片  
		.showImageForEmptyUri(R.drawable.personal_head_tip) // 设置图片Uri为空或是错误的时候显示的图片  
		.showImageOnFail(R.drawable.personal_head_tip) // 设置图片加载或解码过程中发生错误显示的图片    
		.cacheInMemory(true) // 设置下载的图片是否缓存在内存中  
		.cacheOnDisc(true) // 设置下载的图片是否缓存在SD卡中  
		.displayer(new RoundedBitmapDisplayer(100)) // 设置成圆角图片  
		.imageScaleType(ImageScaleType.EXACTLY_STRETCHED) 
		.build();
	}
	@Override
	public int getCount() {
		return Myclasslist_Coach.size();
	}

	@Override
	public Object getItem(int position) {
		return Myclasslist_Coach.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}
	/**
	 * Appends without clearing, so passing the same list twice shows each coach twice.
	 * notifyDataSetChanged makes the list view call getCount and getView again.
	 */
	public void AddList(List<MyCoachListModel> MyCoachlist){
		Myclasslist_Coach.addAll(MyCoachlist);
		notifyDataSetChanged();
	}
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder viewholder;

		// A recycled row already carries its ViewHolder as its tag, so findViewById runs only when
		// a row is first inflated. Every field below is written on each call, because a recycled
		// row still shows the previous item's data.
		if(convertView==null){
			viewholder = new ViewHolder();
			convertView = LayoutInflater.from(context).inflate(
					R.layout.my_coach_item, null);
			viewholder.class_name  = (TextView)convertView.findViewById(R.id.coach_Name);
			viewholder.class_time_1 = (TextView)convertView.findViewById(R.id.coach_time_1);
			viewholder.class_time_2 = (TextView)convertView.findViewById(R.id.coach_time_2);
			viewholder.class_state =  (TextView)convertView.findViewById(R.id.coach_state);
			viewholder.coach_pic = (ImageView)convertView.findViewById(R.id.coach_pic);
			viewholder.coach_img = (ImageView)convertView.findViewById(R.id.coach_img);
			convertView.setTag(viewholder);
		}
		else{
			viewholder = (ViewHolder)convertView.getTag();			
		}
		
		MyCoachListModel myCoachclass = Myclasslist_Coach.get(position);
		viewholder.class_name.setText(myCoachclass.getCoachName());
		// The start and end strings must be numeric. Long.parseLong throws NumberFormatException
		// on any other string and on null, and that exception leaves getView.
		viewholder.class_time_1.setText(TimeUtils.paserTime(Long.parseLong(myCoachclass.getStartTime())));
		Utils.timePading(viewholder.class_time_2,Long.parseLong(myCoachclass.getStartTime()), Long.parseLong(myCoachclass.getEndTime()));
		Utils.orderStatus(viewholder.class_state, myCoachclass.getOrderStatus(),viewholder.coach_img, Long.parseLong(myCoachclass.getStartTime()), Long.parseLong(myCoachclass.getEndTime()));
		imageloder.displayImage(myCoachclass.getPhoto(), viewholder.coach_pic,options);
		return convertView;
	}
	class ViewHolder {
		TextView class_name,class_time_1,class_time_2,class_state;
		ImageView coach_pic,coach_img;
	}
}
