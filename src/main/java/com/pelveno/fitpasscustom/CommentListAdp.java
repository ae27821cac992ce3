/*
 * Fills a ListView with customer comment rows. Each row shows a star rating, an avatar, a name, a
 * formatted time, the quoted comment text and up to four photo thumbnails. getView reuses recycled
 * row views through a ViewHolder stored as the view's tag. It then calls star_num to set the stars
 * and SetPic to load the thumbnails, and browsePic makes each thumbnail open BrowsePicturesAty at
 * its index. The CommentModle list is held by reference, and the intent field is shared by all
 * four click handlers.
 */
package com.pelveno.fitpasscustom;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.pelveno.fitpasscustom.meetcoach.BrowsePicturesAty;
import com.pelveno.fitpasscustom.model.CommentModle;
import com.pelveno.fitpasscustom.util.TimeUtils;
import com.pelveno.fitpasscustom.util.bitmapUtils;
import com.pelveno.fitpasscustom.views.RoundImageView;

import java.io.Serializable;
import java.util.List;

public class CommentListAdp extends BaseAdapter{

	
	private Context mContext;
	private List<CommentModle> list;
	private Intent intent;

	public List<CommentModle> getList() {
		return list;
	}

	/**
	 * Replaces the reference only. Nothing is redrawn until notifyDataSetChanged is called, as
	 * CommentListAty does after each load.
	 */
	public void setList(List<CommentModle> list) {
		this.list = list;
	}

	public CommentListAdp(Context context,List<CommentModle> data) {
		mContext 	= context;
		list		= data;
	}
	
	@Override
	public int getCount() {
		// The list must be non-null, or this throws when the ListView asks for its count.
		return list.size();
	}

	@Override
	public Object getItem(int position) {
		return list.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The row position doubles as the id; no field of CommentModle is used.
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHolder viewholder;
		// A null convertView means no recycled row is available. The layout is then inflated and
		// its child views are cached in a ViewHolder set as the tag, so recycled rows skip the
		// findViewById calls.
		if (convertView == null) {
			viewholder		= new ViewHolder();
			convertView		= LayoutInflater.from(mContext).inflate(R.layout.comment_item, null);
			viewholder.comment_headimg	= (RoundImageView) convertView.findViewById(R.id.comment_headimg);
			viewholder.img_star_1		= (ImageView) convertView.findViewById(R.id.comment_item_star_1);
			viewholder.img_star_2		= (ImageView) convertView.findViewById(R.id.comment_item_star_2);
			viewholder.img_star_3		= (ImageView) convertView.findViewById(R.id.comment_item_star_3);
			viewholder.img_star_4		= (ImageView) convertView.findViewById(R.id.comment_item_star_4);
			viewholder.img_star_5		= (ImageView) convertView.findViewById(R.id.comment_item_star_5);
			viewholder.comment_headname	= (TextView) convertView.findViewById(R.id.comment_headname);
			viewholder.comment_headcomt	= (TextView) convertView.findViewById(R.id.comment_headcomt);
			viewholder.comment_headdate	= (TextView) convertView.findViewById(R.id.comment_headdate);
			viewholder.comment_pic_1	= (ImageView) convertView.findViewById(R.id.comment_pic_1);
			viewholder.comment_pic_2	= (ImageView) convertView.findViewById(R.id.comment_pic_2);
			viewholder.comment_pic_3	= (ImageView) convertView.findViewById(R.id.comment_pic_3);
			viewholder.comment_pic_4	= (ImageView) convertView.findViewById(R.id.comment_pic_4);
			viewholder.img_box			= (LinearLayout) convertView.findViewById(R.id.img_box);
			convertView.setTag(viewholder);
		}else{
			viewholder = (ViewHolder) convertView.getTag();
		}
		
		
		// evaluation is text and must hold a decimal integer, or parseInt throws
		// NumberFormatException and the row fails. For example, "3" shows stars 3 to 5.
		star_num(Integer.parseInt(list.get(position).getEvaluation()),viewholder);
		// The photo box is hidden for an empty list or when the first entry is the literal text
		// "null"; only otherwise is it shown and filled by SetPic. Visibility is set on every path
		// because a recycled row still carries the previous row's state.
		if(list.get(position).getPhotoList().size()<1){
			viewholder.img_box.setVisibility(View.GONE);
		}else{
			if("null".equals(list.get(position).getPhotoList().get(0))){
				viewholder.img_box.setVisibility(View.GONE);
			}else {
				viewholder.img_box.setVisibility(View.VISIBLE);
				SetPic(list.get(position).getPhotoList(),viewholder);
			}
		}
		viewholder.comment_headname.setText(list.get(position).getName());
		viewholder.comment_headimg.setImageUrl(list.get(position).getPhoto());
		// time must be the decimal text of a long, which TimeUtils.paserfullTime formats;
		// non-numeric text makes parseLong throw.
		viewholder.comment_headdate.setText(TimeUtils.paserfullTime(Long.parseLong(list.get(position).getTime())));
		viewholder.comment_headcomt.setText("“"+list.get(position).getContent()+"”");
		//点击大图显示
		browsePic(viewholder,position);
		return convertView;
		
	}
	
