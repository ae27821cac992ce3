/*
 * Shows today's tab. It inflates its grid in onCreateView, then in onActivityCreated reads the
 * "List_Today" slots from its arguments and binds them through AllFitAdapter with day flag 1.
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

import java.util.List;

@SuppressWarnings("unchecked")
public class TodayFragment extends BaseFragment {
	
	private MyGridView mGirdview;
	private AllFitAdapter adapter;
	
	/**
	 * The bundle must be set through this factory, because onActivityCreated reads getArguments()
	 * without a null check.
	 */
	public static TodayFragment MyFragment(Bundle bun) {
		TodayFragment Myfragment = new TodayFragment();
		Myfragment.setArguments(bun);
		return Myfragment;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.todayfrag_view, container, false);
		mGirdview = (MyGridView)view.findViewById(R.id.my_todaygridview);
		return view;
	}
	
	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		List<PrivateListModel> list = (List<PrivateListModel>) getArguments()
			    .getSerializable("List_Today");
			// Flag 1 makes the adapter use appointment-time index 0 when booking.
			adapter = new AllFitAdapter(getActivity(), list, getArguments(), 1);
		mGirdview.setAdapter(adapter);
	}

}
