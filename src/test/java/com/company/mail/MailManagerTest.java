/*
 * Exercises MailManager against an in-process GreenMail SMTP server: each test sends through one
 * MailSenderType, then inspects what the server received. Expected sender addresses and the
 * failure text are read from the mail configuration bundle, so the assertions follow the config
 * rather than fixed strings. A login failure is caused by deleting the matching GreenMail user
 * partway through a test.
 */
package com.company.mail;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.nio.file.Files;
import java.util.HashMap;
import java.util.Map;
import java.util.ResourceBundle;

import javax.mail.internet.MimeBodyPart;
import javax.mail.internet.MimeMessage;
import javax.mail.internet.MimeMultipart;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import com.company.mail.exception.MailException;
import com.company.mail.model.MailConfContant;
import com.icegreen.greenmail.configuration.GreenMailConfiguration;
import com.icegreen.greenmail.junit.GreenMailRule;
import com.icegreen.greenmail.util.ServerSetupTest;

/**
 * One class for all MailManager tests: its senders are static and shared by the whole JVM.
 */
public class MailManagerTest {

	/**
	 * Uses the same bundle name, MailConfContant.MAIL_SERVER_FILE, to look up expected addresses
	 * and the error format.
	 */
	private static final ResourceBundle BUNDLE = ResourceBundle.getBundle(MailConfContant.MAIL_SERVER_FILE);

	/**
	 * As a Rule this starts a fresh SMTP server for every test, so received-message counts start
	 * at zero. Its three users are named to match the three sender types.
	 */
	@Rule
	public final GreenMailRule greenMail = new GreenMailRule(ServerSetupTest.SMTP).withConfiguration(
			GreenMailConfiguration.aConfig().withUser("message", "secret").withUser("technology", "secret").withUser("auth", "secret"));

	@Rule
	public final TemporaryFolder folder = new TemporaryFolder();

	@Test
	public void sendMailTextReachesEveryRecipient() throws Exception {
		// GreenMail keeps one copy per recipient, so two recipients give two received messages.
		assertTrue(MailManager.sendMailText(MailSenderType.MESSAGE_SENDER, "主题", "<b>正文</b>", "a@x.example", "b@x.example"));

		MimeMessage[] received = greenMail.getReceivedMessages();
		assertEquals(2, received.length);
		MimeMessage mail = received[0];
		assertEquals(BUNDLE.getString(MailConfContant.MESSAGE_SENDER_ADDRESS), mail.getFrom()[0].toString());
		assertEquals("主题", mail.getSubject());
		// The body is checked as HTML even though the method is named sendMailText.
		assertTrue(mail.getContentType().startsWith("text/html"));
		assertEquals("<b>正文</b>", mail.getContent());
	}

	@Test
	public void sendMailTextReturnsFalseWithoutRecipientSubjectOrLogin() throws Exception {
		// No recipients, a null subject and a refused login each return false rather than
		// throwing.
		assertFalse(MailManager.sendMailText(MailSenderType.MESSAGE_SENDER, "s", "c"));
		assertFalse(MailManager.sendMailText(MailSenderType.MESSAGE_SENDER, null, "c", "a@x.example"));
		greenMail.getUserManager().deleteUser(greenMail.getUserManager().getUser("message"));
		assertFalse(MailManager.sendMailText(MailSenderType.MESSAGE_SENDER, "s", "c", "a@x.example"));
		// None of the three failed calls delivered anything.
		assertEquals(0, greenMail.getReceivedMessages().length);
	}

	@Test
	public void eachSenderTypeSendsFromItsAddressAndLogsInAsItsUser() throws Exception {
		// The users and addressKeys arrays depend on values() returning MESSAGE, TECHNOLOGY, AUTH
		// in that order.
		MailSenderType[] types = MailSenderType.values();
		String[] users = { "message", "technology", "auth" };
		String[] addressKeys = { MailConfContant.MESSAGE_SENDER_ADDRESS, MailConfContant.TECHNOLOGY_SENDER_ADDRESS,
				MailConfContant.AUTH_SENDER_ADDRESS };
		for (int i = 0; i < types.length; i++) {
			assertTrue(types[i].name(), MailManager.sendMailText(types[i], "s", "c", "a@x.example"));
			// Index i is valid because each pass adds exactly one received message.
			assertEquals(BUNDLE.getString(addressKeys[i]), greenMail.getReceivedMessages()[i].getFrom()[0].toString());
			// Gone from the server, this user can no longer log in: a later type that did would be refused.
			greenMail.getUserManager().deleteUser(greenMail.getUserManager().getUser(users[i]));
		}
	}

