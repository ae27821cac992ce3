/*
 * Screen for changing the account password. onCreate injects the views and reads the stored access
 * token. submitClick checks the three fields and, only when all are filled and the two new entries
 * match, sends the encrypted old and new passwords under the CHANGEPASSWORD key. apiOnSuccess
 * handles the reply for that key: when its code is "0" it stores the returned access token over
 * the old one and closes the screen.
 */
package com.pelveno.fitpasscustom.me;

import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.pelveno.fitpasscustom.BaseActivity;
import com.pelveno.fitpasscustom.R;
import com.pelveno.fitpasscustom.network.APIKey;
import com.pelveno.fitpasscustom.network.NetworkRequest;
import com.pelveno.fitpasscustom.util.SettingUtils;
import com.pelveno.fitpasscustom.util.Utils;
import com.google.gson.Gson;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ContentView;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;

import org.json.JSONException;
import org.json.JSONObject;

@ContentView(R.layout.resetpsd)
public class Setting_ResetPsdAty extends BaseActivity implements View.OnClickListener {
	@ViewInject(parentId = R.id.changepsw_topbar, value = R.id.topbar_title)
	private TextView mtv_title;
	@ViewInject(R.id.old_psw)
	private EditText medt_old;
	@ViewInject(R.id.new_psw)
	private EditText medt_new;
	@ViewInject(R.id.subnew_psw)
	private EditText medt_subnew;
	@ViewInject(R.id.set_submit)
	private Button mbtn_submit;
	@ViewInject(parentId = R.id.about_topbar, value = R.id.topbar_back)
	private ImageView mtv_back;
	private Gson gson = new Gson();
	private NetworkRequest request = new NetworkRequest(this);
	private String token;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		ViewUtils.inject(this);
		mtv_title.setText("修改密码");
		// The default is null, so with no saved token the request still goes out, carrying a null
		// token.
		token = SettingUtils.getInstance(Setting_ResetPsdAty.this).getValue("access_token", null);
		mtv_back.setOnClickListener(this);
	}
	
	@OnClick(R.id.set_submit)
	private void submitClick(View v){
		String oldpsd = medt_old.getText().toString();
		String newpsd = medt_new.getText().toString();
		String subnewpsd = medt_subnew.getText().toString();
		// The checks run in order and the first failure only shows a toast, so nothing is sent.
		// All three empty-field cases share one message.
		if(TextUtils.isEmpty(oldpsd)){
			showShortToast("请填写密码");
		}else if(TextUtils.isEmpty(newpsd)){
			showShortToast("请填写密码");
		}else if(TextUtils.isEmpty(subnewpsd)){
			showShortToast("请填写密码");
		}else if(!newpsd.equals(subnewpsd)){
			showShortToast("两次输入的密码不一致");
		}else{
			// Both passwords pass through Utils.encryption before sending, and the token read in
			// onCreate goes with them.
			request.ChangePassword(APIKey.CHANGEPASSWORD, token,Utils.encryption(oldpsd),Utils.encryption(newpsd));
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
		case APIKey.CHANGEPASSWORD:
			// the response carries the new access token, so its body is not logged
			Log.e("messi","修改密码返回");
			JSONObject object = null;
			try {
				object = new JSONObject(strMsg);
				// Only code "0" counts as success. Any other code shows nothing and leaves the
				// screen open. A missing "code" or "data" key throws and lands in the catch blocks
				// below.
				if(object.getString("code").equals("0")){
					showShortToast("修改密码成功");
					String accessToken = object.getJSONObject("data").getString("accessToken");
					//保存数据
					SettingUtils.getInstance(Setting_ResetPsdAty.this).saveValue("access_token", accessToken);
					finish();
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}catch (Exception e) {
				e.printStackTrace();
			}
			break;

		default:
			break;
		}
	}

	@Override
	public void onClick(View v) {
		// Only the back icon is registered with this listener; the submit button is bound through
		// @OnClick instead.
		switch (v.getId()) {
		case R.id.topbar_back:
			finish();
			break;

		default:
			break;
		}
	}
}
