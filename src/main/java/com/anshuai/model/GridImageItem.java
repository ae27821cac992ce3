/*
 * Serializable holder for one local image path, passed between the picker screens inside Intent
 * extras.
 */
package com.anshuai.model;

import java.io.Serializable;

/**
 * 选图器里的一张本地图片。
 */
public class GridImageItem implements Serializable {
	private static final long serialVersionUID = 1L;
	private String arrPath;// 图片文件路径

	public String getArrPath() {
		return arrPath;
	}

	public void setArrPath(String arrPath) {
		this.arrPath = arrPath;
	}
}
