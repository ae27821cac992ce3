/*
 * Shows round user photos from a list of image URL strings. The constructor keeps the caller's
 * list and builds the display options once. getView reuses or inflates the tuan_userphoto cell and
 * asks the shared ImageLoader to load the URL at that position into it.
 */
package com.pelveno.fitpasscustom.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.pelveno.fitpasscustom.R;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;

import java.util.List;

public class TuanClass_UserPhotoAdapter extends BaseAdapter{
	private List<String> Tuan_UserPhoto;
	private Context context;
	private ImageLoader imageloder ;
	private DisplayImageOptions options;
	/**
	 * Stores the caller's list reference, so getCount reads its current size. If the list is null,
	 * getCount throws NullPointerException.
	 */
	public TuanClass_UserPhotoAdapter(Context context,List<String> Tuan_UserPhoto){
		this.context = context;
		imageloder = ImageLoader.getInstance();
		this.Tuan_UserPhoto = Tuan_UserPhoto;
		configurePic();
	}
	private void configurePic() {
		// RoundedBitmapDisplayer takes a corner radius in pixels. A radius of 100 turns a square
		// cell of up to 200 pixels into a circle.
		options = new DisplayImageOptions.Builder()
		.showStubImage(R.drawable.personal_head_tip) // 设置图片下载期间显示的图片  
		.showImageForEmptyUri(R.drawable.personal_head_tip) // 设置图片Uri为空或是错误的时候显示的图片  
		.showImageOnFail(R.drawable.personal_head_tip) // 设置图片加载或解码过程中发生错误显示的图片    
		.cacheInMemory(true) // 设置下载的图片是否缓存在内存中  
		.cacheOnDisc(true) // 设置下载的图片是否缓存在SD卡中  
		.displayer(new RoundedBitmapDisplayer(100)) // 设置成圆角图片  
		.imageScaleType(ImageScaleType.EXACTLY_STRETCHED) // 设置显示的图片大小和imageview一样  
		.build();
	}
	@Override
	public int getCount() {
		return Tuan_UserPhoto.size();
	}

	@Override
	public Object getItem(int position) {
		return Tuan_UserPhoto.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder viewholder;

		if(convertView==null){
			viewholder = new ViewHolder();
			convertView = LayoutInflater.from(context).inflate(R.layout.tuan_userphoto, null);
			viewholder.tuan_pic = (ImageView)convertView.findViewById(R.id.userphoto);
			convertView.setTag(viewholder);
		}
		else{
			viewholder = (ViewHolder)convertView.getTag();			
		}
		// One placeholder covers loading, an empty URL and a failed load, so a missing photo looks
		// the same as a slow one until the image arrives.
		imageloder.displayImage(Tuan_UserPhoto.get(position), viewholder.tuan_pic,options);
		return convertView;
	}
	class ViewHolder {
		ImageView tuan_pic;
	}

}
