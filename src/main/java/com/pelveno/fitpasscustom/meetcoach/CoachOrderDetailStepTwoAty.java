/*
 * Shows the second step of a coach booking's details in the same layout as step one. initView sets
 * the top bar background and title, marks the step-two icon selected, and leaves the shared action
 * button visible. Tapping that button opens a dialog asking the user to confirm the class has
 * ended. A cancel dialog with a fee warning is defined as well.
 */
package com.pelveno.fitpasscustom.meetcoach;

import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.pelveno.fitpasscustom.BaseActivity;
import com.pelveno.fitpasscustom.R;
import com.pelveno.fitpasscustom.views.CustomDialog;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ContentView;
import com.lidroid.xutils.view.annotation.ViewInject;

@ContentView(R.layout.coachorderdetails)
public class CoachOrderDetailStepTwoAty extends BaseActivity {

	@ViewInject(R.id.coachorderdetails_topbar)
	private RelativeLayout mlayout_topbar;
	/**
	 * The title is looked up as topbar_title inside coachorderdetails_topbar, while step one uses
	 * topbar_title_1 inside a different bar.
	 */
	@ViewInject(parentId = R.id.coachorderdetails_topbar, value = R.id.topbar_title)
	private TextView mtv_title;
	@ViewInject(R.id.coachorderdetails_btn)
	private Button mbtn_finish;
	@ViewInject(R.id.derdetails_step02)
	private ImageView ming_step2;
	/**
	 * This field is bound to the same view id as mbtn_finish, so both fields hold one Button. That
	 * Button ends up VISIBLE after initView. onFinishClickListener, set last in onCreate, is the
	 * listener that stays.
	 */
	@ViewInject(R.id.coachorderdetails_btn)
	private Button mbtn_cancle;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		ViewUtils.inject(this);
		initView();
		mbtn_cancle.setOnClickListener(onClickListener);
		mbtn_finish.setOnClickListener(onFinishClickListener);
	}

	private void initView() {			
		mlayout_topbar.setBackgroundResource(R.drawable.rate_detail_topbar_bg);
		mtv_title.setText("私教预约详情");
		// Marking the icon selected switches it to whatever selected-state image its drawable
		// defines.
		ming_step2.setSelected(true);
		mbtn_cancle.setVisibility(View.GONE);
		mbtn_finish.setVisibility(View.VISIBLE);
	}

	OnClickListener onFinishClickListener = new OnClickListener() {

		@Override
		public void onClick(View v) {
			CustomDialog dialog = new CustomDialog(CoachOrderDetailStepTwoAty.this, R.style.mystyle,
					R.layout.customdialog, "确认课程结束", "确定本次预约的课程己经结束了吗？");
			dialog.setOnButtonSureClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {
				}
			});
			dialog.show();
		}
	};

	OnClickListener onClickListener = new OnClickListener() {

		@Override
		public void onClick(View v) {
			CustomDialog dialog = new CustomDialog(CoachOrderDetailStepTwoAty.this, R.style.mystyle,
					R.layout.customdialog, "取消预约", "由于取消本次预约课程时间，超过规定时间，将产生20元的退约手续费，确定要取消本次预约课程吗？");
			dialog.setOnButtonSureClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {
				}
			});
			dialog.show();
		}
	};

	/**
	 * Public with a single View parameter, the signature a layout's android:onClick attribute
	 * calls; it only closes the screen.
	 */
	public void back(View v) {
		finish();
	}

}
