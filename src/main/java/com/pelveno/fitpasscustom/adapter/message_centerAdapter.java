package com.pelveno.fitpasscustom.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.pelveno.fitpasscustom.R;

/**
 * Rows come from the fixed name array, not from passed data. The count is the array length, which
 * is 10.
 */
public class message_centerAdapter extends BaseAdapter{

	private Context context;
	//用于测试
	public String[] name ={"系统消息","示例私人教练","加州教练","青鸟私教","示例私人教练","加州教练","青鸟私教","示例私人教练","加州教练","青鸟私教",};
	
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
		// Every row shows the count "2" and the same drawable, whatever the position.
		viewholder.message_center_numberDot.setText("2");
		viewholder.message_center_personpic.setImageResource(R.drawable.me_mes_offical_btn);
		return convertView;
	}
	
	class ViewHolder{
		ImageView message_center_personpic;
		TextView message_center_numberDot;
		TextView message_center_personName;
	}

}
