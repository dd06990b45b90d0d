/*
 * Serializable holder with the same three empty-string fields as QualificationVO: a name and two
 * image references. It is a separate type with its own serialVersionUID, so a serialized object of
 * one cannot be read back as the other.
 */
package com.lorrivex.sp.bean;

import java.io.Serializable;

public class QualityInfo implements Serializable{
	private static final long serialVersionUID = 2115677326052421040L;
	private String name="";//名称
	private String imgOrigin = "";
	private String imgFullUrlByOrigin = "";
	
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
