/*
 * Sends a user's complaint text through one of two requests, chosen by the FLAG entry of the
 * "INFO_1" bundle ("TUAN" or "PRIVATE"). It passes the bundle's ID and the saved access token
 * along with the text. After a non-empty text is submitted, the screen stays locked until the
 * reply is handled. apiOnSuccess parses the reply's "code", and a handler message then runs
 * Intent_Next, which closes the activity when the code is "0". A touch outside a focused text
 * field hides the soft keyboard.
 */
package com.pelveno.fitpasscustom;

import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.pelveno.fitpasscustom.network.APICallBack;
import com.pelveno.fitpasscustom.network.APIKey;
import com.pelveno.fitpasscustom.network.NetworkRequest;
import com.pelveno.fitpasscustom.util.SettingUtils;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ContentView;
import com.lidroid.xutils.view.annotation.ViewInject;

import org.json.JSONException;
import org.json.JSONObject;

@ContentView(R.layout.activity_complaint)
public class ComplaintActivity extends BaseActivity implements View.OnClickListener,APICallBack{
	private ImageView ming_topLeft;
	private TextView mtv_title;//标题
	@ViewInject(R.id.Complaint_content)
	private EditText Complaint_content;//投诉内容
	@ViewInject(R.id.Complaint_btn)
	private TextView Complaint_btn;//投诉按钮
	private NetworkRequest request = new NetworkRequest(this);
	private String ToKen;
	private String Order_affirm;
	private Bundle bundle;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		bundle = getIntent().getBundleExtra("INFO_1");
		ViewUtils.inject(this);
		// The token falls back to null when none is saved and is passed to the request unchanged.
		ToKen = SettingUtils.getInstance(this).getValue("access_token",null);
		Init();
		SetOnClick();
		
	}
	
	private void Init() {
		ming_topLeft = (ImageView) findViewById(R.id.Complaint_topbar).findViewById(R.id.topbar_back_1);
		mtv_title = (TextView) findViewById(R.id.Complaint_topbar).findViewById(R.id.topbar_title_1);
		mtv_title.setText("投诉");
		ming_topLeft.setImageResource(R.drawable.topbar_back_btn);
		ming_topLeft.setPadding(10, 0, 0, 0);
	}

	private void SetOnClick() {
		Complaint_btn.setOnClickListener(this);
		ming_topLeft.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.Complaint_btn:
			// Only empty text is rejected; text of just spaces passes and is sent.
			if(TextUtils.isEmpty(Complaint_content.getText().toString())){
				this.showShortToast("投诉内容不能为空！");
			}else {
				lockScreen(true);
				// FLAG must be present, or equals on null throws. A value other than "TUAN" or
				// "PRIVATE" sends no request.
				if(bundle.getString("FLAG").equals("TUAN")){
					request.TuanClassComplaint(APIKey.TUANCOMPLAIN, 
							bundle.getString("ID"),ToKen,Complaint_content.getText().toString());
				}else if(bundle.getString("FLAG").equals("PRIVATE")){
					request.PrivateCoachComplaint(APIKey.PRIVATECOMPLAIN, 
							bundle.getString("ID"),ToKen,Complaint_content.getText().toString());
				}
			}
			break;
		case R.id.topbar_back_1:
			finish();
			break;
		default:
			break;
		}
	}
	
	/**
	 * Runs Intent_Next as a later message on the thread that created this handler, not inside the
	 * parsing call.
	 */
	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			case 1:
				Intent_Next();
				break;
			default:
				break;
			}
		};
	};

	private void Intent_Next() {
		// Order_affirm holds the reply's code as text, and only "0" counts as success. The screen
		// lock is released on both paths.
		if(Order_affirm.equals("0")){
			this.showShortToast("投诉成功！");
			finish();
		}else{
			Toast.makeText(this, "投诉异常", Toast.LENGTH_SHORT).show();
		}
		releaseScreen();
	}

	@Override
	public void apiOnFailure(int key, String strMsg) {
		super.apiOnFailure(key, strMsg);
	}

	@Override
	public void apiOnSuccess(int key, String strMsg) {
		super.apiOnSuccess(key, strMsg);
		switch (key) {
		case APIKey.TUANCOMPLAIN:
			Log.e("团课投诉", "团课投诉=" + strMsg);
			parserJSONString(strMsg);
			break;
		case APIKey.PRIVATECOMPLAIN:
			Log.e("私教投诉", "私教投诉=" + strMsg);
			parserJSONString(strMsg);
			break;
		default:
			break;
		}
	}
	
	public void parserJSONString(String JSONString) {
		try {
			// On Android, getString coerces a numeric code to text, so a reply of {"code":0} also
			// sets Order_affirm to "0".
			JSONObject orderJSONObject = new JSONObject(JSONString);
			// A reply without "code" throws JSONException, so no message is sent and Intent_Next
			// does not run: the catch shows the error and releases the lock instead.
			Order_affirm = orderJSONObject.getString("code");
			handler.sendEmptyMessage(1);
		} catch (JSONException e) {
			e.printStackTrace();
			Toast.makeText(this, "投诉异常", Toast.LENGTH_SHORT).show();
			releaseScreen();
		}
	}
	
	//点击屏幕，隐藏软键盘
	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {
		// Only the first touch of a gesture is checked. The event is then always passed to super,
		// so the tapped view still receives it.
		if (ev.getAction() == MotionEvent.ACTION_DOWN) {
			View v = getCurrentFocus();
			if (isHideInput(v, ev)) {
				HideSoftInput(v.getWindowToken());
			}
		}
		return super.dispatchTouchEvent(ev);
	}
	/**
	 * Returns true only when the focused view is an EditText and the touch lies outside its window
	 * rectangle, edges excluded. For example, a field at left 20, top 100, 300 wide and 50 high
	 * spans x 20 to 320 and y 100 to 150. A touch at (25, 120) keeps the keyboard, and one at (25,
	 * 200) hides it. A null or non-text focus returns false.
	 */
	private boolean isHideInput(View v, MotionEvent ev) {
		if (v != null && (v instanceof EditText)) {
			int[] l = { 0, 0 };
			v.getLocationInWindow(l);
			int left = l[0],
			top = l[1], bottom = top + v.getHeight(), right = left + v.getWidth();
			if (ev.getX() > left && ev.getX() < right && ev.getY() > top && ev.getY() < bottom) {
				return false;
			} else {
				return true;
			}
		}
		return false;
	}

	private void HideSoftInput(IBinder token) {
		// A null token means the view has no attached window, so there is no keyboard to hide.
		if (token != null) {
			InputMethodManager im = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
			im.hideSoftInputFromWindow(token, InputMethodManager.HIDE_NOT_ALWAYS);
		}
	}
}
