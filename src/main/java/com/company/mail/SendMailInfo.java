/*
 * Carries one outgoing mail: recipients, subject, HTML or text body, and two path maps, one for
 * attachments keyed by file name and one for inline images keyed by content ID. It only holds
 * values. The accessors store and return the given array and maps as they are, so later changes by
 * the caller show through.
 */
package com.company.mail;

import java.util.Map;

/**
 * @ClassName: SendMailInfo
 * @Description: 待发送邮件的信息
 * 
 */
public class SendMailInfo {

	// 收件人地址
	private String[] toAddressArray;
	// 邮件主题
	private String subject;
	// 邮件正文
	private String content;
	// 附件：文件名 -> 文件路径
	private Map<String, String> attachFiles;
	// 正文图片：cid -> 文件路径
	private Map<String, String> contentImgs;

	public String[] getToAddressArray() {
		return toAddressArray;
	}

	public void setToAddressArray(String[] toAddressArray) {
		this.toAddressArray = toAddressArray;
	}

	public String getSubject() {
		return subject;
	}

	public void setSubject(String subject) {
		this.subject = subject;
	}

	public String getContent() {
		return content;
	}

	public void setContent(String content) {
		this.content = content;
	}

	public Map<String, String> getAttachFiles() {
		return attachFiles;
	}

	public void setAttachFiles(Map<String, String> attachFiles) {
		this.attachFiles = attachFiles;
	}

	public Map<String, String> getContentImgs() {
		return contentImgs;
	}

	public void setContentImgs(Map<String, String> contentImgs) {
		this.contentImgs = contentImgs;
	}
}
