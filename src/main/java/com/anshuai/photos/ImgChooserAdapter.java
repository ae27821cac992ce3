/*
 * BaseAdapter that inflates one grid cell per image and loads the image from its file path through
 * the shared ImageLoader. When a chosen list is given, it also sets a tick mark from membership in
 * that list. The public constructor uses item_gridview, and the package-private one lets a
 * subclass pick another layout.
 */
package com.anshuai.photos;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.anshuai.model.GridImageItem;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.pelveno.fitpasscustom.R;

import java.util.List;

/**
 * 本地图片的网格。chosen 不为 null 时每张图右上角显示是否已选（选图时用）；为 null 时只显示图片。
 */
public class ImgChooserAdapter extends BaseAdapter {
	private Context context;
	private List<GridImageItem> list;
	/**
	 * Read on each getView, so the caller changes it and then calls notifyDataSetChanged to update
	 * the marks.
	 */
	private List<GridImageItem> chosen;
	private int layout;

	public ImgChooserAdapter(Context context, List<GridImageItem> list, List<GridImageItem> chosen) {
		this(context, list, chosen, R.layout.item_gridview);
	}

	ImgChooserAdapter(Context context, List<GridImageItem> list, List<GridImageItem> chosen, int layout) {
		this.context = context;
		this.list = list;
		this.chosen = chosen;
		this.layout = layout;
	}

	@Override
	public int getCount() {
		// A null list shows as an empty grid.
		return list == null ? 0 : list.size();
	}

	@Override
	public Object getItem(int position) {
		return list.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(layout, parent, false);
		}
		GridImageItem item = list.get(position);
		ImageLoader.getInstance().displayImage("file://" + item.getArrPath(),
				(ImageView) convertView.findViewById(R.id.item_img_gridview));
		if (chosen != null) {
			ImageView mark = (ImageView) convertView.findViewById(R.id.selectImage);
			mark.setVisibility(View.VISIBLE);
			// contains compares by reference, so the marks are right only when chosen holds the
			// same objects as list.
			mark.setImageResource(chosen.contains(item) ? R.drawable.gou_selected : R.drawable.gou_normal);
		}
		return convertView;
	}
}
