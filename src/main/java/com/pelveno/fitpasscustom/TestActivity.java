/*
 * Shows one image and plays a single three-second rotation on it when the screen is created.
 */
package com.pelveno.fitpasscustom;

import android.os.Bundle;
import android.view.animation.RotateAnimation;
import android.widget.ImageView;

public class TestActivity extends BaseActivity {
	
	private ImageView pic_rotate;
	//旋转菊花
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_test);	
		pic_rotate=(ImageView)findViewById(R.id.pic_rotate);
		// Turns from 0 to 100 degrees around the image's centre (0.5 of its own width and height).
		// setFillAfter keeps it at 100 degrees once the animation ends.
		RotateAnimation rotateAnim=new RotateAnimation(0f, 100f, RotateAnimation.RELATIVE_TO_SELF, 0.5f, RotateAnimation.RELATIVE_TO_SELF, 0.5f);
		rotateAnim.setDuration(3000);
		rotateAnim.setFillAfter(true);
		pic_rotate.setAnimation(rotateAnim);
		rotateAnim.startNow();  
	}
	
	
}
