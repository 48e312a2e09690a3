/*
 * Holds the bundle name and property keys from which MailManager reads its SMTP host, each
 * identity's username and address, the single password shared by all three identities and the
 * error-message pattern.
 */
package com.company.mail.model;

/**
 * @ClassName: MailConfContant
 * @Description: 邮件 静态常量类
 * 
 */
public class MailConfContant {

	/**
	 * Base name passed to PropertyUtility; the resulting Properties also configure every JavaMail
	 * Session directly.
	 */
	public static final String MAIL_SERVER_FILE = "com.company.mail.resource.server";
	 // 发件人邮件服务器的SMTP地址
	public static final String SMTP_HOST = "mail.smtp.host";
	// 邮件服务器SMTP访问的端口
	public static final String SMTP_PORT = "mail.smtp.port";
	//是否需要请求认证
	public static final String SMTP_AUTH = "mail.smtp.auth";
	// 发件人的用户名
	public static final String MESSAGE_SENDER_NAME = "mail.messagesender.name";
	// 发件人的地址
	public static final String MESSAGE_SENDER_ADDRESS = "mail.messagesender.address";
		
	// 发件人的用户名
	public static final String TECHNOLOGY_SENDER_NAME = "mail.technologysender.name";
	// 发件人的地址
	public static final String TECHNOLOGY_SENDER_ADDRESS = "mail.technologysender.address";
	
	// 发件人的用户名
	public static final String AUTH_SENDER_NAME = "mail.authsender.name";
	// 发件人的地址
	public static final String AUTH_SENDER_ADDRESS = "mail.authsender.address";
	// 发件人的密码
	public static final String SENDER_PASSWORD = "mail.sender.password";
	
	/**
	 * Its value is used as a String.format pattern whose single argument is the comma-joined
	 * recipient list of the current send.
	 */
	public static final String SENDER_ERRORMSG = "mail.sender.errormsg";

}
