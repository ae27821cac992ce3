/*
 * Shows a grid of PrivateListModel entries taken from the fragment's arguments. MyFragment stores
 * the bundle, onCreateView finds the grid, and onActivityCreated reads the list and attaches an
 * AllFitAdapter to the grid.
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
public class TomorrowFragment extends BaseFragment {
    private MyGridView mGirdview;
    private AllFitAdapter adapter;

    /**
     * Create instances through this method so that getArguments is non-null later. The bundle must
     * hold a serializable list under the key "List_Tomorrow".
     */
    public static TomorrowFragment MyFragment(Bundle args) {
        TomorrowFragment Myfragment = new TomorrowFragment();
        Myfragment.setArguments(args);
        return Myfragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.tomorrowfrag_view, container, false);
        mGirdview = (MyGridView) view.findViewById(R.id.my_tomorrowgridview);
        return view;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // This runs after onCreateView in the fragment lifecycle, so mGirdview is already set
        // here. The unchecked cast accepts whatever list the bundle holds under that key.
        List<PrivateListModel> list = (List<PrivateListModel>) getArguments().getSerializable("List_Tomorrow");
        // The adapter gets the activity, the list, the whole argument bundle and the value 2.
        adapter = new AllFitAdapter(getActivity(), list, getArguments(), 2);
        mGirdview.setAdapter(adapter);
    }
}
