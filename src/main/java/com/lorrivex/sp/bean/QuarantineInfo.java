/*
 * Serializable record of one quarantine entry: a name and two image URLs. Every field starts as an
 * empty string, so the getters return "" rather than null until a setter stores something else.
 */
package com.lorrivex.sp.bean;

import java.io.Serializable;

/**
 * 检疫
 */
public class QuarantineInfo implements Serializable {

	private static final long serialVersionUID = 9221074847157577209L;
	private String quarantineName = ""; // 检疫名称
	private String qurntnImgURL = ""; // 检疫原图URL
	private String qurntnCompImgURL = ""; // 检疫压缩URL
	
	public String getQuarantineName() {
		return quarantineName;
	}
	public void setQuarantineName(String quarantineName) {
		this.quarantineName = quarantineName;
	}
	public String getQurntnImgURL() {
		return qurntnImgURL;
	}
	public void setQurntnImgURL(String qurntnImgURL) {
		this.qurntnImgURL = qurntnImgURL;
	}
	public String getQurntnCompImgURL() {
		return qurntnCompImgURL;
	}
	public void setQurntnCompImgURL(String qurntnCompImgURL) {
		this.qurntnCompImgURL = qurntnCompImgURL;
	}
	/**
	 * Prints the three fields as a bracketed name=value list; a new instance gives QuarantineInfo
	 * [quarantineName=, qurntnImgURL=, qurntnCompImgURL=].
	 */
	@Override
	public String toString() {
		return "QuarantineInfo [quarantineName=" + quarantineName
				+ ", qurntnImgURL=" + qurntnImgURL + ", qurntnCompImgURL="
				+ qurntnCompImgURL + "]";
	}
	
	
	
	
}
