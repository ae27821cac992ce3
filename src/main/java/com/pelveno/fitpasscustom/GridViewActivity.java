/*
 * Fills a grid in the placepopwindown layout with the twelve fixed labels of the static titles
 * array. MyGridAdapter inflates one gridview_item per position and sets its text.
 */
package com.pelveno.fitpasscustom;

import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.TextView;

public class GridViewActivity extends BaseActivity{
	private static String[] titles=new String[]{"不限","塑形","减脂","有氧","器械","TRX","瑜伽","游泳","尊巴","莱美","拳击","舞蹈"};
	private GridView grid_main;
	private MyGridAdapter adapter;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.placepopwindown);
		grid_main=(GridView) findViewById(R.id.gridview);
		adapter=new MyGridAdapter();
		grid_main.setAdapter(adapter);
	}
public class MyGridAdapter extends BaseAdapter{

	@Override
	public int getCount() {
		// The grid size follows the titles array, so adding a label adds a cell.
		return titles.length;
	}

	@Override
	public Object getItem(int position) {
		// Returns no data, and getItemId returns 0 for every position, so anything reading items
		// through the adapter gets nothing useful.
		return null;
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View v=View.inflate(GridViewActivity.this, R.layout.gridview_item, null);
		TextView Title=(TextView) v.findViewById(R.id.ItemText);
     Title.setText(titles[position]);
		return v;
	}
}
}
