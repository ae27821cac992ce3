/*
 * Read-only coach profile screen. onCreate takes the "CoachInfo" bundle, with a ProfileModel under
 * "Profile" and a CoverModel under "CoverModel". InitView fills the introduction, education,
 * certificate and honours text from the profile, and the photo, name, teaching years and
 * speciality tags from the cover. createTypeView adds one styled TextView per speciality to the
 * type row. The back icon just finishes the screen.
 */
package com.pelveno.fitpasscustom.meetcoach;

import android.content.Intent;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.pelveno.fitpasscustom.BaseActivity;
import com.pelveno.fitpasscustom.R;
import com.pelveno.fitpasscustom.model.CoverModel;
import com.pelveno.fitpasscustom.model.ProfileModel;
import com.pelveno.fitpasscustom.model.SpecialityModel;
import com.pelveno.fitpasscustom.views.RoundImageView;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ContentView;
import com.lidroid.xutils.view.annotation.ViewInject;

import java.util.List;

@ContentView(R.layout.coachinfo)
public class CoachInfoAty extends BaseActivity {
	@ViewInject(parentId = R.id.coachinfo_topbar, value = R.id.topbar_title)
	private TextView mtv_title;
	@ViewInject(parentId = R.id.coachinfo_topbar, value = R.id.topbar_back)
	private ImageView topbar_back;
	/** 教练头像  */ 
	@ViewInject(R.id.coachinfo_headpic)
	private RoundImageView CoachPhoto;
	/** 教练姓名  */ 
	@ViewInject(R.id.coachinfo_name)
	private TextView coachinfo_name;
	/** 教练从业类型  */ 
	@ViewInject(R.id.coachinfo_type)
	private LinearLayout coachinfo_type;
	/** 教练教龄  */ 
	@ViewInject(R.id.coachinfo_age)
	private TextView coachinfo_age;
	/** 教练自述  */ 
	@ViewInject(R.id.caoahinfo_profile)
	private TextView mtv_profile;
	/** 教育经历  */ 
	@ViewInject(R.id.caoahinfo_edu_experience)
	private TextView mtv_edu_experience;
	/** 教练资质  */ 
	@ViewInject(R.id.caoahinfo_qualification)
	private TextView mtv_qualification;
	/** 主要战绩  */ 
	@ViewInject(R.id.caoahinfo_win_experience)
	private TextView mtv_winexperience;
	private Intent intent;
	private Bundle bundle;
	private ProfileModel profile;
	private CoverModel Cover;
	private List<SpecialityModel> speciality;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		ViewUtils.inject(this);
		intent = getIntent();
		// Nothing here is null-checked, so the bundle and both models must be supplied.
		bundle = intent.getBundleExtra("CoachInfo");
		profile = (ProfileModel) bundle.getSerializable("Profile");
		Cover = (CoverModel) bundle.getSerializable("CoverModel");
		InitView();
	}
	
	private void InitView() {
		mtv_title.setText("教练资料");
		mtv_profile.setText(profile.getIntroduction());
		mtv_edu_experience.setText(profile.getEducation());
		mtv_qualification.setText(profile.getCertificate());
		mtv_winexperience.setText(profile.getHonorary());
		CoachPhoto.setImageUrl(Cover.getPhoto());
		coachinfo_name.setText(Cover.getName());
		// For example, an age of 3 displays as "教龄3年".
		coachinfo_age.setText("教龄"+Cover.getAge()+"年");
		speciality = Cover.getSpeciality();
		createTypeView(coachinfo_type);
		topbar_back.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		
	}
	
	/**
	 * A null speciality list throws here; an empty one adds no tags.
	 */
	private void createTypeView(LinearLayout layout) {
		// Every tag shares this one params object, so the rightMargin of 10 pixels set in the loop
		// applies to all tags, the first included, once layout runs.
		LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
		for (SpecialityModel spe : speciality) {
			TextView textView = new TextView(CoachInfoAty.this);
			textView.setText(spe.getName());
			// setTextSize(float) is in scaled pixels, so this tracks the user's font-size setting.
			textView.setTextSize(10);
			textView.setTextColor(CoachInfoAty.this.getResources().getColor(R.color.Text_CoachS));
			textView.setBackgroundResource(R.drawable.search_list_tag_bg);
			textView.setGravity(Gravity.CENTER);
			textView.setLayoutParams(lp);
			lp.rightMargin = 10;
			layout.addView(textView);
		}
	}
}
