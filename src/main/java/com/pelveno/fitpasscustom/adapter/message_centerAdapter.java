/*
 * A list adapter that shows one message_center_item row per index of three parallel public arrays:
 * name, photo and count. The arrays start empty, so the list shows no rows until a caller assigns
 * new arrays. getView reuses a recycled view's ViewHolder when one is passed in, then sets the
 * name, the count as text and the photo, which is loaded through bitmapUtils.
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
import com.pelveno.fitpasscustom.util.bitmapUtils;

/**
 * Rows come from the arrays the message centre fills: one per conversation, with its name, photo
 * and message count. The count is the length of name.
 */
public class message_centerAdapter extends BaseAdapter{

	private Context context;
	/**
	 * Index i in each array describes the same row, so photo and count must be at least as long as
	 * name, or getView throws ArrayIndexOutOfBoundsException.
	 */
	public String[] name = {};
	public String[] photo = {};
	public int[] count = {};
	
	public message_centerAdapter(Context context){
		
		this.context = context;
	}
	
	@Override
	public int getCount() {
		
		return name.length;
	}

	@Override
	public Object getItem(int position) {

		return name[position];
	}

	@Override
	public long getItemId(int position) {

		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder viewholder = null;
		if (convertView == null) {
			viewholder = new ViewHolder();
			convertView = LayoutInflater.from(context).inflate(R.layout.message_center_item, null);
			viewholder.message_center_personpic = (ImageView)convertView.findViewById(R.id.message_center_personpic);
			viewholder.message_center_numberDot = (TextView)convertView.findViewById(R.id.message_center_numberDot);
			viewholder.message_center_personName = (TextView)convertView.findViewById(R.id.message_center_personName);
			convertView.setTag(viewholder);
		}else{
			viewholder = (ViewHolder)convertView.getTag();
		}
		
		//设置控件的内容
		viewholder.message_center_personName.setText(name[position]);
		// Appending "" turns the int into text, e.g. 5 becomes "5". Passing the int alone would
		// call the setText overload that takes a string resource ID.
		viewholder.message_center_numberDot.setText(count[position] + "");
		bitmapUtils.getUtils().display(viewholder.message_center_personpic, photo[position]);
		return convertView;
	}
	
	class ViewHolder{
		ImageView message_center_personpic;
		TextView message_center_numberDot;
		TextView message_center_personName;
	}

}
