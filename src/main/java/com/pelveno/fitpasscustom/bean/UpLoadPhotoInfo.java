/*
 * Result of one photo upload, holding the file's md5 and the returned url; only the url has a
 * getter.
 */
package com.pelveno.fitpasscustom.bean;

public class UpLoadPhotoInfo {
	private String md5;
	private String url;//上传后的图片地址
	public void setMd5(String md5) {
		this.md5 = md5;
	}
	public String getUrl() {
		return url;
	}
	public void setUrl(String url) {
		this.url = url;
	}
}
