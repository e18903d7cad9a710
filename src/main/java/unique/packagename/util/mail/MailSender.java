/*
 * Sends a plain-text email over SMTP with SSL, optionally with the attached files bundled as one
 * zip, using JavaMail. Callers fill the public connection fields, chain the MailBuilder setters,
 * then call send(), which builds a fresh Session and message each time and reports success as a
 * boolean instead of throwing. The same object acts as the session's Authenticator, so credentials
 * are read from its fields when the transport authenticates. A static block adds the HarmonyJSSE
 * provider once per class load, and each constructor call updates the process-wide mail content
 * handlers.
 */
package unique.packagename.util.mail;

import android.util.Log;

import javax.activation.CommandMap;
import javax.activation.DataHandler;
import javax.activation.FileDataSource;
import javax.activation.MailcapCommandMap;
import javax.mail.Authenticator;
import javax.mail.BodyPart;
import javax.mail.Multipart;
import javax.mail.PasswordAuthentication;
import javax.mail.Session;
import javax.mail.Transport;
import javax.mail.internet.AddressException;
import javax.mail.internet.InternetAddress;
import javax.mail.internet.MimeBodyPart;
import javax.mail.internet.MimeMessage;
import javax.mail.internet.MimeMultipart;

import com.jalvatra.accounts.AccountManager2;
import com.jalvatra.accounts.AccountManagerLocator;
import com.jalvatra.util.DeviceUtils;
import com.jalvatra.util.FileUtils;
import com.jalvatra.util.StringUtils2;

import java.io.File;
import java.security.Security;
import java.util.Date;
import java.util.HashSet;
import java.util.Properties;
import java.util.Set;

import unique.packagename.util.MailBuilder;
import unique.packagename.UiApplication;

/**
 * Builds and sends one message per send() call. Set host, from and recipients before sending;
 * username and password are read by getPasswordAuthentication() on each call.
 */
public final class MailSender extends Authenticator implements MailBuilder {
	/**
	 * Read only when the transport asks this Authenticator for credentials, which
	 * mail.smtp.auth=true makes it do during send().
	 */
	public String username;

	public String password;

	/**
	 * Ignored when the standins.smtp.port system property is non-empty.
	 */
	public String host;

	/**
	 * Parsed on each send; an address that fails to parse makes send() return false.
	 */
	public String from;

	public String[] recipients;

	/**
	 * Defaults to DeviceUtils.MAIL_SUBJECT until setSubject replaces it.
	 */
	private String subject = DeviceUtils.MAIL_SUBJECT;

	private String body;

	private String replyTo;

	/**
	 * A HashSet, so adding an equal File twice keeps one entry; send() never clears it, so files
	 * stay attached for later sends on this instance.
	 */
	private Set attachments = new HashSet();

	private AccountManager2 account = AccountManagerLocator.getManager();
	
	public MailSender() { 
		// The default CommandMap is global, so these mailcap entries affect every DataHandler in
		// the process, and each new instance adds them again.
		MailcapCommandMap mailcap = (MailcapCommandMap)CommandMap.getDefaultCommandMap();
		 mailcap.addMailcap("text/html;; x-java-content-handler=com.sun.mail.handlers.text_html");
		 mailcap.addMailcap("text/xml;; x-java-content-handler=com.sun.mail.handlers.text_xml");
		 mailcap.addMailcap("text/plain;; x-java-content-handler=com.sun.mail.handlers.text_plain");
		 mailcap.addMailcap("multipart/*;; x-java-content-handler=com.sun.mail.handlers.multipart_mixed");
		 mailcap.addMailcap("message/rfc822;; x-java-content-handler=com.sun.mail.handlers.message_rfc822");
		 // Writing the map back makes DataHandler use these content handlers when the text/plain
		 // body and the multipart are written out.
		 CommandMap.setDefaultCommandMap(mailcap);
	}

	static {
		// Runs once when the class loads, before any Session is built, so the provider is already
		// installed for the SSL socket factory.
		Security.addProvider(new HarmonyJsseProvider());
	}

	@Override
	public MailBuilder attachFile(File file)
	{
		// Only stores the file; zipping happens inside send().
		attachments.add(file);
		return this;
	}

	@Override
	public MailBuilder setSubject(String subject) {
		this.subject = subject;
		return this;
	}

	@Override
	public MailBuilder setBody(String body) {
		this.body = body;
		return this;
	}

