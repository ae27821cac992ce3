/*
 * Second password-reset step: shows the phone number that ResetAty passed, then checks the new
 * password and its confirmation. It then asks NetworkRequest to reset the password, sending the
 * phone, the code and the password passed through Utils.encryption. The RESETPASSWORD reply is
 * parsed in apiOnSuccess. A code of "0" shows a success toast and starts MainActivity; anything
 * else, including unparsable JSON, shows a failure toast. A touch outside a focused EditText hides
 * the soft keyboard.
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
import com.pelveno.fitpasscustom.util.Utils;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * @Description:重置密码2.设置新密码
 * 
 */
public class ResetwoAty extends BaseActivity implements OnClickListener {

	private TextView mtv_title, mtv_flagtv;// 重置密码2.设置新密码，用于显示标题.提示
	private ImageView mtv_back;// 重置密码2.设置新密码，顶部返回
	private Button mbtn_submit;// 重置密码2.设置新密码，提交
	private EditText medt_psd, medt_surepsd;// 用户输入密码和确认密码
	private String phoneNum, code;// 由上页传来的手机号,验证码
	private NetworkRequest request = new NetworkRequest(this);
	private Intent intent;
	private SpannableString style;// 设置改变的文字颜色

	/**
	 * 初始化
	 */
	private void initView() {
		// 获取顶部返回键和标题并设置点击事件
		mtv_back = (ImageView) findViewById(R.id.resetwo_topbar).findViewById(
				R.id.topbar_back);
		mtv_flagtv = (TextView) findViewById(R.id.resetwo_flagtv);
		mtv_title = (TextView) findViewById(R.id.resetwo_topbar).findViewById(
				R.id.topbar_title);
		mtv_title.setText("重置密码(2/2)");
		mbtn_submit = (Button) findViewById(R.id.resetwo_submit);
		mtv_back.setOnClickListener(this);
		mbtn_submit.setOnClickListener(this);
		// The keys match the extras ResetAty puts, "phone" and "code". phoneNum must be present,
		// since its length bounds the coloured span.
		phoneNum = getIntent().getStringExtra("phone");
		code = getIntent().getStringExtra("code");
		// The three-character prefix puts the number at positions 3 to 3 + length, end exclusive;
		// for eleven digits that is 3 to 14.
		style = new SpannableString("手机号" + phoneNum + "验证成功,请重置密码");
		// 设置手机号部分的文字颜色
		style.setSpan(
				new ForegroundColorSpan(getResources().getColor(
						R.color.yellow_tv)), 3, 3 + phoneNum.length(),
				Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		mtv_flagtv.setText(style);
		medt_psd = (EditText) findViewById(R.id.resetwo_mima);
		medt_surepsd = (EditText) findViewById(R.id.resetwo_suremima);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.resetwo);
		initView();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.topbar_back:
			finish();
			break;
		case R.id.resetwo_submit:
			String psd = medt_psd.getText().toString();
			String surepsd = medt_surepsd.getText().toString();
			// The checks run in order: both filled, then equal, then at least 6 characters. The
			// first check that fails decides the toast.
			if (!TextUtils.isEmpty(psd) && !TextUtils.isEmpty(surepsd)) {
				if (psd.equals(surepsd)) {
					// The value sent is surepsd, which equals psd at this point. It passes through
					// Utils.encryption before going into the request.
					if (psd.length() >= 6 && surepsd.length() >= 6) {
						/** 请求重置密码 **/
						request.resetPassword(APIKey.RESETPASSWORD, phoneNum, code,Utils.encryption(surepsd));
					} else {
						showShortToast("密码长度不得低于6位");
					}
				} else {
					showShortToast("两次输入密码不一致");
				}
			} else {
				showShortToast("请填写密码");
			}
			break;
		default:
			break;
		}
	}

	@Override
	public void apiOnFailure(int key, String strMsg) {
		super.apiOnFailure(key, strMsg);
	}

	@Override
	public void apiOnSuccess(int key, String strMsg) {
		super.apiOnSuccess(key, strMsg);
		switch (key) {
		case APIKey.RESETPASSWORD:// 重置密码
			Log.e("bell", "重置密码=" + strMsg);
			try {
				JSONObject job = new JSONObject(strMsg);
				String code2 = job.getString("code");
				// Only "0" counts as success. A missing field throws JSONException, which is shown
				// as a failure too.
				if ("0".equals(code2)) {
					showShortToast("重置密码成功");
					// This activity is not finished here, so it stays in the back stack below
					// MainActivity.
					intent = new Intent(ResetwoAty.this, MainActivity.class);
					startActivity(intent);
				} else {
					showShortToast("密码重置失败");
				}
			} catch (JSONException e) {
				e.printStackTrace();
				showShortToast("密码重置失败");
			}
			break;
		default:
			break;
		}
	}

	// 触摸其它空白处，软键盘收起
	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {
		// Hides the keyboard on ACTION_DOWN when the touch lands outside the focused field; the
		// event always continues to super.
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
		// Returns true only for a focused EditText whose window bounds, compared strictly, do not
		// contain the touch point.
		if (v != null && (v instanceof EditText)) {
			int[] leftTop = new int[2];// 获取输入框当前的location位置
			v.getLocationInWindow(leftTop);
			int left = leftTop[0];
			int top = leftTop[1];
			int bottom = top + v.getHeight();
			int right = left + v.getWidth();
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
		// A detached view has a null token, and then nothing is done.
		if (token != null) {
			InputMethodManager mag = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
			mag.hideSoftInputFromWindow(token,
					InputMethodManager.HIDE_NOT_ALWAYS);
		}
	}
}
