/*
 * Handles WeChat Pay results. For a pay response with ERR_OK, onResp reads the pending order id,
 * extras bundle and order flag from MyApplication and reports the payment to the backend as
 * request 9901. A user cancel closes the screen. When that report returns code "0", apiOnSuccess
 * opens the class order details if the flag is "4001", or otherwise the coach order detail screen.
 * It then finishes the ordering screen behind it, so the order data must be stored in
 * MyApplication before payment starts.
 */
package com.pelveno.fitpasscustom.wxapi;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;

import com.pelveno.fitpasscustom.BaseActivity;
import com.pelveno.fitpasscustom.Choiceclass_order_detailsActivity;
import com.pelveno.fitpasscustom.Choiceclass_subscribeActivity;
import com.pelveno.fitpasscustom.app.MyApplication;
import com.pelveno.fitpasscustom.meetcoach.CoachOrderDetailStepOneAty;
import com.pelveno.fitpasscustom.meetcoach.OrderConfirmedAty;
import com.pelveno.fitpasscustom.network.NetworkRequest;
import com.tencent.mm.sdk.constants.ConstantsAPI;
import com.tencent.mm.sdk.modelbase.BaseReq;
import com.tencent.mm.sdk.modelbase.BaseResp;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

import org.json.JSONException;
import org.json.JSONObject;

public class WXPayEntryActivity extends BaseActivity implements
		IWXAPIEventHandler {

	private IWXAPI api;

	private MyApplication myApp;

	private String orderId;

	private NetworkRequest request = new NetworkRequest(this);
	private String orderFlag;
	private Intent intent;
	private Bundle bundle;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// Created once here; onNewIntent reuses this same object.
		api = WXAPIFactory.createWXAPI(this, "YOUR_WECHAT_APP_ID");

		api.handleIntent(getIntent(), this);

	}

	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);

		setIntent(intent);
		api.handleIntent(intent, this);
	}

	@Override
	public void onReq(BaseReq req) {

	}

	@Override
	public void onResp(BaseResp resp) {
		Log.d("sss", "onPayFinish, errCode = " + resp.errCode);

		// Only pay responses are handled, and any result other than success or cancel leaves the
		// activity open.
		if (resp.getType() == ConstantsAPI.COMMAND_PAY_BY_WX) {
			if (resp.errCode == BaseResp.ErrCode.ERR_OK) {
				myApp = (MyApplication) getApplicationContext();
				orderId = myApp.getOrderId();
				bundle = myApp.getBundle();
				orderFlag = myApp.getOrderFlag();
				Log.e("sss", "orderFlag=" + orderFlag+"orderId="+orderId);
				// Without an order id no backend report is sent and nothing below runs.
				if (!TextUtils.isEmpty(orderId)) {
					request.wxpayCallbackSet(9901, orderId);
				}

			} else if (resp.errCode == BaseResp.ErrCode.ERR_USER_CANCEL) {

				finish();
			}
		}
	}

	@Override
	public void apiOnFailure(int arg0, String arg1) {

		super.apiOnFailure(arg0, arg1);

	}

	@Override
	public void apiOnSuccess(int arg0, String arg1) {

		// BaseActivity's handling runs first for every request code.
		super.apiOnSuccess(arg0, arg1);

		switch (arg0) {

		case 9901:

			Log.e("messi", "微信回调返回=" + arg1);
			try {
				JSONObject jsObj = new JSONObject(arg1);
				String code = jsObj.getString("code");

				if (code.equals("0")) {

					// Comparing from the literal keeps a null orderFlag from throwing; null falls
					// into the coach branch.
					if ("4001".equals(orderFlag)) {
						intent = new Intent(WXPayEntryActivity.this,
								Choiceclass_order_detailsActivity.class);
						// The class order flow gets the bundle's entries as extras, while the
						// coach flow below gets the whole bundle under "CoachDetails".
						intent.putExtras(bundle);
						startActivity(intent);
						Choiceclass_subscribeActivity.instance.finish();
						finish();
					} else {
						intent = new Intent(WXPayEntryActivity.this,
								CoachOrderDetailStepOneAty.class);
						intent.putExtra("CoachDetails", bundle);
						startActivity(intent);

						OrderConfirmedAty.instance.finish();
						finish();
					}
				}
			} catch (JSONException e) {
				
				e.printStackTrace();
			}

			break;

		default:
			break;
		}

	}

}
