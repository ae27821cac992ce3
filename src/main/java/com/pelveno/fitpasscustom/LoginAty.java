/*
 * Signs a user in by phone number and password. checkToLogin validates both fields, sends the
 * request through NetworkRequest with the password passed through Utils.encryption, and locks the
 * screen. apiOnSuccess handles the USER_LOGIN reply by its code field. Code 0 saves the access
 * token, decodes the chat password, starts the Easemob chat login and moves on. Other known codes
 * show a message, and code 115 also saves a token taken from the extra field and opens
 * PersonInfoAty. onCreate may also request a group class list under key 1014, and touch dispatch
 * hides the keyboard when a tap lands outside the focused EditText.
 */
package com.pelveno.fitpasscustom;

import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.IBinder;
import android.text.TextUtils;
import android.util.Base64;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.easemob.EMCallBack;
import com.easemob.chat.EMChatManager;
import com.pelveno.fitpasscustom.adapter.choiceclassAdapter_1;
import com.pelveno.fitpasscustom.app.MyApplication;
import com.pelveno.fitpasscustom.network.APICallBack;
import com.pelveno.fitpasscustom.network.APIKey;
import com.pelveno.fitpasscustom.network.NetworkRequest;
import com.pelveno.fitpasscustom.util.SettingUtils;
import com.pelveno.fitpasscustom.util.Utils;

import org.json.JSONException;
import org.json.JSONObject;

/*
 * 登录约练界面
 */
