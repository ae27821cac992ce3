/*
 * Adapter that lists venues, one row each with the venue's name and address. It keeps the list it
 * is given rather than a copy, so its count and rows follow that list's current contents.
 */
package com.pelveno.fitpasscustom.meetcoach;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.pelveno.fitpasscustom.R;
import com.pelveno.fitpasscustom.model.VenuesListModel;

import java.util.List;

public class CoachPlacesAdp extends BaseAdapter {
	private Context mContext;
	private List<VenuesListModel> VenuesList;

	public CoachPlacesAdp(Context context, List<VenuesListModel> VenuesList) {
		this.mContext = context;
		this.VenuesList = VenuesList;
	}

	@Override
	public int getCount() {
		return VenuesList.size();
	}

	@Override
	public Object getItem(int position) {
		return VenuesList.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The row id is just the row's position.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// A new row is inflated on every call, then its two text views get the name and address of
		// the venue at that position.
		View view = View.inflate(mContext, R.layout.coachplaces_item, null);
		TextView tv1 = (TextView) view.findViewById(R.id.course_name);
		TextView tv2 = (TextView) view.findViewById(R.id.course_place);
		tv1.setText(VenuesList.get(position).getName());
		tv2.setText(VenuesList.get(position).getAddress());
		return view;
	}
}
