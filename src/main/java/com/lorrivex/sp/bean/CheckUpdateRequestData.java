/*
 * Wraps one VersionInfo. CheckUpdateResponse reuses this same type as its result data, so it
 * appears on both the request and response sides.
 */
package com.lorrivex.sp.bean;

public class CheckUpdateRequestData {
	private VersionInfo appVersionInfo;

	/**
	 * Delegates to the toString of VersionInfo and prints "null" when the field is unset.
	 */
	@Override
	public String toString() {
		return "CheckUpdateRequestData [appVersionInfo=" + appVersionInfo + "]";
	}

	public VersionInfo getAppVersionInfo() {
		return appVersionInfo;
	}

	public void setAppVersionInfo(VersionInfo appVersionInfo) {
		this.appVersionInfo = appVersionInfo;
	}

}
