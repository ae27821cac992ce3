/*
 * Runs one of two screens over an image list received in an Intent: a swipeable preview of already
 * picked images where the user can delete, or a grid of one folder's images where the user ticks
 * up to a limit. onCreate picks the mode, sets the matching layout and adapter, and the click
 * handlers share the list, chosen, adapter and title fields. Whichever list is returned goes back
 * through finishWith as the activity result, but leaving the grid by the back button returns no
 * result.
 */
package com.anshuai.photos;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.Gallery;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.anshuai.model.GridImageItem;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.pelveno.fitpasscustom.R;

import java.util.ArrayList;

/**
 * 两种用法，图片都由 "photoslist" 给出，结果以 "choose_photos_list" 返回：
 * "position" 为 "1" 时预览已选的图，从第 "ID" 张开始，可删除，返回剩下的；
 * 否则从一个文件夹的图片里勾选，连同已选的最多 MAX_NUM 张（"selectedNum" 为已选张数加一），返回勾选的。
 */
public class GalleryChooseActivity extends Activity implements View.OnClickListener,
		AdapterView.OnItemClickListener {
	/** 评价最多带 8 张图，与评价页一致 */
	private static final int MAX_NUM = 8;
	/**
	 * The images shown; in preview mode deletions change this same list, and that list is what
	 * gets returned.
	 */
	private ArrayList<GridImageItem> list;
	/**
	 * Ticked images in tick order. It holds the same objects as list, and because GridImageItem
	 * does not override equals, remove and contains match by reference.
	 */
	private ArrayList<GridImageItem> chosen = new ArrayList<GridImageItem>();
	private int max;// 本次最多可选张数
	private TextView title;
	private Button done;
	private Gallery gallery;
	/**
	 * Either the grid adapter or the preview adapter, depending on mode; both are refreshed
	 * through notifyDataSetChanged.
	 */
	private BaseAdapter adapter;

	@SuppressWarnings("unchecked")
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		list = (ArrayList<GridImageItem>) getIntent().getSerializableExtra("photoslist");
		if ("1".equals(getIntent().getStringExtra("position"))) {
			initPreview();
		} else {
			initChoose();
		}
		// Both layouts contain gallery_back, so the listener can only be attached after either
		// init method has set the content view.
		findViewById(R.id.gallery_back).setOnClickListener(this);
	}

	private void initChoose() {
		setContentView(R.layout.activity_gallery_photos);
		title = (TextView) findViewById(R.id.gallery_title);
		title.setText(getIntent().getStringExtra("folder"));
		// Example: selectedNum 3 (two already chosen) gives 8 + 1 - 3 = 6; the default of 1 gives
		// the full 8.
		max = MAX_NUM + 1 - getIntent().getIntExtra("selectedNum", 1);
		done = (Button) findViewById(R.id.btn_gallery_folder);
		done.setOnClickListener(this);
		showChosenCount();
		GridView grid = (GridView) findViewById(R.id.gridview);
		adapter = new ImgChooserAdapter(this, list, chosen);
		grid.setAdapter(adapter);
		grid.setOnItemClickListener(this);
	}

	private void initPreview() {
		setContentView(R.layout.activity_gallery_choose_photos);
		title = (TextView) findViewById(R.id.gallery_title);
		gallery = (Gallery) findViewById(R.id.gallery01);
		adapter = new BaseAdapter() {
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
				return position;
			}

			@Override
			public View getView(int position, View convertView, ViewGroup parent) {
				ImageView image = (ImageView) convertView;
				if (image == null) {
					image = new ImageView(GalleryChooseActivity.this);
					image.setLayoutParams(new Gallery.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
							ViewGroup.LayoutParams.MATCH_PARENT));
					image.setScaleType(ImageView.ScaleType.FIT_CENTER);
				}
				ImageLoader.getInstance().displayImage("file://" + list.get(position).getArrPath(), image);
				return image;
			}
		};
		gallery.setAdapter(adapter);
		gallery.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
			@Override
			public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
				title.setText((position + 1) + "/" + list.size());
			}

			@Override
			public void onNothingSelected(AdapterView<?> parent) {
			}
		});
		// Starts on the image tapped in the caller; a missing ID starts on the first image.
		gallery.setSelection(getIntent().getIntExtra("ID", 0));
		findViewById(R.id.gallery_del).setOnClickListener(this);
	}

	private void showChosenCount() {
		done.setText("完成(" + chosen.size() + "/" + max + ")");
	}

	/** 勾选或取消一张图 */
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		GridImageItem item = list.get(position);
		// A successful remove means the image was ticked and is now unticked; otherwise it is
		// added only while fewer than max are ticked.
		if (!chosen.remove(item)) {
			if (chosen.size() < max) {
				chosen.add(item);
			} else {
				Toast.makeText(this, "最多只能选" + MAX_NUM + "张图片", Toast.LENGTH_SHORT).show();
			}
		}
		// Redraws the tick marks, which the grid adapter reads from chosen on every getView.
		adapter.notifyDataSetChanged();
		showChosenCount();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.gallery_del:
			// Example: three images with the last one shown; removing index 2 leaves two, the
			// position is clamped to 1 and the title reads 2/2.
			int position = gallery.getSelectedItemPosition();
			list.remove(position);
			// Deleting the last remaining image ends the preview and returns an empty list.
			if (list.isEmpty()) {
				finishWith(list);
				break;
			}
			adapter.notifyDataSetChanged();
			position = Math.min(position, list.size() - 1);
			gallery.setSelection(position);
			title.setText((position + 1) + "/" + list.size());
			break;
		case R.id.btn_gallery_folder:
			finishWith(chosen);
			break;
		case R.id.gallery_back:
			// 预览时返回也带回删剩的图；选图时返回则不选
			if (gallery != null) {
				finishWith(list);
			} else {
				finish();
			}
			break;
		}
	}

	@Override
	public void onBackPressed() {
		// Routes the hardware back key through the same branch as the on-screen back button.
		onClick(findViewById(R.id.gallery_back));
	}

	private void finishWith(ArrayList<GridImageItem> result) {
		// The ArrayList is put in as a Serializable extra.
		setResult(RESULT_OK, new Intent().putExtra("choose_photos_list", result));
		finish();
	}
}
