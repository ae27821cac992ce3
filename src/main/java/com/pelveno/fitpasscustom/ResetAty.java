/*
 * First password-reset step: the user enters a phone number, requests a verification code, then
 * submits the code for checking. Requesting a code sends RESETPASSWORDCODE, disables the button
 * and starts a background countdown. The countdown posts the remaining seconds to handler, which
 * shows them on the button and re-enables it when the count ends. Submitting sends CHECKRESETCODE,
 * and a reply code of "0" starts ResetwoAty with the typed phone and code. The seconds field is
 * shared between the countdown thread and the UI thread, which resets it to 60.
 */
package com.pelveno.fitpasscustom;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.text.TextUtils;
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

import org.json.JSONException;
import org.json.JSONObject;

/**
 * @Description:重置密码1.申请重置密码请求
 * 
 */
public class ResetAty extends BaseActivity implements OnClickListener {

	private TextView mtv_title;// 重置密码1.申请重置密码请求，用于显示标题
	private ImageView mtv_back;// 重置密码1.申请重置密码请求，顶部返回
	private Button mbtn_submit, mbtn_getCode;// 重置密码1.申请重置密码请求，提交和获取验证码
	private Intent intent;
	private NetworkRequest request = new NetworkRequest(this);// 网络请求工具类
	private EditText medt_code, medt_phone;// 用户输入的验证码和手机号
	/**
	 * Countdown value shown on the code button. The countdown thread decrements it; the UI thread
	 * resets it to 60 when the count finishes or the phone format is rejected.
	 */
	private int seconds = 60;

	/**
	 * 初始化
	 */
	private void initView() {
		// 获取顶部返回键和标题并设置点击事件
		mtv_back = (ImageView) findViewById(R.id.reset_topbar).findViewById(
				R.id.topbar_back);
		mtv_title = (TextView) findViewById(R.id.reset_topbar).findViewById(
				R.id.topbar_title);
		mtv_title.setText("找回密码(1/2)");
		mbtn_submit = (Button) findViewById(R.id.reset_submit);
		mbtn_getCode = (Button) findViewById(R.id.registrat_getcode);
		mbtn_submit.setOnClickListener(this);
		mbtn_getCode.setOnClickListener(this);
		mtv_back.setOnClickListener(this);
		medt_code = (EditText) findViewById(R.id.registrat_code);
		medt_phone = (EditText) findViewById(R.id.registrat_phone);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.reset);
		initView();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.topbar_back:
			finish();
			break;
		case R.id.reset_submit:// 点击提交触发
			verifyCode();
			break;
		case R.id.registrat_getcode:// 重新获取验证码
			getCode();
			break;
		default:
			break;
		}
	}

	// 验证验证码和手机号对应是否正确
	private void verifyCode() {
		String code = medt_code.getText().toString();
		String phone = medt_phone.getText().toString();
		// Only the code is checked for emptiness here; the phone value is sent as typed.
		if (TextUtils.isEmpty(code))
			showShortToast("请输入验证码");
		else {
			/** 验证验证码是否正确 **/
			request.checkResetCode(APIKey.CHECKRESETCODE, phone, code);
		}

	}

	@Override
	public void apiOnFailure(int key, String strMsg) {
		super.apiOnFailure(key, strMsg);
	}

	@Override
	public void apiOnSuccess(int bussnessId, String str) {
		super.apiOnSuccess(bussnessId, str);
		switch (bussnessId) {
		// The reply to the code request is only logged. The countdown started in getCode runs
		// whatever that reply says.
		case APIKey.RESETPASSWORDCODE:// 申请找回密码
			Log.e("messi", "申请重置密码=" + str);
			break;
		case APIKey.CHECKRESETCODE:// 验证验证码是否正确
			Log.e("messi", "验证重置密码=" + str);
			try {
				JSONObject job = new JSONObject(str);
				String code = job.getString("code");
				if (code.equals("0")) {
					// The extra keys "phone" and "code" match what ResetwoAty reads. The values
					// are read from the fields again at reply time, not when the request was sent.
					intent = new Intent(this, ResetwoAty.class);
					intent.putExtra("phone", medt_phone.getText().toString());
					intent.putExtra("code", medt_code.getText().toString());
					startActivity(intent);
					showShortToast("验证成功");
				} else if (code.equals("100")) {// 手机格式不正确
					// A rejected phone format restores the button and resets seconds, so a
					// corrected number can request a new code at once.
					mbtn_getCode.setText("获取验证码");
					mbtn_getCode.setEnabled(true);// 重新可点击
					seconds = 60;// 重置60
					showShortToast("手机格式不对");
				} else if (code.equals("110")) {
					// Codes other than 0, 100 and 110 produce no message.
					showShortToast("验证码错误");
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
			break;
		default:
			break;
		}
	}

	// 请求获取验证码
	private void getCode() {
		String phone = medt_phone.getText().toString();
		if (TextUtils.isEmpty(phone)) {
			showShortToast("请填写手机号");
		} else {
			request.resetPasswordRequest(APIKey.RESETPASSWORDCODE, phone);// 申请重置密码
			// Disabled before the countdown starts, so further taps cannot start more countdown
			// threads while one runs.
			mbtn_getCode.setEnabled(false);
			startSend();
		}
	}

	/**
	 * Created while the activity is constructed on the main thread, so its messages run there and
	 * may update the button. Message 1010 carries the seconds left in arg1; 1011 marks the end of
	 * the count.
	 */
	private Handler handler = new Handler() {

		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			case 1010:
				mbtn_getCode.setText(msg.arg1 + "");
				break;
			case 1011:
				mbtn_getCode.setText("获取验证码");
				mbtn_getCode.setEnabled(true);// 重新可点击
				seconds = 60;// 重置60
				break;
			default:
				break;
			}
		}
	};

	// 启动线程，开始倒计时
	private void startSend() {
		new Thread(new Runnable() {
			@Override
			public void run() {

				try {
					// Each pass waits about one second, then posts the current value before
					// decrementing. Starting from 60, the button shows 60, 59, and so on down to
					// 1, then message 1011 restores the label.
					while (seconds > 0) {
						// wait needs the monitor of the object it is called on. Here that is the
						// anonymous Runnable, which nothing notifies, so each call simply times
						// out after 1000 ms.
						synchronized (this) {
							wait(1000);
						}
						Message m = Message.obtain();
						m.what = 1010;
						m.arg1 = seconds;
						handler.sendMessage(m);
						seconds--;
					}
					Message m = Message.obtain();
					m.what = 1011;
					handler.sendMessage(m);// 发送给控件
				} catch (InterruptedException e) {
					e.printStackTrace();
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}).start();
	}

	// 触摸其它空白处，软键盘收起
	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {
		// Hides the keyboard on ACTION_DOWN when the touch lands outside the focused field. The
		// event is always passed on to super.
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
		// A null token, from a detached view, means nothing is done.
		if (token != null) {
			InputMethodManager mag = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
			mag.hideSoftInputFromWindow(token,
					InputMethodManager.HIDE_NOT_ALWAYS);
		}
	}
}
