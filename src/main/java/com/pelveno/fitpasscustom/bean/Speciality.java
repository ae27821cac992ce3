/*
 * Serializable name of one skill, carried inside PrivateCoachList's speciality list.
 */
package com.pelveno.fitpasscustom.bean;

import java.io.Serializable;

public class Speciality implements Serializable {
	private static final long serialVersionUID = 1L;
	private String name;//擅长项目
	public String getName() {
		return name;
	}
}
