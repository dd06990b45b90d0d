/*
 * Summary record of one destroy or activate run: when it ran, which bill it covered, and how many
 * items in total succeeded or failed.
 */
package com.lorrivex.sp.bean;

/**
 * 消码/激活码历史记录
 */
public class DestoryActivateHistoryEntity {

	/**
	 * A long holds epoch milliseconds; an int would overflow after 2^31 ms, about 24.8 days.
	 */
	private long time; // 时间（毫秒）
	private String billsNo; // 单据号
	/**
	 * The three counts are separate fields, and nothing here makes successNum plus failNum equal
	 * totalNum.
	 */
	private int totalNum; // 总数
	private int successNum; // 成功数
	private int failNum; // 失败数
	/**
	 * An int flag rather than a boolean; values other than 0 and 1 are stored as given.
	 */
	private int isSuccessFail; // 0成功 1失败

	public long getTime() {
		return time;
	}

	public void setTime(long time) {
		this.time = time;
	}

	public String getBillsNo() {
		return billsNo;
	}

	public void setBillsNo(String billsNo) {
		this.billsNo = billsNo;
	}

	public int getTotalNum() {
		return totalNum;
	}

	public void setTotalNum(int totalNum) {
		this.totalNum = totalNum;
	}

	public int getSuccessNum() {
		return successNum;
	}

	public void setSuccessNum(int successNum) {
		this.successNum = successNum;
	}

	public int getFailNum() {
		return failNum;
	}

	public void setFailNum(int failNum) {
		this.failNum = failNum;
	}

	public int getIsSuccessFail() {
		return isSuccessFail;
	}

	public void setIsSuccessFail(int isSuccessFail) {
		this.isSuccessFail = isSuccessFail;
	}
}
