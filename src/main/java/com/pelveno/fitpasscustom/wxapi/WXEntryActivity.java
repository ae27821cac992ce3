/*
 * Runs the WeChat login flow once WeChat returns its result. handleIntent passes the incoming
 * intent to the WeChat API, which calls onResp. On approval, onResp shows a wait dialog, trades
 * the auth code for an openid and WeChat token over HTTP, and sends the openid to the app's
 * backend through NetworkRequest. Backend replies arrive in apiOnSuccess by request code. The
 * WECHATLOGIN reply saves the server token and asks for user info as request 1029. That reply then
 * opens either the home page or the profile form. The openid and access_token fields carry the
 * first HTTP reply's values into that last step.
 */
package com.pelveno.fitpasscustom.wxapi;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.Window;
import android.widget.Toast;

import com.pelveno.fitpasscustom.HomePageAty;
import com.pelveno.fitpasscustom.MainActivity;
import com.pelveno.fitpasscustom.PersonInfoAty;
import com.pelveno.fitpasscustom.R;
import com.pelveno.fitpasscustom.network.APICallBack;
import com.pelveno.fitpasscustom.network.APIKey;
import com.pelveno.fitpasscustom.network.NetworkRequest;
import com.pelveno.fitpasscustom.util.SettingUtils;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;
import com.tencent.mm.sdk.modelbase.BaseReq;
import com.tencent.mm.sdk.modelbase.BaseResp;
import com.tencent.mm.sdk.modelmsg.SendAuth;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

import org.json.JSONException;
import org.json.JSONObject;