	/**
	 * Caches a row's child views so a recycled row can be rebound without new lookups. One
	 * instance lives in the tag of each inflated row.
	 */
	class ViewHolder {
		RoundImageView comment_headimg;		//头像
		ImageView img_star_1;		//明星
		ImageView img_star_2;
		ImageView img_star_3;
		ImageView img_star_4;
		ImageView img_star_5;
		TextView comment_headname;	//名称
		TextView comment_headcomt;	//点评
		TextView comment_headdate;	//点评时间
		ImageView comment_pic_1;	//图片
		ImageView comment_pic_2;
		ImageView comment_pic_3;
		ImageView comment_pic_4;	
		LinearLayout img_box;		//整个图片盒子
	}
	
	/**
	 * Rebinds all four thumbnail listeners on every getView call, so a recycled row's listeners
	 * capture the position it now shows, not the one it was built for. Each listener sends the
	 * whole photo list plus its own index as pagerPosition. For example, tapping the third
	 * thumbnail opens the viewer at index 2.
	 */
	private void browsePic(final ViewHolder viewholder, final int position) {
		viewholder.comment_pic_1.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				intent = new Intent(mContext, BrowsePicturesAty.class);
				intent.putExtra("pagerPosition", 0);
				// The cast needs the list's runtime class to implement Serializable; otherwise a
				// ClassCastException is thrown when the thumbnail is tapped.
				intent.putExtra("list", (Serializable)list.get(position).getPhotoList());
				mContext.startActivity(intent);

			}
		});
		viewholder.comment_pic_2.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				intent = new Intent(mContext, BrowsePicturesAty.class);
				intent.putExtra("pagerPosition", 1);
				intent.putExtra("list", (Serializable)list.get(position).getPhotoList());
				mContext.startActivity(intent);

			}
		});
		viewholder.comment_pic_3.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				intent = new Intent(mContext, BrowsePicturesAty.class);
				intent.putExtra("pagerPosition", 2);
				intent.putExtra("list", (Serializable)list.get(position).getPhotoList());
				mContext.startActivity(intent);

			}
		});
		viewholder.comment_pic_4.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				intent = new Intent(mContext, BrowsePicturesAty.class);
				intent.putExtra("pagerPosition", 3);
				intent.putExtra("list", (Serializable)list.get(position).getPhotoList());
				mContext.startActivity(intent);

			}
		});

	}

	/**
	 * All four slots are first made visible, because a recycled row may have hidden some. Slots
	 * past the list size are then hidden, so two photos load pics 1 and 2 and hide 3 and 4.
	 * INVISIBLE keeps the hidden slots' space. With more than four photos the first four load.
	 */
	private void SetPic(List<String> photoList, ViewHolder viewholder) {
		viewholder.comment_pic_1.setVisibility(View.VISIBLE);
		viewholder.comment_pic_2.setVisibility(View.VISIBLE);
		viewholder.comment_pic_3.setVisibility(View.VISIBLE);
		viewholder.comment_pic_4.setVisibility(View.VISIBLE);
		// Case 0 never comes from getView, which calls SetPic only with a non-empty list.
		switch (Math.min(photoList.size(), 4)) {
		case 0:
			viewholder.comment_pic_1.setVisibility(View.INVISIBLE);
			viewholder.comment_pic_2.setVisibility(View.INVISIBLE);
			viewholder.comment_pic_3.setVisibility(View.INVISIBLE);
			viewholder.comment_pic_4.setVisibility(View.INVISIBLE);
			break;
		case 1:
			bitmapUtils.getUtils().display(viewholder.comment_pic_1, photoList.get(0));
			viewholder.comment_pic_2.setVisibility(View.INVISIBLE);
			viewholder.comment_pic_3.setVisibility(View.INVISIBLE);
			viewholder.comment_pic_4.setVisibility(View.INVISIBLE);
			break;
		case 2:
			bitmapUtils.getUtils().display(viewholder.comment_pic_1, photoList.get(0));
			bitmapUtils.getUtils().display(viewholder.comment_pic_2, photoList.get(1));
			viewholder.comment_pic_3.setVisibility(View.INVISIBLE);
			viewholder.comment_pic_4.setVisibility(View.INVISIBLE);
			break;
		case 3:
			bitmapUtils.getUtils().display(viewholder.comment_pic_1, photoList.get(0));
			bitmapUtils.getUtils().display(viewholder.comment_pic_2, photoList.get(1));
			bitmapUtils.getUtils().display(viewholder.comment_pic_3, photoList.get(2));
			viewholder.comment_pic_4.setVisibility(View.INVISIBLE);
			break;
		case 4:
			bitmapUtils.getUtils().display(viewholder.comment_pic_1, photoList.get(0));
			bitmapUtils.getUtils().display(viewholder.comment_pic_2, photoList.get(1));
			bitmapUtils.getUtils().display(viewholder.comment_pic_3, photoList.get(2));
			bitmapUtils.getUtils().display(viewholder.comment_pic_4, photoList.get(3));
			break;
		default:
			break;
		}
		
	}
	
	/**
	 * Stars fill from the right: a rating of n shows the last n of the five star views and hides
	 * the rest. INVISIBLE keeps each hidden star's space, so the row width stays fixed. For
	 * example, 2 hides stars 1 to 3 and shows 4 and 5. Any value outside 0 to 5 falls to default
	 * and changes no star.
	 */
	private void star_num(int evaluation, ViewHolder viewholder) {
		switch (evaluation) {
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
		default:
			break;
		}
	}
	

}
