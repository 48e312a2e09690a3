/*
 * Hands JavaMail a fixed user name and password whenever a mail session asks for login
 * credentials, returning the pair given at construction.
 */
package com.company.mail;

import javax.mail.Authenticator;
import javax.mail.PasswordAuthentication;

/**
 * @ClassName: PasswordAuthenticator
 * @Description: 邮件服务器登录认证
 * 
 */
public class PasswordAuthenticator extends Authenticator {

	private String userName;

	private String password;

	public PasswordAuthenticator(String userName, String password) {
		this.userName = userName;
		this.password = password;
	}

	@Override
	protected PasswordAuthentication getPasswordAuthentication() {
		return new PasswordAuthentication(userName, password);
	}
}
