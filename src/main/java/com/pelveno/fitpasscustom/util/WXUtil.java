package com.pelveno.fitpasscustom.util;

import android.content.Context;

import com.tencent.mm.sdk.modelmsg.SendMessageToWX;
import com.tencent.mm.sdk.modelmsg.WXMediaMessage;
import com.tencent.mm.sdk.modelmsg.WXWebpageObject;
import com.tencent.mm.sdk.openapi.IWXAPI;

/**
 * 把网页分享到微信：ShareWXFriends 发给好友，ShareWX 发到朋友圈。api 须已 registerApp。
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
		msg.description = title;
		SendMessageToWX.Req req = new SendMessageToWX.Req();
		req.transaction = String.valueOf(System.currentTimeMillis());
		req.message = msg;
		req.scene = scene;
		api.sendReq(req);
	}
}
