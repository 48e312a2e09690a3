package com.company.mail;

/**
 * Each constant selects its own Sender and authenticator in MailManager.
 */
public enum MailSenderType {
	/**
	 * 消息发送
	 */
	MESSAGE_SENDER,
	/**
	 * 技术咨询
	 */
	TECHNOLOGY_SENDER,
	/**
	 * 会员审核
	 */
	AUTH_SENDER
}
