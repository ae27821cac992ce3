/*
 * Second registration step: reads the phone number and verification code from the launching
 * Intent, highlights the number in a prompt, and checks the two typed passwords before asking
 * NetworkRequest to create the user. The reply comes back through apiOnSuccess under
 * APIKey.CREATE_USER. A response code of "0" stores the returned access token through
 * SettingUtils, opens PersonInfoAty and finishes this screen. The screen is locked when the
 * request is sent and released when the CREATE_USER reply arrives. A touch outside a focused
 * EditText hides the soft keyboard.
 */
package com.pelveno.fitpasscustom;

import android.content.Intent;
import android.os.Bundle;
import android.os.IBinder;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.pelveno.fitpasscustom.network.APIKey;
import com.pelveno.fitpasscustom.network.NetworkRequest;
import com.pelveno.fitpasscustom.util.SettingUtils;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * @Description:用于注册时设置密码
 * 
 */
public class RegistTwoAty extends BaseActivity implements
		OnClickListener {

	private TextView mtv_title, mtv_flagtv;// 注册第二步设置密码，用于显示标题.提示
	private ImageView mtv_back;// 注册第二步设置密码，顶部返回
	private Button mbtn_submit;// 注册第二步设置密码，提交
	/**
	 * Both are read from the Intent extras "phoneNum" and "code". phoneNum must be present,
	 * because its length sets the end of the coloured span.
	 */
	private String phoneNum, code;// 由上页传来的手机号,验证码
	private EditText medt_psd, medt_surePsd;// 密码和确认密码
	private NetworkRequest request = new NetworkRequest(this);// 网络请求工具类
	private SpannableString style;// 设置改变的文字颜色
	private Intent intent;

	/**
	 * 初始化
	 */
	private void initView() {
		// 获取顶部返回键和标题并设置点击事件
		mtv_back = (ImageView) findViewById(R.id.registwo_topbar).findViewById(
				R.id.topbar_back);
		mtv_title = (TextView) findViewById(R.id.registwo_topbar).findViewById(
				R.id.topbar_title);
		mtv_title.setText("注册约练(2/2)");
		mbtn_submit = (Button) findViewById(R.id.registwo_submit);
		mtv_back.setOnClickListener(this);
		mbtn_submit.setOnClickListener(this);
		mtv_flagtv = (TextView) findViewById(R.id.registwo_flagtv);
		phoneNum = getIntent().getStringExtra("phoneNum");
		code = getIntent().getStringExtra("code");
		// The prefix "手机号" is three characters long, so the span from 3 to 3 + phoneNum.length()
		// covers exactly the number, with the end exclusive. For an 11-digit number that is
		// characters 3 to 14.
		style = new SpannableString("手机号" + phoneNum + "验证成功,请绑定密码");
		// 设置手机号部分的文字颜色
		style.setSpan(
				new ForegroundColorSpan(getResources().getColor(
						R.color.yellow_tv)), 3, 3 + phoneNum.length(),
				Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		mtv_flagtv.setText(style);
		medt_psd = (EditText) findViewById(R.id.registration_mima);
		medt_surePsd = (EditText) findViewById(R.id.registration_suremima);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.registwo);
		initView();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		// 点击返回键，关闭当前界面
		case R.id.topbar_back:
			finish();
			break;
		case R.id.registwo_submit:// 点击提交触发
			checkToRegist();
			break;
		default:
			break;
		}
	}

	private void checkToRegist() {
		String psd = medt_psd.getText().toString();
		String surePsd = medt_surePsd.getText().toString();
		// The checks run in order: both fields filled, then equal, then at least 6 characters.
		// Only the first check that fails shows its toast.
		if (!TextUtils.isEmpty(psd) && !TextUtils.isEmpty(surePsd)) {
			if (!psd.equals(surePsd))
				showShortToast("两次填写的密码不一致");
			else {
				if (psd.length() >= 6 && surePsd.length() >= 6) {
					/** 注册发送到服务器 **/
					request.createUser(APIKey.CREATE_USER, phoneNum, code, psd);
					// Locks the screen until the CREATE_USER reply is handled in apiOnSuccess,
					// which calls releaseScreen.
					lockScreen(true);
				} else
					showShortToast("密码长度不得低于6位");
			}
		} else
			showShortToast("请填写密码");
	}

	@Override
	public void apiOnFailure(int key, String strMsg) {
		super.apiOnFailure(key, strMsg);
	}

	@Override
	public void apiOnSuccess(int key, String strMsg) {
		super.apiOnSuccess(key, strMsg);
		switch (key) {
		case APIKey.CREATE_USER:// 注册
			Log.e("bell", "创建账户返回");
			try {
				/** 获取token等下次自动登录 **/
				releaseScreen();
				JSONObject job = new JSONObject(strMsg);
				// Only the string "0" counts as success. Any other code shows a failure toast and
				// keeps this screen open for another attempt.
				if (job.getString("code").equals("0")) {
					JSONObject job2 = job.getJSONObject("data");
					String token = job2.getString("accessToken");
					// 保存token供下次自动登录使用
					SettingUtils.getInstance(this).saveValue("access_token",
							token);
					// 跳到个人信息填写界面
					intent = new Intent(this, PersonInfoAty.class);
					startActivity(intent);
					showShortToast("注册成功，请更新个人信息！");
					// Finishing takes the password step off the back stack, so Back from
					// PersonInfoAty does not return here.
					this.finish();
				} else {
					showShortToast("注册失败，请重新注册！");
				}
			} catch (JSONException e) {
				e.printStackTrace();
			} catch (Exception e) {
				e.printStackTrace();
			}
		default:
			break;
		}
	}

	// 触摸其它空白处，软键盘收起
	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {
		// Only ACTION_DOWN is inspected, so the keyboard hides at the start of a touch. The event
		// is still passed to super, so normal dispatch happens as well.
		if (ev.getAction() == MotionEvent.ACTION_DOWN) {
			View v = getCurrentFocus();
			if (isHideInput(v, ev)) {
				HideSoftInput(v.getWindowToken());
			}
		}
		return super.dispatchTouchEvent(ev);
	}

	// 是否触摸在指定view上面,对某个控件过滤
	private boolean isHideInput(View v, MotionEvent ev) {
		// Only a focused EditText is tested. With nothing focused, or with another kind of view
		// focused, the result is false and the keyboard is left alone.
		if (v != null && (v instanceof EditText)) {
			int[] leftTop = new int[2];// 获取输入框当前的location位置
			v.getLocationInWindow(leftTop);
			int left = leftTop[0];
			int top = leftTop[1];
			int bottom = top + v.getHeight();
			int right = left + v.getWidth();
			// Bounds are strict and in window coordinates. Take a field at left 40, top 200, 300
			// wide and 50 high: a touch at (20, 220) is outside and returns true, while (100, 220)
			// is inside and returns false.
			if (ev.getX() > left && ev.getX() < right && ev.getY() > top
					&& ev.getY() < bottom) {
				// 当前位置在控件内部
				return false;
			} else {
				// 当前位置在控件外部
				return true;
			}
		}
		return false;
	}

	/**
	 * 隐藏键盘
	 * 
	 * @param token
	 *            与view绑定的token
	 */
	private void HideSoftInput(IBinder token) {
		// A view that is not attached to a window gives a null token, and then nothing is done.
		if (token != null) {
			InputMethodManager mag = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
			mag.hideSoftInputFromWindow(token,
					InputMethodManager.HIDE_NOT_ALWAYS);
		}
	}
}