	@Test
	public void sendMailHtmlPutsImagesInlineAndAttachesFiles() throws Exception {
		// The bytes are arbitrary; only the byte-for-byte round trip is checked.
		File image = folder.newFile("logo.png");
		Files.write(image.toPath(), new byte[] { (byte) 0x89, 'P', 'N', 'G' });
		File attach = folder.newFile("data.txt");
		Files.write(attach.toPath(), "附件".getBytes("UTF-8"));
		Map<String, String> contentImgs = new HashMap<String, String>();
		contentImgs.put("logo", image.getPath());
		Map<String, String> attachFiles = new HashMap<String, String>();
		attachFiles.put("report.txt", attach.getPath());

		String html = "<html><body><img src='cid:logo' /></body></html>";
		assertTrue(MailManager.sendMailHtml(MailSenderType.TECHNOLOGY_SENDER, "html", html, contentImgs, attachFiles, "c@x.example"));

		MimeMessage mail = greenMail.getReceivedMessages()[0];
		assertEquals(BUNDLE.getString(MailConfContant.TECHNOLOGY_SENDER_ADDRESS), mail.getFrom()[0].toString());
		// Expected layout: a top-level multipart whose first part is multipart/related, holding
		// the HTML and then the image, and whose second part is the attachment.
		MimeMultipart main = (MimeMultipart) mail.getContent();
		assertEquals(2, main.getCount());
		MimeMultipart related = (MimeMultipart) main.getBodyPart(0).getContent();
		assertTrue(related.getContentType().startsWith("multipart/related"));
		assertEquals(html, related.getBodyPart(0).getContent());
		MimeBodyPart img = (MimeBodyPart) related.getBodyPart(1);
		// The Content-ID equals the contentImgs key, which is what the cid:logo reference in the
		// HTML points to.
		assertEquals("logo", img.getContentID());
		ByteArrayOutputStream imgBytes = new ByteArrayOutputStream();
		img.getDataHandler().writeTo(imgBytes);
		assertArrayEquals(Files.readAllBytes(image.toPath()), imgBytes.toByteArray());
		// The attachment takes its name from the map key, report.txt, not from the file on disk,
		// data.txt.
		assertEquals("report.txt", main.getBodyPart(1).getFileName());
		assertEquals("附件", main.getBodyPart(1).getContent());
	}

	@Test
	public void sendMailHtmlFailureNamesThisSendsRecipients() {
		Map<String, String> attachFiles = new HashMap<String, String>();
		// The file is never created, so building this attachment fails and sendMailHtml throws.
		attachFiles.put("missing.txt", new File(folder.getRoot(), "missing.txt").getPath());
		String[][] recipients = { { "c@x.example", "d@x.example" }, { "e@x.example" } };
		String[] joined = { "c@x.example,d@x.example", "e@x.example" };
		// Two sends in turn show that the message carries this call's recipients, joined by commas
		// with no spaces, and none left over from the previous call.
		for (int i = 0; i < recipients.length; i++) {
			try {
				MailManager.sendMailHtml(MailSenderType.TECHNOLOGY_SENDER, "s", "c", null, attachFiles, recipients[i]);
				fail("MailException expected");
			} catch (MailException e) {
				assertEquals(String.format(BUNDLE.getString(MailConfContant.SENDER_ERRORMSG), joined[i]), e.getMessage());
			}
		}
		// A failed build sends nothing.
		assertEquals(0, greenMail.getReceivedMessages().length);
	}

	@Test
	public void emptyRecipientEntryIsSkipped() throws Exception {
		// A trailing empty address is dropped and the send still succeeds. The total of two
		// messages shows that neither empty entry reached the server.
		assertTrue(MailManager.sendMailText(MailSenderType.AUTH_SENDER, "s3", "<b>c3</b>", "d@x.example", ""));
		assertTrue(MailManager.sendMailHtml(MailSenderType.AUTH_SENDER, "s4", "c4", null, null, "", "f@x.example"));
		MimeMessage[] received = greenMail.getReceivedMessages();
		assertEquals(2, received.length);
		assertEquals("d@x.example", received[0].getRecipients(MimeMessage.RecipientType.TO)[0].toString());
		assertEquals("f@x.example", received[1].getRecipients(MimeMessage.RecipientType.TO)[0].toString());
	}
}
