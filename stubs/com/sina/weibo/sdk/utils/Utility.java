// Stand-in for the Sina Weibo share SDK: a fresh unique id for a shared piece.
package com.sina.weibo.sdk.utils;

import java.util.UUID;

public class Utility {
	public static String generateGUID() {
		return UUID.randomUUID().toString().replace("-", "");
	}
}
