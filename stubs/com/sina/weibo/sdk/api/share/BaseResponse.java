// Stand-in for the Sina Weibo share SDK: an answer from Weibo (the stand-in sends none; a test
// may build one and hand it to the handler itself).
package com.sina.weibo.sdk.api.share;

public class BaseResponse {
	public int errCode;
	public String errMsg;
}
