/*
 * Shows the fourth day tab. It inflates its grid in onCreateView, then in onActivityCreated reads
 * the "List_Four" slots from its arguments and binds them through AllFitAdapter with day flag 4.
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

public class FourthFragment extends BaseFragment {

	private MyGridView mGirdview;
	private AllFitAdapter adapter;

	/**
	 * The factory attaches the bundle; without it getArguments() returns null and
	 * onActivityCreated fails.
	 */
	public static FourthFragment MyFragment(Bundle bun) {
		FourthFragment Myfragment = new FourthFragment();
		Myfragment.setArguments(bun);
		return Myfragment;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.fourfrag_view, container, false);
		mGirdview = (MyGridView) view.findViewById(R.id.my_fourgridview);
		return view;
	}

	@SuppressWarnings({ "unchecked" })
	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		List<PrivateListModel> list = (List<PrivateListModel>) getArguments()
			    .getSerializable("List_Four");
		// The whole arguments bundle goes to the adapter, which forwards IMAccount and AllData on
		// booking.
		adapter = new AllFitAdapter(getActivity(), list, getArguments(), 4);
		mGirdview.setAdapter(adapter);
	}

}
