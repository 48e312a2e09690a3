/*
 * Manual check that sends an HTML mail through the message identity to two recipients, with two
 * inline images from one local file referenced as cid:xxx and cid:xxx1, then prints true or the
 * MailException trace.
 */
package com.company.mail;

import java.util.HashMap;
import java.util.Map;

public class TestMail {

	public static void main(String[] args) {
		
		
		try {
		
		   Map<String, String> contentImgs = new HashMap<String, String>();
		   contentImgs.put("xxx", "D:/girl.jpg");
		   contentImgs.put("xxx1", "D:/girl.jpg");
		   
		   // Left empty, so sendMail adds no attachment parts.
		   Map<String, String> attachFiles = new HashMap<String, String>();
		   
		   boolean result = MailManager.sendMailHtml(MailSenderType.MESSAGE_SENDER,"html邮件测试","<html><head></head><body><h1>邮件标题</h1>这是一封邮件正文带图片<img src='cid:xxx' />的邮件<img src='cid:xxx1' /></body></html>", contentImgs,attachFiles,"recipient.one@mail.example","recipient.two@mail.example");
		   
		   System.out.println(result);
		}catch (Exception e) {
			e.printStackTrace();
		}

	}

}