public class LoginAty extends BaseActivity implements View.OnClickListener,APICallBack,DialogInterface.OnKeyListener{
	private ImageView mtv_back;
	private TextView mtv_title,mtv_forget;
	private Intent intent,intent_1;
	private Button mbtn_login;
	/**
	 * Built with this activity as its callback; replies arrive in apiOnSuccess and apiOnFailure,
	 * told apart by the int key.
	 */
	private NetworkRequest request = new NetworkRequest(this);
	private EditText medt_phone,medt_psd;
	private String token;
	/**
	 * Read from the FLAG Intent extra, defaulting to 0. The value 106 makes a successful login
	 * finish MainActivity and this screen instead of opening HomePageAty.
	 */
	private int FLAG;
	private MainActivity activity;
	private void initView()
	{
		mtv_back=(ImageView) findViewById(R.id.login_topbar).findViewById(R.id.topbar_back);
		mtv_title=(TextView) findViewById(R.id.login_topbar).findViewById(R.id.topbar_title);
		mtv_forget=(TextView) findViewById(R.id.login_forgetv);
		mbtn_login=(Button) findViewById(R.id.sure_login);
		mtv_title.setText("登录约练");
		mtv_back.setOnClickListener(this);
		mtv_forget.setOnClickListener(this);
		mbtn_login.setOnClickListener(this);
		medt_phone=(EditText) findViewById(R.id.login_phone);
		medt_psd=(EditText) findViewById(R.id.login_mima);
		token = SettingUtils.getInstance(LoginAty.this).getValue("access_token", null);
	}
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.login);
		initView();
		intent_1=getIntent();
		FLAG=intent_1.getIntExtra("FLAG", 0);
		
		// Prefetches only while the shared static list is empty; the reply under key 1014 is only
		// logged.
		if (choiceclassAdapter_1.TuanClasslist_1.size() == 0) {
			String[] appointTime = Utils.getAppointTime(0);
			request.getTuanClassList(1014,
					appointTime[0], appointTime[1], null, null, null, null);
		}
		
		
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.topbar_back:
			finish();
			break;
		case R.id.sure_login:
			checkToLogin();
			break;
		case R.id.login_forgetv:
			intent=new Intent(LoginAty.this,ResetAty.class);
			startActivity(intent);
			break;

		default:
			break;
		}
		
	}
	/**登录前检查**/
	private void checkToLogin()
	{
		String phone = medt_phone.getText().toString();
		String password = medt_psd.getText().toString();
		// Phone is checked first, so with both fields empty only the phone message appears.
		if (TextUtils.isEmpty(phone)) {
			showShortToast("请填写手机号");
			return;
		} 
		if (TextUtils.isEmpty(password)) {
			showShortToast("请输入密码");
			return;
		}
		request.userLogin(APIKey.USER_LOGIN, phone,
				Utils.encryption(password));
		// Unlocked by releaseScreen at the start of USER_LOGIN handling in apiOnSuccess.
		lockScreen(true);
	}
	
	@Override
	public void apiOnFailure(int key, String strMsg) {
		super.apiOnFailure(key, strMsg);
	}
	@Override
	public void apiOnSuccess(int key, String strMsg) {
		super.apiOnSuccess(key, strMsg);
		switch (key) {
		case APIKey.USER_LOGIN:
			Log.e("bell","登陆返回");
			try {
				// Released before parsing, so the screen unlocks whatever code comes back, even if
				// parsing then throws.
				releaseScreen();
				JSONObject object=new JSONObject(strMsg);
				String code=object.getString("code");
				// The code is compared as text; org.json getString also turns a numeric 0 into
				// "0".
				if(code.equals("0"))
				{
					JSONObject data=object.getJSONObject("data");
					String accessToken=data.getString("accessToken");
					SettingUtils.getInstance(LoginAty.this).saveValue("access_token", accessToken);
					// imPassword arrives Base64-encoded and is turned into a String with the
					// platform default charset.
					byte[] result=Base64.decode(data.getString("imPassword"), Base64.DEFAULT);
					String res=new String(result);
					Log.e("devlog", "account====="+data.getString("imAccount"));
					// The chat login runs asynchronously; navigation below goes ahead without
					// waiting for its result.
					LoginEasemob(data.getString("imAccount"), res);
					showShortToast("登录成功！");
					if (FLAG==106) {
						// Relies on the static MainActivity.activity reference being set whenever
						// FLAG is 106.
						MainActivity.activity.finish();
						this.finish();
					}else{
						intent=new Intent(LoginAty.this,HomePageAty.class);
						//清除回退栈中位于目标之上的activity
						intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
						startActivity(intent);
						LoginAty.this.finish();
					}
				}
				else if (code.equals("102")) {
					showShortToast("用户名或密码错误！");
				} else if (code.equals("100")) {
					showShortToast("手机号格式不正确！");
				} else if (code.equals("101")) {
					showShortToast("该账号尚未注册！");
				} else if (code.equals("115")) {
					showShortToast("请先更新用户基本信息！");
					String extra=object.getString("extra");
					// Removes every backslash so escaped JSON text parses: {\"accessToken\":\"t\"}
					// becomes {"accessToken":"t"}.
					extra=extra.replace("\\", "");
					Log.e("JSON测试", "extra");
					JSONObject jsonObject=new JSONObject(extra);
					String accessToken=jsonObject.getString("accessToken");
					SettingUtils.getInstance(LoginAty.this).saveValue("access_token", accessToken);
					intent=new Intent(LoginAty.this,PersonInfoAty.class);
					// Unlike code 0, this path leaves the login screen open beneath PersonInfoAty.
					startActivity(intent);
				} 
			} catch (JSONException e) {
				// Parse errors are only printed, so the user sees no message for them.
				e.printStackTrace();
			} catch (Exception e1) {
				e1.printStackTrace();
			}
			break;
		case 1014:
			Log.e("团课列表Login", "团课列表="+strMsg);
			break;
       default:
			break;
		}
	}	
	
	/*环信登录*/
	private  void LoginEasemob(final String username,final String password)
	{
		final ProgressDialog pd = new ProgressDialog(this);
		pd.setCanceledOnTouchOutside(false);

		// 调用sdk登陆方法登陆聊天服务器
		EMChatManager.getInstance().login(username,password, new EMCallBack() {

			@Override
			public void onSuccess() {
				
				// Stores the chat credentials on the application object only after the chat server
				// accepts them.
				MyApplication.getInstance().setUserName(username);
				MyApplication.getInstance().setPassword(password);

				runOnUiThread(new Runnable() {
					public void run() {
						
						pd.setMessage("正在获取好友和群聊列表...");
					}
				});
			}

			@Override
			public void onProgress(int progress, String status) {
				
			}

			@Override
			public void onError(final int code, final String message) {
				
				// UI work in these callbacks is posted through runOnUiThread.
				runOnUiThread(new Runnable() {
					public void run() {
						pd.dismiss();
						Toast.makeText(getApplicationContext(), "Login Failure: "+message, Toast.LENGTH_SHORT).show();
						
					}
				});
			}
		});
	}
	
	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {
		// 获得当前得到焦点的View，一般情况下就是EditText（特殊情况就是轨迹求或者实体案件会移动焦点）  
		switch(ev.getAction())
		{
		// Only the first touch of a gesture is checked, so a drag does not hide the keyboard
		// repeatedly.
		case MotionEvent.ACTION_DOWN:
			  View v = getCurrentFocus();  
		        if (isHideInput(v, ev)) {  
		            HideSoftInput(v.getWindowToken());  
		        }  
		        break;  
		}
      
        // Always passed on, so the tap still reaches the view under it after the keyboard hides.
        return super.dispatchTouchEvent(ev); 
	}
	private boolean isHideInput(View v, MotionEvent ev) {  
        // Returns false when no view has focus or the focused view is not an EditText, so the
        // keyboard stays as it is.
        if (v != null && (v instanceof EditText)) {  
            int[] leftTop = { 0, 0 };  
            //获取输入框当前的location位置  
            v.getLocationInWindow(leftTop);  
            int left = leftTop[0];  
            int top = leftTop[1];  
            int bottom = top + v.getHeight();  
            int right = left + v.getWidth();  
            // Edges count as outside: for a field at left 100 with width 200, x must be strictly
            // between 100 and 300, so x = 100 hides the keyboard.
            if (ev.getX() > left && ev.getX() < right  
                    && ev.getY() > top && ev.getY() < bottom) {  
                 // 点击的是输入框区域，保留点击EditText的事件  
                return false;  
            } else {  
                return true;  
            }  
        }  
        return false;  
    }  
	//获取InputMethodManager，隐藏软键盘 
	private void HideSoftInput(IBinder token)
	{
		 // A null token means there is no window to hide the keyboard from, so nothing is done.
		 if (token != null) {  
	            InputMethodManager im = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);  
	            im.hideSoftInputFromWindow(token,  
	                    InputMethodManager.HIDE_NOT_ALWAYS);  
	        } 
	}
	
}
