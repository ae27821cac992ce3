// Stand-in for the Sina Weibo share SDK: records the requests sent; there is no Weibo app, so
// no answer ever comes back. Test hook (not in the SDK): WeiboShareSDK.sentRequests, every
// request sent, in order.
package com.sina.weibo.sdk.api.share;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import java.util.ArrayList;
import java.util.List;

public class WeiboShareSDK {
	public static final List<BaseRequest> sentRequests = new ArrayList<BaseRequest>();

	public static IWeiboShareAPI createWeiboAPI(Context context, String appKey) {
		return new IWeiboShareAPI() {
			@Override
			public boolean registerApp() {
				return true;
			}

			@Override
			public boolean isWeiboAppSupportAPI() {
				return true;
			}

			/** The API level of the Weibo app taken as installed: one that shares multi-messages. */
			@Override
			public int getWeiboAppSupportAPI() {
				return 10351;
			}

			@Override
			public boolean sendRequest(Activity activity, BaseRequest request) {
				sentRequests.add(request);
				return true;
			}

			@Override
			public boolean handleWeiboResponse(Intent intent, IWeiboHandler.Response handler) {
				return false;
			}
		};
	}
}
