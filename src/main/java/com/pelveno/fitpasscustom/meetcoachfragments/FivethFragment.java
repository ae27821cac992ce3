/*
 * Shows the fifth day tab. The view is inflated here and holds a grid. Once the activity exists,
 * the fragment reads that day's slot list from its arguments and binds it through AllFitAdapter
 * with day flag 5.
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

public class FivethFragment extends BaseFragment {

	private MyGridView mGirdview;
	private AllFitAdapter adapter;

	/**
	 * Arguments must be supplied through this factory, because onActivityCreated dereferences
	 * getArguments() unchecked.
	 */
	public static FivethFragment MyFragment(Bundle bun) {
		FivethFragment Myfragment = new FivethFragment();
		Myfragment.setArguments(bun);
		return Myfragment;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.fivefrag_view, container, false);
		mGirdview = (MyGridView) view.findViewById(R.id.my_fivegridview);
		return view;
	}

	@SuppressWarnings({ "unchecked" })
	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);

		// The unchecked cast assumes "List_Five" holds a serialized List of PrivateListModel.
		List<PrivateListModel> list = (List<PrivateListModel>) getArguments()
			    .getSerializable("List_Five");
		adapter = new AllFitAdapter(getActivity(), list, getArguments(), 5);
		mGirdview.setAdapter(adapter);
	}

}
