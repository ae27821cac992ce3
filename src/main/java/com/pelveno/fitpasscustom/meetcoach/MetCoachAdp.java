/*
 * Binds coach entries to list rows showing photo, name, price, distance, a star rating and up to
 * three speciality labels. The data lives in one static list shared by every adapter instance;
 * UpDataList replaces its contents and tells the ListView to redraw. getView reuses rows through a
 * ViewHolder and sets each displayed field on every bind of a non-null entry. Photos are loaded by
 * Universal Image Loader with one set of options built in the constructor.
 */
package com.pelveno.fitpasscustom.meetcoach;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.pelveno.fitpasscustom.R;
import com.pelveno.fitpasscustom.bean.PrivateCoachList;
import com.pelveno.fitpasscustom.util.Utils;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;

import java.util.ArrayList;
import java.util.List;

public class MetCoachAdp extends BaseAdapter {
    private Context mContext;
    /**
     * Static and public, so every MetCoachAdp instance reads the same list. getCount, getItem and
     * getView index into it directly, so any change must go through UpDataList or be followed by
     * notifyDataSetChanged.
     */
    public static List<PrivateCoachList> PrivatecoachList=new ArrayList<PrivateCoachList>();
    private ImageLoader imageloder;
    private DisplayImageOptions options;
    
