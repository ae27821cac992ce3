/*
 * Displays a read-only summary of a coach booking, taking the coach detail (CoachListDeailt) and
 * the AllTime text from the launching Intent, and opens OrderConfirmedAty when the submit button
 * is tapped. The appointment and IM account extras are read into fields as well.
 */
package com.pelveno.fitpasscustom.meetcoach;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.pelveno.fitpasscustom.BaseActivity;
import com.pelveno.fitpasscustom.R;
import com.pelveno.fitpasscustom.model.CoachListDeatilModel;
import com.pelveno.fitpasscustom.model.PrivateEducationModel;
import com.pelveno.fitpasscustom.views.RoundImageView;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ContentView;
import com.lidroid.xutils.view.annotation.ViewInject;

@ContentView(R.layout.orderconfirming)
public class OrderConfirmingAty extends BaseActivity {
	private Intent intent;
	private RelativeLayout mlayout_topbar;
	@ViewInject(R.id.orderconfirming_btn)
	private Button mbtn_submit;
	@ViewInject(parentId = R.id.orderatper_main, value = R.id.com_headview)
	private RoundImageView CoachPhoto;
	@ViewInject(parentId = R.id.orderatper_main, value = R.id.com_name)
	private TextView CoachName;
	@ViewInject(parentId = R.id.orderatper_main, value = R.id.com_time)
	private TextView ClassTime;
	@ViewInject(parentId = R.id.orderatper_main, value = R.id.com_place)
	private TextView ClassAddress;
	@ViewInject(parentId = R.id.orderatper_main, value = R.id.com_money)
	private TextView ClassPrice;

	private PrivateEducationModel privateEduaction;
	private CoachListDeatilModel CoachListDeailt;
	private String privateEducationId;
	private String IMaccount;
	private String AllTime;
	private Intent intent_1;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		ViewUtils.inject(this);
		intent_1 = getIntent();
		IMaccount = intent_1.getStringExtra("IMaccount");
		CoachListDeailt = (CoachListDeatilModel) intent_1
				.getSerializableExtra("CoachListDeailt");
		privateEduaction = (PrivateEducationModel) intent_1
				.getSerializableExtra("PrivateEduaction");
		AllTime = intent_1.getStringExtra("AllTime");
		initView();
	}

	private void initView() {
		// The top bar is looked up by hand rather than injected, then given the rate-detail
		// background.
		mlayout_topbar = (RelativeLayout) findViewById(R.id.orderconfirming_topbar);
		mlayout_topbar.setBackgroundResource(R.drawable.rate_detail_topbar_bg);
		mbtn_submit.setOnClickListener(onClickListener);
		CoachName.setText(CoachListDeailt.getCover().getName());
		ClassTime.setText(AllTime);
		// Always shows the coach's first venue, so the venue list must hold at least one entry or
		// get(0) throws.
		ClassAddress.setText(CoachListDeailt.getCover().getVenuesList().get(0)
				.getName());
		ClassPrice.setText("￥" + CoachListDeailt.getCover().getPrice());
		CoachPhoto.setImageUrl(CoachListDeailt.getCover().getPhoto());
	}

	/**
	 * Opens OrderConfirmedAty with a bare Intent that carries none of this screen's extras.
	 */
	View.OnClickListener onClickListener = new View.OnClickListener() {
		@Override
		public void onClick(View rg) {
			intent = new Intent(OrderConfirmingAty.this,
					OrderConfirmedAty.class);
			startActivity(intent);
		}
	};

	/**
	 * Has the public (View) signature that a layout's android:onClick attribute needs; it only
	 * closes the screen.
	 */
	public void back(View v) {
		this.finish();
	}
}