	@Override
	public boolean send() {
		// A new Properties and Session are made on every call, so changes to host, port or
		// credentials take effect on the next send.
		Properties props = new Properties();

		props.setProperty("mail.transport.protocol", "smtp");
		// Stand-in setting, empty by default: with standins.smtp.port the mail goes to the SMTP
		// server on this machine (127.0.0.1) at that port instead of host and port 465.
		String localPort = System.getProperty("standins.smtp.port", "");
		String port = localPort.isEmpty() ? "465" : localPort;
		props.setProperty("mail.host", localPort.isEmpty() ? host : "127.0.0.1");
		props.put("mail.smtp.auth", "true");

		props.put("mail.smtp.port", port);
		// The socket factory port matches the SMTP port, so the SSL socket opens on the same port
		// the session connects to.
		props.put("mail.smtp.socketFactory.port", port);
		props.put("mail.smtp.socketFactory.class",
				"javax.net.ssl.SSLSocketFactory");
		// With fallback off, a failed SSL connection is not retried as plain SMTP; the exception
		// reaches the outer catch and send() returns false.
		props.put("mail.smtp.socketFactory.fallback", "false");
		// Stops the transport from waiting for the server's reply to QUIT once the message is
		// accepted.
		props.setProperty("mail.smtp.quitwait", "false");


		// Passing this registers the object as the session's Authenticator, so
		// getPasswordAuthentication() supplies username and password.
		Session session = Session.getInstance(props, this);
		// -- Create a new message --
		MimeMessage msg = new MimeMessage(
				session);

		try {
			// -- Set the FROM and TO fields --
			InternetAddress[] addresses;
			try {

				// One malformed address aborts the whole send; no partial recipient list is set. A
				// null recipients array throws NullPointerException here, which the outer catch
				// turns into false.
				addresses = toAddresses(recipients);

				msg.setRecipients(MimeMessage.RecipientType.TO,
						addresses);
			} catch (AddressException e) {
				Log.w("JalvaTraMailSender", e);
				return false;
			}
			
			msg.setSubject(subject);
			msg.setSentDate(new Date());
			msg.setFrom(new InternetAddress(from));
			// A bad reply-to address is only logged, and the message is still sent without a
			// Reply-To header.
			if (!StringUtils2.isBlank(replyTo))
			{
				try
				{
					InternetAddress s[] = new InternetAddress[1]; 
					s[0]=new InternetAddress(replyTo);
					msg.setReplyTo(s);
				} catch (Exception e)
				{
					Log.w("JalvaTraMailSender","Error while handling sender: "+e);
				}
			}

			// This sets the multi-part as e-mail's content.
			BodyPart mbpContent = 
					new MimeBodyPart();
			mbpContent.setContent(body, "text/plain");
			Multipart mp = new MimeMultipart();
			mp.addBodyPart(mbpContent);

			// All attachments are packed into one logs.zip in the app cache directory, and that
			// single file is attached under the same name.
			if (!attachments.isEmpty()) {
				String target = UiApplication.getContext().getCacheDir() + File.separator + "logs.zip";
				FileUtils.zipFiles(attachments,target);
				BodyPart mbpAttachment = new MimeBodyPart();
				FileDataSource fds = new FileDataSource(target);
				mbpAttachment.setDataHandler(new DataHandler(fds));
				mbpAttachment.setFileName("logs.zip");
				mp.addBodyPart(mbpAttachment);
			}

			msg.setContent(mp);

			// -- Send the message --
			Transport.send(msg);
		} catch (Exception mex) {
			// Any failure while building or sending, including zipping or transport errors, is
			// logged and turned into false.
			Log.w("JalvaTraMailSender",mex);
			return false;
		}

		return true;
	}
	
	

	/**
	 * Keeps the input order, so res[i] is recipients[i]; an empty array gives an empty result.
	 */
	private static InternetAddress[] toAddresses(String[] recipients) throws AddressException {
		InternetAddress[] res = new InternetAddress[recipients.length];

		for (int i = 0; i < recipients.length; i++) {
			res[i] = new InternetAddress(recipients[i]);
		}

		return res;
	}

	@Override
	public PasswordAuthentication getPasswordAuthentication()
	{
		return new PasswordAuthentication(username, password);
	}

	@Override
	public MailBuilder setReplyTo(String replyTo) {
		this.replyTo = replyTo;
		return this;
	}
}
