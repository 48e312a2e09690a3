/*
 * Sends mail through one of three configured sender identities chosen by MailSenderType. A static
 * initializer loads the mail properties once. For each identity it builds a Sender holding
 * address, username, password, SMTP host and error-message pattern, plus a PasswordAuthenticator
 * from the same username and password. Each send looks up the Sender, opens a new Session over the
 * shared properties with that identity's authenticator, builds a MimeMessage and hands it to
 * Transport.send. sendMailText sends one HTML body and reports failure as false; sendMailHtml adds
 * inline images and attachments and turns failure into a MailException carrying the sender's
 * recipient-specific error message.
 */
package com.company.mail;

import com.company.mail.exception.MailException;
import com.company.mail.model.MailConfContant;
import com.company.util.PropertyUtility;

import java.util.Arrays;
import java.util.Date;
import java.util.Map;
import java.util.Map.Entry;
import java.util.Properties;
import java.util.Set;

import javax.activation.DataHandler;
import javax.activation.FileDataSource;
import javax.mail.Address;
import javax.mail.BodyPart;
import javax.mail.Message;
import javax.mail.MessagingException;
import javax.mail.Multipart;
import javax.mail.Session;
import javax.mail.Transport;
import javax.mail.internet.InternetAddress;
import javax.mail.internet.MimeBodyPart;
import javax.mail.internet.MimeMessage;
import javax.mail.internet.MimeMultipart;

/**
 * @ClassName: MailManager
 * @Description: 邮件发送管理
 * 
 */
public class MailManager {

	/**
	 * Loaded once from the bundle and passed whole to every Session, so the standard mail.smtp.*
	 * entries in it configure the SMTP connection.
	 */
	private static Properties properties;

	/**
	 * One authenticator per identity; all three use the same configured password and differ only
	 * in username.
	 */
	private static PasswordAuthenticator authenticatormessage;
	private static PasswordAuthenticator authenticatortechnology;
	private static PasswordAuthenticator authenticatorauth;

	/**
	 * Shared per-identity senders; every send overwrites errorMsg on the one it uses, so this
	 * state lives across calls.
	 */
	private static Sender sendermessage;
	private static Sender sendertechnology;
	private static Sender senderauth;

