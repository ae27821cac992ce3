/*
 * Subclass that only swaps the cell layout and always passes null for chosen, so no tick marks are
 * set.
 */
package com.anshuai.photos;

import android.content.Context;

import com.anshuai.model.GridImageItem;
import com.pelveno.fitpasscustom.R;

import java.util.List;

/**
 * 评价详情页只显示已选图片的网格（格子 item_gridview_1，不标是否已选，chosen 不用）；
 * list 为 null 时没有图片。
 */
public class ImgChooserAdapter_1 extends ImgChooserAdapter {

	public ImgChooserAdapter_1(Context context, List<GridImageItem> list, List<GridImageItem> chosen) {
		super(context, list, null, R.layout.item_gridview_1);
	}
}
