/*
 * Processing result carried by each response: a status string, a message code, message text and
 * the server time. A caller tests for success by comparing status with "0" using equals.
 */
package com.lorrivex.sp.bean;

/**
 * 后台处理结果（每个返回都带有），status 为 "0" 表示成功
 */
public class MessageStatus {

	private String status; // 处理状态，"0"成功
	private String messageCode; // 消息代码，对应 property 文件中的 "w"+messageCode
	private String messageText; // 消息内容
	/**
	 * Server time is plain text; parse it with the pattern noted to get a date value.
	 */
	private String servertime; // 服务器时间 yyyy-MM-dd HH:mm:ss

	public String getStatus() {
		return status;
	}

	public void setStatus(String status) {
		this.status = status;
	}

	public String getMessageCode() {
		return messageCode;
	}

	public void setMessageCode(String messageCode) {
		this.messageCode = messageCode;
	}

	public String getMessageText() {
		return messageText;
	}

	public void setMessageText(String messageText) {
		this.messageText = messageText;
	}

	public String getServertime() {
		return servertime;
	}

	public void setServertime(String servertime) {
		this.servertime = servertime;
	}

	@Override
	public String toString() {
		// Prints all four fields for logging; UpLoadingResponse.toString embeds this output for
		// its resultMessage.
		return "MessageStatus [status=" + status
				+ ", messageCode=" + messageCode
				+ ", messageText=" + messageText
				+ ", servertime=" + servertime + "]";
	}
}
