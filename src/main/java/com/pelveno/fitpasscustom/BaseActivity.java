/*
 * Base activity that gives subclasses toast shortcuts, one reusable full-screen wait dialog, and
 * default network callbacks in which a failure hides that dialog. lockScreen and releaseScreen
 * show and hide the dialog, and onDestroy also dismisses it.
 */
package com.pelveno.fitpasscustom;

import android.app.Dialog;
import android.content.DialogInterface;
import android.support.v4.app.FragmentActivity;
import android.view.KeyEvent;
import android.view.Window;
import android.widget.Toast;

import com.pelveno.fitpasscustom.network.APICallBack;

/**
 * 所有界面的基类：提示、等待对话框和网络回调的默认处理
 */
public class BaseActivity extends FragmentActivity implements APICallBack,
		DialogInterface.OnKeyListener {
	private Dialog waitDialog;

	public void showShortToast(String text) {
		Toast.makeText(this, text, Toast.LENGTH_SHORT).show();
	}

	public void showLongToast(String text) {
		Toast.makeText(this, text, Toast.LENGTH_LONG).show();
	}

	/**
	 * 显示等待对话框，cancelable 为 true 时返回键可关闭它
	 */
	public void lockScreen(boolean cancelable) {
		// Created once and reused; later calls only update whether it can be cancelled.
		if (waitDialog == null) {
			waitDialog = new Dialog(this,
					android.R.style.Theme_Translucent_NoTitleBar);
			waitDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
			waitDialog.setContentView(R.layout.wait_dialog_content_view);
			waitDialog.setOnKeyListener(this);
		}
		waitDialog.setCancelable(cancelable);
		// Not shown while the activity is finishing, and not shown a second time if it is already
		// up.
		if (!isFinishing() && !waitDialog.isShowing()) {
			waitDialog.show();
		}
	}

	public void releaseScreen() {
		if (waitDialog != null && waitDialog.isShowing()) {
			waitDialog.dismiss();
		}
	}

	@Override
	public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
		// Returning false leaves key handling to the dialog, so the back key closes it only when
		// it was made cancelable.
		return false;
	}

	@Override
	public void apiOnSuccess(int apiKey, String result) {
	}

	@Override
	public void apiOnFailure(int apiKey, String result) {
		releaseScreen();
	}

	@Override
	protected void onDestroy() {
		// Dismissed before the activity itself is destroyed.
		releaseScreen();
		super.onDestroy();
	}
}
