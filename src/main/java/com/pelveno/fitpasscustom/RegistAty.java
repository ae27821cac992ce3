/*
 * First registration step: it sends the phone number to request an SMS code, counts down 60
 * seconds on the request button, and then checks the entered code. A correct code passes phone and
 * code on to RegistTwoAty. Network replies come back through apiOnSuccess and apiOnFailure, keyed
 * by APIKey. The countdown runs on a worker thread that decrements the shared seconds field and
 * posts messages to handler, which updates the button on the main thread. A touch-down outside the
 * focused EditText hides the soft keyboard.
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
 * 注册 输入手机号，验证码界面
 * 
 */
public class RegistAty extends BaseActivity implements View.OnClickListener {
    private EditText medt_phone, medt_verifyCode;// 手机号 验证码
    private ImageView mtv_back;// 回退
    private Button mbtn_submit, mbtn_getcode;// 提交 发送验证码
    private NetworkRequest request = new NetworkRequest(this);
    private Intent intent;// 意图
    private TextView mtv_title;// 标题
    private Thread thread;// 线程
    /**
     * Decremented by the countdown thread; set back to 60 when the countdown ends and on reply
     * codes 105 and 100.
     */
    private int seconds = 60;// 秒

    private void initView() {
	mtv_back = (ImageView) findViewById(R.id.regist_topbar).findViewById(
		R.id.topbar_back);
	mtv_title = (TextView) findViewById(R.id.regist_topbar).findViewById(
		R.id.topbar_title);

	mtv_title.setText("注册约练(1/2)");

	mbtn_submit = (Button) findViewById(R.id.registration_submit);
	mbtn_getcode = (Button) findViewById(R.id.registration_getcode);
	mtv_back.setOnClickListener(this);
	mbtn_submit.setOnClickListener(this);
	mbtn_getcode.setOnClickListener(this);
	medt_phone = (EditText) findViewById(R.id.registration_phone);// 手机号
	medt_verifyCode = (EditText) findViewById(R.id.registration_code);// 验证码
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
	super.onCreate(savedInstanceState);
	setContentView(R.layout.regist);
	initView();
    }

    /**
     * Finishes the screen, the same as the top-bar back button.
     */
    public void back(View v) {
	finish();
    }

    @Override
    public void onClick(View v) {
	switch (v.getId()) {
	case R.id.topbar_back:// 回退
	    finish();
	    break;
	case R.id.registration_submit:// 提交
	    String phone = medt_phone.getText().toString();
	    String code = medt_verifyCode.getText().toString();
	    // Only the code is checked for emptiness; the phone is sent as it stands.
	    if (TextUtils.isEmpty(code)) {
		showShortToast("请输入验证码");
	    } else {
		request.judgeVerCode(APIKey.JUDGEVERIFICATIONCODE, phone, code);
	    }
	    break;
	case R.id.registration_getcode:// 获取验证码
	    getCode();
	    break;
	}
    }

    /**
     * 获取验证码
     */
    private void getCode() {
	String phone = medt_phone.getText().toString();
	if (TextUtils.isEmpty(phone)) {
	    showShortToast("请填写手机号");
	} else {
	    // 请求网络 获取验证码
	    request.getVerCode(APIKey.OBTAIN_VERIFICATIONCODE, phone);
	    // The button is disabled at once so repeat taps send no duplicate requests. A failed request,
	    // any reply but code 0, or the end of the countdown enables it again.
	    mbtn_getcode.setEnabled(false);
	}
    }

    @Override
    public void apiOnFailure(int key, String strMsg) {
	super.apiOnFailure(key, strMsg);
	if (key == APIKey.OBTAIN_VERIFICATIONCODE) {
	    mbtn_getcode.setEnabled(true);// 重新获取验证码
	}
    };

