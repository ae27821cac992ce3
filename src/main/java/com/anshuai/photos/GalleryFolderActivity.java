/*
 * Reads every image path from the media store, newest first, groups the paths by parent directory
 * and shows one grid cell per directory, using its newest image as the cover. loadFolders fills
 * two parallel lists, names and folders, which the adapter and the click handler index alike.
 * Tapping a cell starts GalleryChooseActivity with that folder's list. An OK result is passed on
 * unchanged as this activity's own result and closes it, while a cancelled pick leaves the folder
 * grid open.
 */
package com.anshuai.photos;

import android.app.Activity;
import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import com.anshuai.model.GridImageItem;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.pelveno.fitpasscustom.R;

import java.io.File;
import java.util.ArrayList;
import java.util.LinkedHashMap;

/**
 * 选图第一步：列出手机里有图片的文件夹（新图在前），点开一个文件夹到 GalleryChooseActivity 选图。
 * 收到 "selectedNum"（已选张数加一）转给选图页；选好的图以 "choose_photos_list" 返回给调用者。
 */
public class GalleryFolderActivity extends Activity implements AdapterView.OnItemClickListener {
	/**
	 * Request code matched in onActivityResult.
	 */
	private static final int REQUEST_CHOOSE = 1;
	private ArrayList<String> names = new ArrayList<String>();// 文件夹名
	/**
	 * Images of each folder, at the same index as names; every inner list holds at least one item
	 * because a list is created only when an image is about to be added to it.
	 */
	private ArrayList<ArrayList<GridImageItem>> folders = new ArrayList<ArrayList<GridImageItem>>();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_gallery_folder);
		((TextView) findViewById(R.id.gallery_title)).setText("选择相册");
		findViewById(R.id.gallery_back).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		loadFolders();
		GridView grid = (GridView) findViewById(R.id.gallery_choose_folder);
		grid.setAdapter(new FolderAdapter());
		grid.setOnItemClickListener(this);
	}

	/** 按所在文件夹把媒体库里的图片分组 */
	private void loadFolders() {
		// Only the file path column is read, sorted by modification time, newest first.
		Cursor cursor = getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
				new String[] { MediaStore.Images.Media.DATA }, null, null,
				MediaStore.Images.Media.DATE_MODIFIED + " DESC");
		// With no cursor, both lists stay empty and the grid shows nothing.
		if (cursor == null) {
			return;
		}
		// Keyed by full directory path; insertion order puts the folder with the newest image
		// first, and each folder keeps its images newest first.
		LinkedHashMap<String, ArrayList<GridImageItem>> map = new LinkedHashMap<String, ArrayList<GridImageItem>>();
		while (cursor.moveToNext()) {
			String path = cursor.getString(0);
			String dir = new File(path).getParent();
			ArrayList<GridImageItem> list = map.get(dir);
			if (list == null) {
				list = new ArrayList<GridImageItem>();
				map.put(dir, list);
			}
			GridImageItem item = new GridImageItem();
			item.setArrPath(path);
			list.add(item);
		}
		cursor.close();
		for (String dir : map.keySet()) {
			// Only the last path segment is shown, so two directories with the same name in
			// different places appear as separate cells with the same label.
			names.add(new File(dir).getName());
			folders.add(map.get(dir));
		}
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		Intent intent = new Intent(this, GalleryChooseActivity.class);
		intent.putExtra("photoslist", folders.get(position));
		intent.putExtra("folder", names.get(position));
		// Forwards the caller's count unchanged so the choose screen can work out how many more
		// images may be picked.
		intent.putExtra("selectedNum", getIntent().getIntExtra("selectedNum", 1));
		startActivityForResult(intent, REQUEST_CHOOSE);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (requestCode == REQUEST_CHOOSE && resultCode == RESULT_OK) {
			// The child's data already carries choose_photos_list, so it is returned as is.
			setResult(RESULT_OK, data);
			finish();
		}
	}

	private class FolderAdapter extends BaseAdapter {
		@Override
		public int getCount() {
			return folders.size();
		}

		@Override
		public Object getItem(int position) {
			return folders.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			if (convertView == null) {
				convertView = LayoutInflater.from(GalleryFolderActivity.this).inflate(
						R.layout.item_grid_folder, parent, false);
			}
			// Index 0 is the newest image in the folder and always exists.
			ArrayList<GridImageItem> list = folders.get(position);
			// 第一张（最新的）作封面
			ImageLoader.getInstance().displayImage("file://" + list.get(0).getArrPath(),
					(ImageView) convertView.findViewById(R.id.item_img_gridview_folder));
			((TextView) convertView.findViewById(R.id.item_gridview_tx))
					.setText(names.get(position) + "(" + list.size() + ")");
			return convertView;
		}
	}
}
