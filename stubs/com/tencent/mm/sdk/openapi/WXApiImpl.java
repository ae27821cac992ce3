// Stand-in for the WeChat SDK's API object: records every request and answers pay requests
// unpaid; there is no WeChat app to sign in or share with, so nothing else is answered.
// A PayReq starts the app's <package>.wxapi.WXPayEntryActivity with the result in the intent,
// and handleIntent turns that intent into a PayResp for the handler.
// Test hooks (not in the SDK):
//   WXApiImpl.sentRequests          every request sent, in order;
//   WXApiImpl.setNextPayResult(c)   the error code of the next pay answer only (BaseResp.ErrCode.ERR_OK
//                                   for paid); otherwise it is ERR_USER_CANCEL, i.e. not paid.
package com.tencent.mm.sdk.openapi;

import android.content.Context;
import android.content.Intent;

import com.tencent.mm.sdk.constants.ConstantsAPI;
import com.tencent.mm.sdk.modelbase.BaseReq;
import com.tencent.mm.sdk.modelbase.BaseResp;
import com.tencent.mm.sdk.modelpay.PayReq;
import com.tencent.mm.sdk.modelpay.PayResp;

import java.util.ArrayList;
import java.util.List;

public class WXApiImpl implements IWXAPI {
	public static final List<BaseReq> sentRequests = new ArrayList<BaseReq>();
	private static int nextPayResult = BaseResp.ErrCode.ERR_USER_CANCEL;

	private static final String EXTRA_COMMAND = "_wxapi_command_type";
	private static final String EXTRA_ERRCODE = "_wxapi_baseresp_errcode";

	private final Context context;

	WXApiImpl(Context context) {
		this.context = context;
	}

	public static void setNextPayResult(int errCode) {
		nextPayResult = errCode;
	}

	@Override
	public boolean registerApp(String appId) {
		return true;
	}

	@Override
	public boolean sendReq(BaseReq req) {
		sentRequests.add(req);
		if (req instanceof PayReq) {
			String pkg = context.getPackageName();
			Intent intent = new Intent().setClassName(pkg, pkg + ".wxapi.WXPayEntryActivity")
					.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
					.putExtra(EXTRA_COMMAND, ConstantsAPI.COMMAND_PAY_BY_WX)
					.putExtra(EXTRA_ERRCODE, nextPayResult);
			nextPayResult = BaseResp.ErrCode.ERR_USER_CANCEL;
			context.startActivity(intent);
		}
		return true;
	}

	@Override
	public boolean handleIntent(Intent intent, IWXAPIEventHandler handler) {
		if (intent.getIntExtra(EXTRA_COMMAND, 0) != ConstantsAPI.COMMAND_PAY_BY_WX) {
			return false;
		}
		PayResp resp = new PayResp();
		resp.errCode = intent.getIntExtra(EXTRA_ERRCODE, BaseResp.ErrCode.ERR_USER_CANCEL);
		handler.onResp(resp);
		return true;
	}
}
