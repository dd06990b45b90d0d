/*
 * Pairs a category id with a code number, both stored as strings with no defaults and no
 * validation.
 */
package com.lorrivex.sp.bean;

public class ColorCode {
	
	private String mCategoryId;
	
	private String codenum;

	public String getCodenum() {
		return codenum;
	}

	public void setCodenum(String codenum) {
		this.codenum = codenum;
	}

	public String getmCategoryId() {
		return mCategoryId;
	}

	public void setmCategoryId(String mCategoryId) {
		this.mCategoryId = mCategoryId;
	}

}
