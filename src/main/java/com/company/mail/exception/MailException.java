/*
 * Checked exception, with or without a message, that sendMailHtml throws when a send fails.
 */
package com.company.mail.exception;

public class MailException extends Exception{

	private static final long serialVersionUID = -4396751563306893187L;

	public MailException() {
		super();
	}

	public MailException(String msg) {
		super(msg);
	}
	
	
	
}
