// Stand-in for the Sina Weibo share SDK: a Weibo message of text and a media piece.
package com.sina.weibo.sdk.api;

public class WeiboMultiMessage {
	public TextObject textObject;
	public BaseMediaObject mediaObject;
}