    @Override
    public void apiOnSuccess(int key, String strMsg) {
	super.apiOnSuccess(key, strMsg);
	switch (key) {
	case APIKey.OBTAIN_VERIFICATIONCODE:// 获取验证码的结果
	    Log.e("bell", "获取验证码:" + strMsg);
	    try {
		JSONObject jsonObject = new JSONObject(strMsg);
		String code = jsonObject.getString("code");
		// Code 0 starts the countdown and keeps the button disabled; 105 and 100 restore the label
		// and counter; any other code only re-enables the button.
		if (code.equals("0")) {
		    startSend();
		    showShortToast("已发送到你的手机");
		} else if (code.equals("105")) {
		    mbtn_getcode.setText("获取验证码");
		    mbtn_getcode.setEnabled(true);// 重新获取验证码
		    seconds = 60;
		    showShortToast("手机号已经被注册");
		} else if (code.equals("100")) {
		    mbtn_getcode.setText("获取验证码");
		    mbtn_getcode.setEnabled(true);// 重新获取验证码
		    seconds = 60;
		    showShortToast("手机号格式不对");
		} else {
		    mbtn_getcode.setEnabled(true);// 重新获取验证码
		}

	    } catch (JSONException e) {
		e.printStackTrace();
		mbtn_getcode.setEnabled(true);// 重新获取验证码
	    } catch (Exception e) {
		e.printStackTrace();
	    }
	    break;
	case APIKey.JUDGEVERIFICATIONCODE:// 验证注册码是否准确
	    Log.e("bell", "验证注册码:" + strMsg);
	    try {
		JSONObject jsonObject = new JSONObject(strMsg);
		String code = jsonObject.getString("code");
		if (code.equals("0")) {
		    // MainActivity is closed through its static reference before step two opens, and this
		    // screen finishes too.
		    MainActivity.activity.finish();
		    showLongToast("验证成功！");
		    intent = new Intent(this, RegistTwoAty.class);
		    intent.putExtra("phoneNum", medt_phone.getText()
			    .toString());
		    intent.putExtra("code", medt_verifyCode.getText()
			    .toString());
		    startActivity(intent);
		    finish();
		} else if (code.equals("110")) {
		    showLongToast("验证码错误！");
		}
	    } catch (JSONException e) {
		e.printStackTrace();
	    } catch (Exception e) {
		e.printStackTrace();
	    }
	    break;
	}
    }

    /** 开始验证码倒计时 */
    private void startSend() {
	thread = new Thread(new Runnable() {
	    @Override
	    public void run() {
		try {
		    // Each pass waits about one second, posts the current value, then decrements. Starting
		    // from 60, the button shows 60, 59, … 1 and then 1011 restores it. The wait is on the
		    // Runnable's own monitor and just times out.
		    while (seconds > 0) {
			synchronized (this) {
			    wait(1000);
			}
			Message msg = Message.obtain();
			msg.what = 1010;
			msg.arg1 = seconds;
			handler.sendMessage(msg);
			seconds--;
		    }
		    Message msg = Message.obtain();
		    msg.what = 1011;
		    handler.sendMessage(msg);
		} catch (InterruptedException e) {
		    e.printStackTrace();
		} catch (Exception e) {
		    e.printStackTrace();
		}

	    }
	});
	thread.start();
    }

    /**
     * Created during construction on the main thread, so its messages update the button on the UI
     * thread.
     */
    private Handler handler = new Handler() {
	public void handleMessage(android.os.Message msg) {
	    super.handleMessage(msg);
	    switch (msg.what) {
	    case 1010:
		// This shows the value posted with the message, not the shared field.
		mbtn_getcode.setText(msg.arg1 + "");
		break;
	    case 1011:
		mbtn_getcode.setText("获取验证码");
		mbtn_getcode.setEnabled(true);// 重新获取验证码
		seconds = 60;
		break;
	    }
	};
    };

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
	// Only ACTION_DOWN is examined, and the event is still dispatched normally, so the tap also
	// reaches its target view.
	if (ev.getAction() == MotionEvent.ACTION_DOWN) {

	    View v = getCurrentFocus();
	    if (isHideInput(v, ev)) {

		HideSoftInput(v.getWindowToken());
	    }
	}
	return super.dispatchTouchEvent(ev);
    }

    /**
     * Returns true only when the focused view is an EditText and the touch falls outside its
     * bounds in window coordinates. The bounds are exclusive, so a touch exactly on an edge counts
     * as outside.
     */
    private boolean isHideInput(View v, MotionEvent ev) {
	if (v != null && (v instanceof EditText)) {
	    int[] leftTop = { 0, 0 };
	    v.getLocationInWindow(leftTop);
	    int left = leftTop[0];
	    int top = leftTop[1];
	    int bottom = top + v.getHeight();
	    int right = left + v.getWidth();
	    if (ev.getX() > left && ev.getX() < right && ev.getY() > top
		    && ev.getY() < bottom) {
		// 点击EditText的事件，忽略它。
		return false;
	    } else {
		return true;
	    }
	}
	// 如果焦点不是EditText则忽略
	return false;
    }

    /**
     * A null token, from a view not attached to a window, is skipped.
     */
    private void HideSoftInput(IBinder token) {
	if (token != null) {
	    InputMethodManager manager = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
	    manager.hideSoftInputFromWindow(token,
		    InputMethodManager.HIDE_NOT_ALWAYS);
	}
    }

}
