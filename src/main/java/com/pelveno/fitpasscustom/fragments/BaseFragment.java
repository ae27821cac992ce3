/*
 * Base fragment whose toast and screen-lock helpers forward to the hosting BaseActivity. They do
 * nothing when the fragment is detached or hosted by another kind of activity. It also serves as
 * the network callback and dialog key listener: a failed request releases the screen lock, a
 * success does nothing by default, and key events are never consumed.
 */
package com.pelveno.fitpasscustom.fragments;

import android.content.DialogInterface;
import android.support.v4.app.Fragment;
import android.view.KeyEvent;

import com.pelveno.fitpasscustom.BaseActivity;
import com.pelveno.fitpasscustom.network.APICallBack;

/**
 * 所有 fragment 的基类：提示和等待对话框交给所在的 BaseActivity
 */
public class BaseFragment extends Fragment implements APICallBack,
		DialogInterface.OnKeyListener {

	public void showShortToast(String text) {
		if (getActivity() instanceof BaseActivity) {
			((BaseActivity) getActivity()).showShortToast(text);
		}
	}

	public void lockScreen(boolean cancelable) {
		if (getActivity() instanceof BaseActivity) {
			((BaseActivity) getActivity()).lockScreen(cancelable);
		}
	}

	public void releaseScreen() {
		if (getActivity() instanceof BaseActivity) {
			((BaseActivity) getActivity()).releaseScreen();
		}
	}

	@Override
	public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
		return false;
	}

	@Override
	public void apiOnSuccess(int apiKey, String result) {
	}

	@Override
	public void apiOnFailure(int apiKey, String result) {
		releaseScreen();
	}
}
