/*
 * Serializable holder for a name and two image references, with every field starting as an empty
 * string instead of null.
 */
package com.lorrivex.sp.bean;

import java.io.Serializable;

public class QualificationVO implements Serializable {

	/**
	 * With a fixed serialVersionUID of 1, changing the fields compatibly does not cause
	 * InvalidClassException when reading older serialized forms.
	 */
	private static final long serialVersionUID = 1L;
	private String name = ""; //资质名称
	private String imgOrigin = ""; //资质原图
	private String imgFullUrlByOrigin = ""; //资质原图全路径
	
	public String getName() {
		return name;
	}
	public void setName(String name) {
		this.name = name;
	}
	public String getImgOrigin() {
		return imgOrigin;
	}
	public void setImgOrigin(String imgOrigin) {
		this.imgOrigin = imgOrigin;
	}
	public String getImgFullUrlByOrigin() {
		return imgFullUrlByOrigin;
	}
	public void setImgFullUrlByOrigin(String imgFullUrlByOrigin) {
		this.imgFullUrlByOrigin = imgFullUrlByOrigin;
	}
	
	
}
