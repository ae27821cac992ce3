// Stand-in for the Sina Weibo share SDK: a request sent to Weibo.
package com.sina.weibo.sdk.api.share;

public abstract class BaseRequest {
	public String transaction;
}
