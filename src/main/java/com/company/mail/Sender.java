/*
 * Holds one sender's login and SMTP settings plus the message to report when sending fails. Only
 * the address and the error message can be read back here; username, password and smtp have
 * setters only.
 */
package com.company.mail;

/**
 * @ClassName: Sender
 * @Description: 发件人信息
 * 
 */
public class Sender {

	// 发件人的地址
	private String address;
	// 发件人的用户名
	private String username;
	// 发件人的密码
	private String password;
	// 发件人邮件服务器的SMTP地址
	private String smtp;
	// 发送失败时的提示信息
	private String errorMsg;

	public String getAddress() {
		return address;
	}

	public void setAddress(String address) {
		this.address = address;
	}

	public void setUsername(String username) {
		this.username = username;
	}

	public void setPassword(String password) {
		this.password = password;
	}

	public void setSmtp(String smtp) {
		this.smtp = smtp;
	}

	public String getErrorMsg() {
		return errorMsg;
	}

	public void setErrorMsg(String errorMsg) {
		this.errorMsg = errorMsg;
	}
}
