/*
 * Main screen with three bottom tabs, each tied by index to one fragment. A first launch without
 * the guide_view flag goes to the guide screen and closes this one. showTab hides the current
 * fragment, then shows the target or adds it on first use, so each fragment is created once and
 * kept.
 */
package com.pelveno.fitpasscustom;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.view.View;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ContentView;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.pelveno.fitpasscustom.fragments.ChoiceClassFgt;
import com.pelveno.fitpasscustom.fragments.DataCoachFgt;
import com.pelveno.fitpasscustom.fragments.MeFgt;
import com.pelveno.fitpasscustom.util.SettingUtils;

/**
 * 主页：第一次启动先看引导页；底部三个标签切换团课、私教和我的
 */
@ContentView(R.layout.homepager)
public class HomePageAty extends BaseActivity {
	private Fragment[] fragments;
	private View[] tabs;
	/**
	 * Stays -1 until the first showTab, so nothing is hidden on that call.
	 */
	private int current = -1;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		if (!SettingUtils.getInstance(this).getValue("guide_view", false)) {
			startActivity(new Intent(this, GuidePagerAty.class));
			finish();
			// Returns before injection, so fragments and tabs stay null for this finished
			// instance.
			return;
		}
		ViewUtils.inject(this);
		fragments = new Fragment[] { new ChoiceClassFgt(), new DataCoachFgt(),
				new MeFgt() };
		tabs = new View[] { findViewById(R.id.tablayout_all),
				findViewById(R.id.tablayout_person),
				findViewById(R.id.tablayout_me) };
		showTab(0);
	}

	@OnClick({ R.id.tablayout_all, R.id.tablayout_person, R.id.tablayout_me })
	private void onTabClick(View v) {
		for (int i = 0; i < tabs.length; i++) {
			// Views are matched by identity against the tabs array.
			if (tabs[i] == v) {
				showTab(i);
			}
		}
	}

	private void showTab(int index) {
		// Tapping the tab that is already selected does nothing.
		if (index == current) {
			return;
		}
		FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
		if (current >= 0) {
			ft.hide(fragments[current]);
			tabs[current].setSelected(false);
		}
		if (fragments[index].isAdded()) {
			ft.show(fragments[index]);
		} else {
			ft.add(R.id.fragment_container, fragments[index]);
		}
		ft.commit();
		tabs[index].setSelected(true);
		current = index;
	}
}
