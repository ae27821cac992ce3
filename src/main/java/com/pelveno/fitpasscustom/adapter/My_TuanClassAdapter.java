/*
 * Feeds a list view with the user's group class bookings, kept in a static list that every
 * instance shares. AddList replaces the contents and redraws. getView fills each row with the
 * class name, start time, time span, order status taken from the nested order info, and the class
 * photo loaded through bitmapUtils.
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
import com.pelveno.fitpasscustom.bean.MyClassList;
import com.pelveno.fitpasscustom.util.TimeUtils;
import com.pelveno.fitpasscustom.util.Utils;
import com.pelveno.fitpasscustom.util.bitmapUtils;

import java.util.ArrayList;
import java.util.List;

public class My_TuanClassAdapter extends BaseAdapter{
	/**
	 * Static, so the contents outlive the adapter and are seen by other instances and classes.
	 */
	public static List<MyClassList> Myclasslist_Class = new ArrayList<MyClassList>();// 团课详情列表
	private Context context;
	public My_TuanClassAdapter(Context context){
		this.context = context ;
	}
	@Override
	public int getCount() {
		return Myclasslist_Class.size();
	}

	@Override
	public Object getItem(int position) {
		return Myclasslist_Class.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	public void AddList(List<MyClassList> myclasslist){
		// Clearing first makes each call a replacement. If the static list itself is passed in,
		// clear empties it and addAll then copies nothing.
		Myclasslist_Class.clear();
		Myclasslist_Class.addAll(myclasslist);
		notifyDataSetChanged();
	}
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder viewholder;

		if(convertView==null){
			viewholder = new ViewHolder();
			convertView = LayoutInflater.from(context).inflate(R.layout.my_class_item, null);
			viewholder.class_name  = (TextView)convertView.findViewById(R.id.class_Name);
			viewholder.class_time_1 = (TextView)convertView.findViewById(R.id.class_time_1);
			viewholder.class_time_2 = (TextView)convertView.findViewById(R.id.class_time_2);
			viewholder.class_state =  (TextView)convertView.findViewById(R.id.class_state);
			viewholder.class_pic = (ImageView)convertView.findViewById(R.id.class_pic);
			viewholder.tuan_img = (ImageView)convertView.findViewById(R.id.tuan_img);
			convertView.setTag(viewholder);
		}
		else{
			viewholder = (ViewHolder)convertView.getTag();			
		}
		
		MyClassList myclass = Myclasslist_Class.get(position);
		viewholder.class_name.setText(myclass.getName());
		// Times go straight from the model to the time helpers without parsing.
		viewholder.class_time_1.setText(TimeUtils.paserTime(myclass.getStartTime()));
		Utils.timePading(viewholder.class_time_2,myclass.getStartTime(),myclass.getEndTime());
		// getOrderinfo must be non-null here, or building the status line throws
		// NullPointerException.
		Utils.orderStatus(viewholder.class_state, myclass.getOrderinfo().getOrderStatus(),viewholder.tuan_img,myclass.getStartTime(),myclass.getEndTime());
		bitmapUtils.getUtils().display(viewholder.class_pic, myclass.getPhoto());
		return convertView;
	}
	class ViewHolder {
		TextView class_name,class_time_1,class_time_2,class_state;
		ImageView class_pic,tuan_img;
	}
}
