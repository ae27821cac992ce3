/*
 * Shows the about screen. The xUtils annotations bind the layout and the two top-bar views,
 * onCreate sets the title, and tapping the back arrow closes the screen.
 */
package com.pelveno.fitpasscustom.me;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.pelveno.fitpasscustom.BaseActivity;
import com.pelveno.fitpasscustom.R;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ContentView;
import com.lidroid.xutils.view.annotation.ViewInject;

@ContentView(R.layout.about)
public class AboutThisAppAty extends BaseActivity implements View.OnClickListener {
	@ViewInject(value = R.id.topbar_back,parentId=R.id.about_topbar)
	private ImageView mtv_back;
	@ViewInject(value = R.id.topbar_title,parentId=R.id.about_topbar)
	private TextView mtv_title;
	@Override
	protected void onCreate(Bundle savedInstanceState) {	
		super.onCreate(savedInstanceState);		
		// ViewUtils.inject applies the @ContentView layout and fills the @ViewInject fields. Both
		// fields are null before it runs, so it must come before the setText and listener calls.
		ViewUtils.inject(this);	
		mtv_title.setText("关于app");
		mtv_back.setOnClickListener(this);
	}
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.topbar_back:
			finish();
			break;
		
		default:
			break;
		}
	}
}
