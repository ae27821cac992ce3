/*
 * Builds WeChat SDK requests and hands them to the injected IWXAPI. The two share methods wrap a
 * URL and title into a web-page message and differ only in scene, while pay fills a payment
 * request and signs it locally before sending. The context argument is not stored.
 */
package com.pelveno.fitpasscustom.util;

import android.content.Context;

import com.tencent.mm.sdk.modelmsg.SendMessageToWX;
import com.tencent.mm.sdk.modelmsg.WXMediaMessage;
import com.tencent.mm.sdk.modelmsg.WXWebpageObject;
import com.tencent.mm.sdk.modelpay.PayReq;
import com.tencent.mm.sdk.openapi.IWXAPI;

/**
 * 通过微信分享和支付：ShareWXFriends 发给好友，ShareWX 发到朋友圈，pay 付一个订单。api 须已 registerApp。
 */
public class WXUtil {
	private IWXAPI api;

	public WXUtil(Context context, IWXAPI api) {
		this.api = api;
	}

	public void ShareWXFriends(String url, String title) {
		share(url, title, SendMessageToWX.Req.WXSceneSession);
	}

	public void ShareWX(String url, String title) {
		share(url, title, SendMessageToWX.Req.WXSceneTimeline);
	}

	private void share(String url, String title, int scene) {
		WXMediaMessage msg = new WXMediaMessage(new WXWebpageObject(url));
		msg.title = title;
		SendMessageToWX.Req req = new SendMessageToWX.Req();
		req.message = msg;
		req.scene = scene;
		api.sendReq(req);
	}

	/** 微信支付：prepayId 是要付的订单 */
	public void pay(String prepayId) {
		PayReq req = new PayReq();
		req.appId = Constants.APP_ID;
		req.partnerId = Constants.MCH_ID;
		req.prepayId = prepayId;
		req.packageValue = "Sign=WXPay";
		req.nonceStr = Utils.getRandomString();
		req.timeStamp = String.valueOf(Utils.getPresentTime());
		// The signature is the MD5 of the fields in alphabetical key order, joined as key=value
		// with &, with &key= and the API key appended, then upper-cased. Changing the field order,
		// spelling or case produces a different signature.
		req.sign = Utils.encryption("appid=" + req.appId + "&noncestr=" + req.nonceStr + "&package=" + req.packageValue
				+ "&partnerid=" + req.partnerId + "&prepayid=" + req.prepayId + "&timestamp=" + req.timeStamp
				+ "&key=" + Constants.API_KEY).toUpperCase();
		api.sendReq(req);
	}
}
