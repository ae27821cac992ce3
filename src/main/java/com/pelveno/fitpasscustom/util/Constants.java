/*
 * Holds the WeChat app id, app secret, pay API key and merchant id as static strings, plus two int
 * flags.
 */
package com.pelveno.fitpasscustom.util;

public class Constants {
	public static final String APP_ID = "YOUR_WECHAT_APP_ID";

	public static final String WECHATAPIKEY = "YOUR_WECHAT_APP_ID";
	public static final String WECHATAPPSSERET = "YOUR_WECHAT_APP_SECRET";
	public static final String API_KEY="YOUR_WECHAT_PAY_API_KEY";
	public static final int WECHATFLAG_OTHER=1288;
	public static final int WECHATFLAG_MY=1290;
	public static final String MCH_ID="YOUR_WECHAT_MCH_ID";


}
