/*
 * List adapter over VideoModle items: the count and items come straight from the given list, and
 * each position serves as its id. getView reuses a recycled view when given one; otherwise it
 * inflates the video_item layout without a parent.
 */
package com.pelveno.fitpasscustom.meetcoach;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.pelveno.fitpasscustom.R;
import com.pelveno.fitpasscustom.model.VideoModle;

import java.util.List;

/**
 * One cell per video; a tap on it plays the video (VideoDetailsAty).
 */
public class VideoDetailsAdp extends BaseAdapter {
	private Context mContext;
	private List<VideoModle> list;

	public VideoDetailsAdp(Context context, List<VideoModle> list) {
		this.mContext = context;
		this.list = list;
	}

	@Override
	public int getCount() {
		return list.size();
	}

	@Override
	public Object getItem(int position) {
		return list.get(position);
	}

	@Override
	public long getItemId(int position) {
		// Ids are positions, so they shift whenever items are inserted or removed.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		return convertView != null ? convertView : View.inflate(mContext,
				R.layout.video_item, null);
	}
}
