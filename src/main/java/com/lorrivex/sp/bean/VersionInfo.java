/*
 * Holds version details as four Strings. An instance can be built empty and filled by the setters,
 * or filled all at once through the four-argument constructor.
 */
package com.lorrivex.sp.bean;

public class VersionInfo {
	private String ver_no; //版本号
	private String publish_no; //非更新版本号
	private String upd_content; //更新内容
	private String url;	
	/**
	 * Leaves every field null until the setters run.
	 */
	public VersionInfo()
	{
		
	}
	/**
	 * The arguments follow field order: ver_no, publish_no, upd_content, url. All four are
	 * Strings, so passing two of them in swapped order still compiles and silently stores each in
	 * the wrong field.
	 */
	public VersionInfo(String ver_no, String publish_no, String upd_content,
			String url) {
		super();
		this.ver_no = ver_no;
		this.publish_no = publish_no;
		this.upd_content = upd_content;
		this.url = url;
	}
	@Override
	public String toString() {
		return "VersionInfo [ver_no=" + ver_no + ", publish_no=" + publish_no
				+ ", upd_content=" + upd_content + ", url=" + url + "]";
	}
	public String getVer_no() {
		return ver_no;
	}
	public void setVer_no(String ver_no) {
		this.ver_no = ver_no;
	}
	public String getPublish_no() {
		return publish_no;
	}
	public void setPublish_no(String publish_no) {
		this.publish_no = publish_no;
	}
	public String getUpd_content() {
		return upd_content;
	}
	public void setUpd_content(String upd_content) {
		this.upd_content = upd_content;
	}
	public String getUrl() {
		return url;
	}
	public void setUrl(String url) {
		this.url = url;
	}
}