	static {
		// If any step throws, the trace is printed and class loading still completes; fields
		// assigned before the failure keep their values and later ones stay null, so getSender may
		// return null and sendMailText then returns false.
		try {

			properties = PropertyUtility.getPropObjFromBundle(MailConfContant.MAIL_SERVER_FILE);

			sendermessage = new Sender();
			sendermessage.setAddress(properties.getProperty(MailConfContant.MESSAGE_SENDER_ADDRESS));
			sendermessage.setUsername(properties.getProperty(MailConfContant.MESSAGE_SENDER_NAME));
			sendermessage.setPassword(properties.getProperty(MailConfContant.SENDER_PASSWORD));
			sendermessage.setSmtp(properties.getProperty(MailConfContant.SMTP_HOST));
			sendermessage.setErrorMsg(properties.getProperty(MailConfContant.SENDER_ERRORMSG));

			sendertechnology = new Sender();
			sendertechnology.setAddress(properties.getProperty(MailConfContant.TECHNOLOGY_SENDER_ADDRESS));
			sendertechnology.setUsername(properties.getProperty(MailConfContant.TECHNOLOGY_SENDER_NAME));
			sendertechnology.setPassword(properties.getProperty(MailConfContant.SENDER_PASSWORD));
			sendertechnology.setSmtp(properties.getProperty(MailConfContant.SMTP_HOST));
			sendertechnology.setErrorMsg(properties.getProperty(MailConfContant.SENDER_ERRORMSG));

			senderauth = new Sender();
			senderauth.setAddress(properties.getProperty(MailConfContant.AUTH_SENDER_ADDRESS));
			senderauth.setUsername(properties.getProperty(MailConfContant.AUTH_SENDER_NAME));
			senderauth.setPassword(properties.getProperty(MailConfContant.SENDER_PASSWORD));
			senderauth.setSmtp(properties.getProperty(MailConfContant.SMTP_HOST));
			senderauth.setErrorMsg(properties.getProperty(MailConfContant.SENDER_ERRORMSG));

			String userNameMessage = properties.getProperty(MailConfContant.MESSAGE_SENDER_NAME);
			String userNameTechnology = properties.getProperty(MailConfContant.TECHNOLOGY_SENDER_NAME);
			String userNameAuth = properties.getProperty(MailConfContant.AUTH_SENDER_NAME);

			String password = properties.getProperty(MailConfContant.SENDER_PASSWORD);

			authenticatormessage = new PasswordAuthenticator(userNameMessage, password);
			authenticatortechnology = new PasswordAuthenticator(userNameTechnology, password);
			authenticatorauth = new PasswordAuthenticator(userNameAuth, password);

		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Session.getInstance creates a fresh Session on every call, bound to this identity's
	 * authenticator. mst must not be null, because a switch on a null enum throws
	 * NullPointerException.
	 */
	private static Session getMailSession(MailSenderType mst) {
		Session session = null;
		switch (mst) {
		case MESSAGE_SENDER:
			session = Session.getInstance(properties, authenticatormessage);
			break;
		case TECHNOLOGY_SENDER:
			session = Session.getInstance(properties, authenticatortechnology);
			break;
		case AUTH_SENDER:
			session = Session.getInstance(properties, authenticatorauth);
			break;
		default:
			break;
		}
		return session;
	}

	/**
	 * Maps the identity to its shared Sender; the result is null only if the static initializer
	 * never reached that assignment.
	 */
	private static Sender getSender(MailSenderType mst) {
		Sender senderm = null;
		switch (mst) {
		case MESSAGE_SENDER:
			senderm = sendermessage;
			break;
		case TECHNOLOGY_SENDER:
			senderm = sendertechnology;
			break;
		case AUTH_SENDER:
			senderm = senderauth;
			break;
		default:
			break;
		}
		return senderm;
	}

	/**
	 * Returns true once Transport.send completes. A null sender, subject or content, or a null or
	 * empty address array, returns false without contacting the server; any exception while
	 * building or sending is printed and also yields false.
	 */
	public static boolean sendMailText(MailSenderType mst,String subject, String content, String... mailAdressArray) {

		Sender senderm = getSender(mst);

		if (senderm == null || (mailAdressArray == null || mailAdressArray.length == 0) || subject == null || content == null) {
			return false;
		}

		try {

			Session session = getMailSession(mst);

			// 构建邮件格式
			MimeMessage message = new MimeMessage(session);

			// 构建邮件内容：发件人、收件人、主题、邮件正文
			// 设置发件人
			Address from = new InternetAddress(senderm.getAddress());
			message.setFrom(from);

			// 构建收件人
			int size = mailAdressArray.length;
			// Skipped entries take no slot: only the first count slots are filled.
			Address[] toArray = new Address[size];
			int count = 0;
			StringBuilder sb = new StringBuilder();
			// Example: {"a", "", "b"} gives the joined text "a,b" and count 2; the empty entry
			// adds neither text nor an address.
			for (int i = 0; i < size; i++) {
				String to = mailAdressArray[i];
				if (to == null || "".equals(to)) {
					continue;
				}
				sb.append(to);
				if (i != (size - 1)) {
					sb.append(",");
				}
				toArray[count++] = new InternetAddress(to);
			}

			// The configured error message is a format pattern. This send's recipient list fills it,
			// and the result replaces the stored message on the shared sender.
			senderm.setErrorMsg(String.format(properties.getProperty(MailConfContant.SENDER_ERRORMSG), sb.toString()));

			// Copying only the first count slots keeps null Address entries out of setRecipients.
			message.setRecipients(MimeMessage.RecipientType.TO, Arrays.copyOf(toArray, count));

			// 设置邮件主题
			message.setSubject(subject);
			// The body is sent as HTML in UTF-8 even through this method.
			message.setContent(content, "text/html;charset=UTF-8");

			// 发送邮件
			Transport.send(message);

			return true;

		} catch (Exception e) {
			e.printStackTrace();
		}

		return false;

	}

	/**
	 * Copies the arguments into a SendMailInfo and delegates to sendMail, so it either returns
	 * true or throws. contentImgs maps content ID to image file path; attachFiles maps the file
	 * name shown to recipients to the file path. With no matching sender it throws a MailException
	 * without a message.
	 */
	public static boolean sendMailHtml(MailSenderType mst,String subject, String content,
			Map<String, String> contentImgs, Map<String, String> attachFiles, String... mailAdressArray) throws MailException {

		Sender senderm = getSender(mst);

		if (senderm == null) {
			throw new MailException();
		}

		SendMailInfo smi = new SendMailInfo();

		smi.setToAddressArray(mailAdressArray);
		smi.setSubject(subject);
		smi.setContent(content);
		smi.setAttachFiles(attachFiles);
		smi.setContentImgs(contentImgs);

		boolean result = sendMail(senderm ,getMailSession(mst), smi);

		if (!result) {
			// The message was formatted with this send's recipients only if sendMail got past its
			// recipient loop; an earlier failure leaves the value set by a previous send, or the
			// unformatted configured one.
			throw new MailException(senderm.getErrorMsg());
		}

		return result;

	}

	/**
	 * Builds a mixed multipart whose first part is either the bare HTML part or, when images are
	 * given, a related multipart of the HTML plus one part per image, followed by one part per
	 * attachment. Only MessagingException is caught and turned into false; runtime exceptions
	 * propagate to the caller.
	 */
	private static boolean sendMail(Sender senderm, Session sendMailSession ,SendMailInfo smi) {

		try {

			// 构建邮件格式
			Message mailMessage = new MimeMessage(sendMailSession);

			// 构建邮件内容：发件人、收件人、主题、邮件正文、发送时间等
			// 设置发件人
			Address from = new InternetAddress(senderm.getAddress());
			mailMessage.setFrom(from);

			// 构建收件人
			String[] toStrArray = smi.getToAddressArray();
			int size = toStrArray.length;
			Address[] toArray = new Address[size];
			int count = 0;
			StringBuilder sb = new StringBuilder();
			for (int i = 0; i < size; i++) {
				String to = toStrArray[i];
				if (to == null || "".equals(to)) {
					continue;
				}
				sb.append(to);
				if (i != (size - 1)) {
					sb.append(",");
				}
				toArray[count++] = new InternetAddress(to);
			}

			// sendMailHtml reads this value back after a failed send to build its MailException.
			senderm.setErrorMsg(String.format(properties.getProperty(MailConfContant.SENDER_ERRORMSG), sb.toString()));

			mailMessage.setRecipients(MimeMessage.RecipientType.TO, Arrays.copyOf(toArray, count));

			// 设置邮件主题
			mailMessage.setSubject(smi.getSubject());

			// 设置发送时间
			mailMessage.setSentDate(new Date());

			Multipart mainPart = new MimeMultipart();
			BodyPart html = new MimeBodyPart();

			html.setContent(smi.getContent(), "text/html; charset=utf-8");
			
			Map<String, String> contentImgs = smi.getContentImgs();

			// Images sit in a related multipart beside the HTML so the HTML can refer to each one
			// as cid:key; that multipart is wrapped in a single body part of the main multipart.
			if (contentImgs != null && contentImgs.size() > 0) {
				MimeBodyPart content = new MimeBodyPart();
				MimeMultipart htmlImgs = new MimeMultipart();
				htmlImgs.addBodyPart(html);

				Set<Entry<String, String>> setEntry = contentImgs.entrySet();

				for (Entry<String, String> entry : setEntry) {

					MimeBodyPart image = new MimeBodyPart();

					DataHandler dh = new DataHandler(new FileDataSource(entry.getValue()));
					image.setDataHandler(dh);
					// The map key becomes the Content-ID, which must match the cid: reference in
					// the HTML.
					image.setContentID(entry.getKey());
					htmlImgs.addBodyPart(image);
				}

				htmlImgs.setSubType("related");
				content.setContent(htmlImgs);
				mainPart.addBodyPart(content);
			} else {
				mainPart.addBodyPart(html);
			}

			Map<String, String> attachFiles = smi.getAttachFiles();

			if (attachFiles != null && attachFiles.size() > 0) {
				
				Set<Entry<String, String>> setEntry = attachFiles.entrySet();

				for (Entry<String, String> entry : setEntry) {

					MimeBodyPart attach = new MimeBodyPart();
					DataHandler dh = new DataHandler(new FileDataSource(entry.getValue()));
					
					attach.setDataHandler(dh);
					// The key is the file name recipients see; the value is the path whose content
					// is attached.
					attach.setFileName(entry.getKey());
					mainPart.addBodyPart(attach);
				}
			}

			mailMessage.setContent(mainPart);

			// 发送邮件
			Transport.send(mailMessage);

			return true;
		} catch (MessagingException ex) {
			ex.printStackTrace();
		}
		// 返回false,表示发送失败
		return false;
	}
}