public class WXEntryActivity extends Activity implements IWXAPIEventHandler ,APICallBack {

	
	private Intent intent;
	private IWXAPI api;
	private String myInfo;
	private Dialog waitDialog;
	/**
	 * Built with this activity as its callback, so backend replies come back through apiOnSuccess
	 * and apiOnFailure.
	 */
	private NetworkRequest request = new NetworkRequest(this);
	/**
	 * Filled from the WeChat token reply and later put on the intent when the backend answers 115.
	 */
	private String openid, access_token;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);


		handleIntent(getIntent());
	}

	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		// Replaces the stored intent so later getIntent calls see the newest WeChat result.
		setIntent(intent);
		handleIntent(intent);
	}

	private void handleIntent(Intent intent) {
		// A new API object is made on each intent, and handleIntent dispatches the result
		// synchronously to onReq or onResp.
		this.api = WXAPIFactory.createWXAPI(this, "YOUR_WECHAT_APP_ID");
		this.api.handleIntent(intent, this);

	}

	@Override
	public void onReq(BaseReq req) {

	}

	@Override
	public void onResp(BaseResp resp) {

		// Only denial, cancel and success are handled; any other errCode falls to default, and the
		// activity stays open with no dialog.
		switch (resp.errCode) {

		case BaseResp.ErrCode.ERR_AUTH_DENIED:
			Log.e("messi", "用户拒绝授权");
			finish();
			break;

		case BaseResp.ErrCode.ERR_USER_CANCEL:
			Log.e("messi", "用户取消");
			finish();
			break;

		case BaseResp.ErrCode.ERR_OK:
			Log.e("messi", "用户同意");
			// The dialog stays up through both HTTP hops and the backend calls until a branch
			// below releases it.
			lockScreen();
			// The cast relies on an ERR_OK response here being a login reply; a non-auth response
			// would throw ClassCastException.
			SendAuth.Resp aut_resp = (SendAuth.Resp) resp;
			Log.e("messi", "code received");
			
			HttpUtils http = new HttpUtils();
			// If the token reply lacks openid or access_token, getString throws JSONException,
			// which releases the dialog and closes the activity.
			http.send(HttpRequest.HttpMethod.GET, "https://api.weixin.qq.com/sns/oauth2/access_token?appid="+"YOUR_WECHAT_APP_ID"+"&secret="
					+"YOUR_WECHAT_APP_SECRET"+"&code="+aut_resp.code+"&grant_type=authorization_code",
					new RequestCallBack<String>() {

						@Override
						public void onFailure(HttpException arg0, String arg1) {
							releaseScreen();
							finish();
						}

						@Override
						public void onSuccess(ResponseInfo<String> arg0) {
							Log.e("messi", "微信授权返回");
							try {
								JSONObject jsonmsg = new JSONObject( arg0.result);
								openid = jsonmsg.getString("openid");
								access_token = jsonmsg.getString("access_token");
								
								// The reply returns asynchronously in apiOnSuccess under
								// APIKey.WECHATLOGIN.
								request.GetWeChatLogin(APIKey.WECHATLOGIN, openid);
							} catch (JSONException e) {
								e.printStackTrace();
								releaseScreen();
								finish();
							}
							
						}
					});
			
				break;

		default:
			break;
		}

	}
	
	/**
	 * Fetches the WeChat profile for this openid and token and keeps the raw JSON in myInfo, which
	 * later goes to the profile form; a failed request leaves myInfo as it was.
	 */
	private void GetInfo(String openid,String token)
	{
		Log.e("sss", "openid="+openid);
		
		HttpUtils http = new HttpUtils();
		http.send(HttpRequest.HttpMethod.GET, "https://api.weixin.qq.com/sns/userinfo?access_token="+token+"&openid="+openid,
				new RequestCallBack<String>() {

					@Override
					public void onFailure(HttpException arg0, String arg1) {

					}

					@Override
					public void onSuccess(ResponseInfo<String> arg0) {
						Log.e("sss", "微信授权返回的个人信息=" + arg0.result);
						myInfo = arg0.result;
						try {
							JSONObject jsonObj = new JSONObject(
									arg0.result);
						} catch (JSONException e) {
							e.printStackTrace();
						}
						

					}
				});
	}

	@Override
	public void apiOnFailure(int type, String arg1) {
		// Any backend failure, for either request code, drops the dialog and leaves the login
		// screen.
		releaseScreen();
		finish();
	}

	@Override
	public void apiOnSuccess(int requestCode, String ret) {
		switch (requestCode) {
		case APIKey.WECHATLOGIN:
			Log.e("messi", "微信登陆返回");
			try {
				JSONObject jsonmsg = new JSONObject(ret);
				String code = jsonmsg.getString("code");
				// Only code "0" moves on to the user-info request; any other code leaves the
				// dialog showing and the activity open.
				if (code.equals("0")) {
					String accessToken = jsonmsg.getJSONObject("data")
							.getString("accessToken");

					SettingUtils su = SettingUtils.getInstance(this);
					su.saveValue("access_token", accessToken);

					// 1029 is the request code matched by the second case below, so the reply
					// lands there.
					request.getUserInfo(1029, accessToken);
				}

			} catch (JSONException e) {
				e.printStackTrace();
			}catch (Exception e) {
				e.printStackTrace();
			}
			
			break;

		case 1029:
			Log.e("messi", "用户信息返回=" + ret);
			try {
				JSONObject jsonmsg = new JSONObject(ret);
				String code = jsonmsg.getString("code");
				// Code "0" means the profile is complete, so the user goes straight to the home
				// page.
				if (code.equals("0")) {
					releaseScreen();
					intent = new Intent(WXEntryActivity.this, HomePageAty.class);
					intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
					startActivity(intent);
					finish();
					// Also closes the screen held in MainActivity's static instance; this needs
					// that instance to be non-null.
					MainActivity.instance.finish();

				} else if (code.equals("115")) {
					Toast.makeText(WXEntryActivity.this, "请更新你的信息", Toast.LENGTH_SHORT).show();
					intent = new Intent(WXEntryActivity.this, PersonInfoAty.class);
					intent.putExtra("FLAG", 115);
					intent.putExtra("openid", openid);
					intent.putExtra("access_token", access_token);
					intent.putExtra("myInfo", myInfo);
					Log.e("张三的微信信息", openid+"----------------");
					
					startActivity(intent);
					finish();
					MainActivity.instance.finish();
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
	
	
	/**
	 * The dialog is built lazily once and reused, and it is shown only when the activity is not
	 * finishing and the dialog is not already up.
	 */
	public void lockScreen() {
		if (waitDialog == null) {
			waitDialog = new Dialog(this,
					android.R.style.Theme_Translucent_NoTitleBar);
			waitDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
			waitDialog.setContentView(R.layout.wait_dialog_content_view);
		}
		if (waitDialog!= null && !isFinishing()) {
			if(!waitDialog.isShowing()){
			waitDialog.show();
			}
		}
	}

	/**
	 * Does nothing if no dialog was ever built or none is showing, so every exit path can call it.
	 */
	public void releaseScreen() {
		if (waitDialog != null) {
			if(waitDialog.isShowing()){
			waitDialog.cancel();
			}
		}
	}
}
