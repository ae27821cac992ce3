/*
 * Settings screen that sends each tapped row to reset-password, about, terms or a feedback email,
 * closes on the top bar back button, and logs the user out. Init must run before initView, because
 * initView attaches the listener to the back image that Init looks up.
 */
package com.pelveno.fitpasscustom.me;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.pelveno.fitpasscustom.BaseActivity;
import com.pelveno.fitpasscustom.MainActivity;
import com.pelveno.fitpasscustom.R;
import com.pelveno.fitpasscustom.adapter.Book_CoachAdapter;
import com.pelveno.fitpasscustom.adapter.My_TuanClassAdapter;
import com.pelveno.fitpasscustom.app.MyApplication;
import com.pelveno.fitpasscustom.util.SettingUtils;

public class My_SetUpActivity extends BaseActivity implements View.OnClickListener {

	private Button write_off;

	private Intent intent;
	private ImageView ming_topLeft;
	private TextView mtv_title;
	private LinearLayout mlayout_aboutapp;
	private LinearLayout mlayout_term;
	private LinearLayout mlayout_resetpsd;
	
	private LinearLayout feedback;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_my_setup);
		Init();
		initView();
	}

	private void Init() {
		ming_topLeft = (ImageView) findViewById(R.id.my_setup_topbar).findViewById(R.id.topbar_back_1);
		mtv_title = (TextView) findViewById(R.id.my_setup_topbar).findViewById(R.id.topbar_title_1);
		mtv_title.setText("设置");
		ming_topLeft.setImageResource(R.drawable.topbar_back_btn);
		// Padding values are in pixels, so the back image is offset 10 pixels from its left edge.
		ming_topLeft.setPadding(10, 0, 0, 0);
	}

	private void initView() {
		write_off = (Button) findViewById(R.id.write_off);
		mlayout_aboutapp =(LinearLayout) findViewById(R.id.aboutapp);
		mlayout_term = (LinearLayout) findViewById(R.id.appterm);
		mlayout_resetpsd = (LinearLayout) findViewById(R.id.setting_resetpsd);
		feedback = (LinearLayout) findViewById(R.id.setting_feedback);
		
		mlayout_aboutapp.setOnClickListener(this);
		mlayout_term.setOnClickListener(this);
		mlayout_resetpsd.setOnClickListener(this);
		write_off.setOnClickListener(this);
		ming_topLeft.setOnClickListener(this);
		feedback.setOnClickListener(this);
	}

	/**
	 * One listener serves all six views, and each case is keyed by the id of the tapped view.
	 */
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.setting_resetpsd://重置密码
			intent = new Intent(this, Setting_ResetPsdAty.class);
			startActivity(intent);
			break;
		case R.id.aboutapp://关于我们
			intent = new Intent(this, AboutThisAppAty.class);
			startActivity(intent);
			break;
		case R.id.setting_feedback://意见反馈
			// startActivity throws ActivityNotFoundException when no app handles mailto; the catch
			// keeps the screen open in that case.
			try {
				Uri uri = Uri.parse("mailto:support@mail.example");
				Intent it = new Intent(Intent.ACTION_SENDTO, uri);
				it.putExtra(Intent.EXTRA_SUBJECT, "fitpass意见反馈");
				startActivity(it);
			} catch (Exception e) {
				e.printStackTrace();
			}
			break;
		case R.id.appterm://用户条款
			intent = new Intent(this, TermAty.class);
			startActivity(intent);
			break;
		case R.id.write_off://退出
			// Clears the adapters' static row caches first, so screens opened after logout hold no
			// rows from this account. Then the session and the stored token are dropped and
			// MainActivity starts.
			Book_CoachAdapter.Myclasslist_Coach.clear();
			My_TuanClassAdapter.Myclasslist_Class.clear();
			MyApplication.getInstance().logout();
			SettingUtils.getInstance(this).CanCleToKen();
			intent = new Intent(this, MainActivity.class);
			startActivity(intent);
			break;
		case R.id.topbar_back_1:
			finish();
			break;
		default:
			break;
		}

	}
}
