/*
 * Shows the third day tab. It inflates threefrag_view and its grid in onCreateView, then in
 * onActivityCreated reads the "List_Three" slots from its arguments and binds them through
 * AllFitAdapter with day flag 3.
 */
package com.pelveno.fitpasscustom.meetcoachfragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.pelveno.fitpasscustom.R;
import com.pelveno.fitpasscustom.fragments.BaseFragment;
import com.pelveno.fitpasscustom.model.PrivateListModel;
import com.pelveno.fitpasscustom.views.MyGridView;
import com.lidroid.xutils.view.annotation.ContentView;

import java.util.List;

@ContentView(R.layout.activity_main)
public class ThreeFragment extends BaseFragment {
	
	private MyGridView mGirdview;
	private AllFitAdapter adapter;
	
	/**
	 * Arguments must be attached through this factory, because onActivityCreated dereferences them
	 * without a check.
	 */
	public static ThreeFragment MyFragment(Bundle bun) {
		ThreeFragment Myfragment = new ThreeFragment();
		Myfragment.setArguments(bun);
		return Myfragment;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.threefrag_view, container, false);
		mGirdview = (MyGridView)view.findViewById(R.id.my_threegridview);
		return view;
	}
	@SuppressWarnings({ "unchecked"})
	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		// The unchecked cast expects a serialized List of PrivateListModel under "List_Three".
		List<PrivateListModel> list = (List<PrivateListModel>) getArguments()
			    .getSerializable("List_Three");
			// Flag 3 makes the adapter use appointment-time index 2, and the full bundle supplies
			// IMAccount and AllData.
			adapter = new AllFitAdapter(getActivity(), list, getArguments(), 3);
		mGirdview.setAdapter(adapter);
	}

}
