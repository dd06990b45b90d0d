/*
 * Carries processing details as four Strings. Each starts as an empty string, so a new instance
 * returns "" rather than null from every getter. The setters store whatever they are given, null
 * included, so afterwards a getter can return null.
 */
package com.lorrivex.sp.bean;

/**
 * 加工
 */
public class ProcessesInfo {
	private String processDate = ""; // 加工日期
	private String processMode = ""; // 加工方式
	private String formChange = ""; // 外形变化
	private String processEnvironment = ""; // 加工环境
	public String getProcessDate() {
		return processDate;
	}
	public void setProcessDate(String processDate) {
		this.processDate = processDate;
	}
	public String getProcessMode() {
		return processMode;
	}
	public void setProcessMode(String processMode) {
		this.processMode = processMode;
	}
	public String getFormChange() {
		return formChange;
	}
	public void setFormChange(String formChange) {
		this.formChange = formChange;
	}
	public String getProcessEnvironment() {
		return processEnvironment;
	}
	public void setProcessEnvironment(String processEnvironment) {
		this.processEnvironment = processEnvironment;
	}
}