    public MetCoachAdp(Context mContext) {
        super();
        this.mContext = mContext;
        // ImageLoader is a process-wide singleton; Universal Image Loader needs it initialised
        // with a configuration before displayImage runs.
        imageloder=ImageLoader.getInstance();
        configurePic();
    }
    /**
     * One drawable covers loading, an empty URI and failure, so a recycled row shows the
     * placeholder rather than the previous coach's photo while the new one loads. Images are
     * cached in memory and on disc, stretched exactly to the view size, and drawn with corners
     * rounded by a radius of 100 pixels.
     */
    private void configurePic(){
        options = new DisplayImageOptions.Builder()
        .showStubImage(R.drawable.personal_head_tip)//设置图片在下载期间显示的图片 
        .showImageForEmptyUri(R.drawable.personal_head_tip)//设置图片Uri为空或是错误的时候显示的图片
        .showImageOnFail(R.drawable.personal_head_tip)  //设置图片加载/解码过程中错误时候显示的图片
        .cacheInMemory(true)
        .cacheOnDisc(true)
        .displayer(new RoundedBitmapDisplayer(100))//设置成圆角图片
        .imageScaleType(ImageScaleType.EXACTLY_STRETCHED)
        .build();
    }
    @Override
    public int getCount() {
        return PrivatecoachList.size();
    }
    @Override
    public Object getItem(int position) {
        return PrivatecoachList.get(position);
    }
    @Override
    public long getItemId(int position) {
        // The position doubles as the id, so ids are not stable across UpDataList calls.
        return position;
    }
    /**
     * Clears before copying, so the caller's list is copied, not kept. Passing PrivatecoachList
     * itself would leave it empty.
     */
    public void UpDataList(List<PrivateCoachList> privatecoachList) {
        PrivatecoachList.clear();
        PrivatecoachList.addAll(privatecoachList);
        notifyDataSetChanged();
    }
    
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        // Views are inflated and looked up only for a new row; a recycled row gets its holder back
        // from the tag.
        if (convertView==null) {
            holder=new ViewHolder();
            convertView=View.inflate(mContext, R.layout.meetcoachlv_item, null);
            holder.mlayout_type = (LinearLayout) convertView.findViewById(R.id.coachinfo_type);
            holder.mlayout_level = (LinearLayout) convertView.findViewById(R.id.metcoach_item_level);
            holder.tv1 = (TextView) convertView.findViewById(R.id.tv1);
            holder.tv2 = (TextView) convertView.findViewById(R.id.tv2);
            holder.tv3 = (TextView) convertView.findViewById(R.id.tv3);
            holder.img_star_1 = (ImageView) convertView.findViewById(R.id.choiceclass_star_1);
            holder.img_star_2 = (ImageView) convertView.findViewById(R.id.choiceclass_star_2);
            holder.img_star_3 = (ImageView) convertView.findViewById(R.id.choiceclass_star_3);
            holder.img_star_4 = (ImageView) convertView.findViewById(R.id.choiceclass_star_4);
            holder.img_star_5 = (ImageView) convertView.findViewById(R.id.choiceclass_star_5);
            holder.metcoach_item_name = (TextView) convertView.findViewById(R.id.metcoach_item_name);
            holder.metcoach_item_money = (TextView) convertView.findViewById(R.id.metcoach_item_money);
            holder.metcoach_item_distance = (TextView) convertView.findViewById(R.id.metcoach_item_distance);
            holder.metcoach_item_img = (ImageView) convertView.findViewById(R.id.metcoach_item_img);
            convertView.setTag(holder);
        } else {
            holder=(ViewHolder) convertView.getTag();
        }
        PrivateCoachList privatecoachlist=PrivatecoachList.get(position);
        // A null entry leaves the recycled row showing whatever it was last bound to.
        if (privatecoachlist!=null) {
            
            // The star value arrives as a string: a missing or empty one counts as 0 and a fractional
            // one is rounded. Values outside 0–5 keep the recycled row's stars.
            star_num(Utils.star_count(privatecoachlist.getStar()),holder);
            imageloder.displayImage(privatecoachlist.getPhoto(), holder.metcoach_item_img, options);
            holder.metcoach_item_name.setText(privatecoachlist.getName());
            // Price and distance are shown as returned, with a ￥ prefix and a KM suffix; for
            // example 200 and 1.5 become ￥200 and 1.5KM.
            holder.metcoach_item_money.setText("￥"+privatecoachlist.getPrice());
            holder.metcoach_item_distance.setText(privatecoachlist.getDistance()+"KM");
            DisPlay_Donut(holder,privatecoachlist);
        }
        return convertView;
    }
    private class ViewHolder{
        /**
         * tv1 to tv3 are the speciality labels filled by DisPlay_Donut, and img_star_1 to
         * img_star_5 are the rating stars set by star_num.
         */
        TextView tv1,tv2,tv3, metcoach_item_name, metcoach_item_money, metcoach_item_distance;
        ImageView metcoach_item_img, img_star_1, img_star_2, img_star_3, img_star_4, img_star_5;
        LinearLayout mlayout_type, mlayout_level;
    }
    /**
     * Shows up to three speciality labels and hides the unused ones. INVISIBLE keeps their space
     * in the layout. More than three specialities show the first three.
     */
    private void DisPlay_Donut(ViewHolder holder,PrivateCoachList privatecoachlist) {
        // A list size is never negative and Math.min caps it at 3, so only cases 0 to 3 can run;
        // for example five specialities take case 3.
        switch (Math.min(3, privatecoachlist.getSpeciality().size())) {
        case 0:
            holder.tv1.setVisibility(View.INVISIBLE);
            holder.tv2.setVisibility(View.INVISIBLE);
            holder.tv3.setVisibility(View.INVISIBLE);
            break;
        case 1:
            holder.tv1.setVisibility(View.VISIBLE);
            holder.tv1.setText(privatecoachlist.getSpeciality().get(0).getName());
            holder.tv2.setVisibility(View.INVISIBLE);
            holder.tv3.setVisibility(View.INVISIBLE);
            break;
        case 2:
            holder.tv1.setVisibility(View.VISIBLE);
            holder.tv2.setVisibility(View.VISIBLE);
            holder.tv1.setText(privatecoachlist.getSpeciality().get(0).getName());
            holder.tv2.setText(privatecoachlist.getSpeciality().get(1).getName());
            holder.tv3.setVisibility(View.INVISIBLE);
            break;
        case 3:
            holder.tv1.setVisibility(View.VISIBLE);
            holder.tv2.setVisibility(View.VISIBLE);
            holder.tv3.setVisibility(View.VISIBLE);
            holder.tv1.setText(privatecoachlist.getSpeciality().get(0).getName());
            holder.tv2.setText(privatecoachlist.getSpeciality().get(1).getName());
            holder.tv3.setText(privatecoachlist.getSpeciality().get(2).getName());
            break;
        default:
            break;
        }
    };
    /**
     * Each case from 0 to 5 sets all five stars, so a recycled row keeps no stars from its
     * previous coach. For example 3 shows stars 1 to 3 and hides 4 and 5 with INVISIBLE, which
     * keeps the row's width.
     */
    private void star_num(int evaluation,ViewHolder viewholder) {
        switch (evaluation) {
        case 0:
            viewholder.img_star_1.setVisibility(View.INVISIBLE);
            viewholder.img_star_2.setVisibility(View.INVISIBLE);
            viewholder.img_star_3.setVisibility(View.INVISIBLE);
            viewholder.img_star_4.setVisibility(View.INVISIBLE);
            viewholder.img_star_5.setVisibility(View.INVISIBLE);
        break;
        case 1:
            viewholder.img_star_1.setVisibility(View.VISIBLE);
            viewholder.img_star_2.setVisibility(View.INVISIBLE);
            viewholder.img_star_3.setVisibility(View.INVISIBLE);
            viewholder.img_star_4.setVisibility(View.INVISIBLE);
            viewholder.img_star_5.setVisibility(View.INVISIBLE);
        break;
        case 2:
            viewholder.img_star_1.setVisibility(View.VISIBLE);
            viewholder.img_star_2.setVisibility(View.VISIBLE);
            viewholder.img_star_3.setVisibility(View.INVISIBLE);
            viewholder.img_star_4.setVisibility(View.INVISIBLE);
            viewholder.img_star_5.setVisibility(View.INVISIBLE);
        break;
        case 3:
            viewholder.img_star_1.setVisibility(View.VISIBLE);
            viewholder.img_star_2.setVisibility(View.VISIBLE);
            viewholder.img_star_3.setVisibility(View.VISIBLE);
            viewholder.img_star_4.setVisibility(View.INVISIBLE);
            viewholder.img_star_5.setVisibility(View.INVISIBLE);
        break;
        case 4:
            viewholder.img_star_1.setVisibility(View.VISIBLE);
            viewholder.img_star_2.setVisibility(View.VISIBLE);
            viewholder.img_star_3.setVisibility(View.VISIBLE);
            viewholder.img_star_4.setVisibility(View.VISIBLE);
            viewholder.img_star_5.setVisibility(View.INVISIBLE);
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
