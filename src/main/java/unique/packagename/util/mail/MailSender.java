package unique.packagename.util.mail;

import android.util.Log;

import b.a.i;
import b.a.k;
import b.b.ag;
import b.b.b.l;
import b.b.b.m;
import b.b.o;
import b.b.r;
import b.b.x;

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
 * username and password are read by a() on each call.
 */
public final class MailSender extends b.b.c_2 implements MailBuilder {
	public String username;

	public String password;

	public String host;

	public String from;

	public String[] recipients;

	private String subject = DeviceUtils.MAIL_SUBJECT;

	private String body;

	private String replyTo;

	private Set attachments = new HashSet();

	private AccountManager2 account = AccountManagerLocator.getManager();
	
	public MailSender() { 
		// Every construction adds the same five type-to-handler entries by class name again before
		// the result is stored back.
		k mailcap = (k)b.a.a_2.a();
		 mailcap.b("text/html;; x-java-content-handler=com.sun.mail.handlers.text_html");
		 mailcap.b("text/xml;; x-java-content-handler=com.sun.mail.handlers.text_xml");
		 mailcap.b("text/plain;; x-java-content-handler=com.sun.mail.handlers.text_plain");
		 mailcap.b("multipart/*;; x-java-content-handler=com.sun.mail.handlers.multipart_mixed");
		 mailcap.b("message/rfc822;; x-java-content-handler=com.sun.mail.handlers.message_rfc822");
		 b.a.a_2.a(mailcap);
	}

	static {
		// Runs once, when the class loads. If a provider with the same name is already installed,
		// addProvider leaves the list unchanged.
		Security.addProvider(new HarmonyJsseProvider());
	}

	@Override
	public MailBuilder attachFile(File file)
	{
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
		Properties props = new Properties();

		props.setProperty("mail.transport.protocol", "smtp");
		// Stand-in setting, empty by default: with standins.smtp.port the mail goes to the SMTP
		// server on this machine (127.0.0.1) at that port instead of host and port 465.
		String localPort = System.getProperty("standins.smtp.port", "");
		String port = localPort.isEmpty() ? "465" : localPort;
		props.setProperty("mail.host", localPort.isEmpty() ? host : "127.0.0.1");
		props.put("mail.smtp.auth", "true");

		// Port 465 with the SSL socket factory and fallback off means TLS from the first byte,
		// with no plain retry.
		props.put("mail.smtp.port", port);
		props.put("mail.smtp.socketFactory.port", port);
		props.put("mail.smtp.socketFactory.class",
				"javax.net.ssl.SSLSocketFactory");
		props.put("mail.smtp.socketFactory.fallback", "false");
		props.setProperty("mail.smtp.quitwait", "false");


		x session = x.a(props, this);
		// -- Create a new message --
		m msg = new m(
				session);

		try {
			// -- Set the FROM and TO fields --
			b.b.b.g[] addresses;
			try {

				// A bad recipient ends the send with false before any header is set. A null
				// recipients array also throws, and the outer catch returns false.
				addresses = toAddresses(recipients);

				msg.a(b.b.b.n.a,
						addresses);
			} catch (b.b.b.a_2 e) {
				Log.w("JalvaTraMailSender", e);
				return false;
			}
			
			msg.d(subject);
			msg.a(new Date());
			msg.a(new b.b.b.g(from));
			// A bad Reply-To is only logged; the message still goes out without it.
			if (!StringUtils2.isBlank(replyTo))
			{
				try
				{
					b.b.b.g s[] = new b.b.b.g[1]; 
					s[0]=new b.b.b.g(replyTo);
					msg.a("Reply-To",s);
				} catch (Exception e)
				{
					Log.w("JalvaTraMailSender","Error while handling sender: "+e);
				}
			}

			// This sets the multi-part as e-mail's content.
			b.b.d mbpContent = 
					new l();
			mbpContent.a((Object) body, "text/plain");
			o mp = new b.b.b.o();
			mp.a(mbpContent);

			if (!attachments.isEmpty()) {
				// Every send zips all attachments to the same cache path and replaces the previous
				// archive. The attached name is always logs.zip.
				String target = UiApplication.getContext().getCacheDir() + File.separator + "logs.zip";
				FileUtils.zipFiles(attachments,target);
				b.b.d mbpAttachment = new l();
				i fds = new i(target);
				mbpAttachment.a(new b.a.d(fds));
				mbpAttachment.a("logs.zip");
				mp.a(mbpAttachment);
			}

			msg.a(mp);

			// -- Send the message --
			ag.a(msg);
		} catch (Exception mex) {
			// Any failure, including the zip or the send itself, is logged and reported as false,
			// never thrown.
			Log.w("JalvaTraMailSender",mex);
			return false;
		}

		return true;
	}
	
	

	private static b.b.b.g[] toAddresses(String[] recipients) throws b.b.b.a_2 {
		b.b.b.g[] res = new b.b.b.g[recipients.length];

		for (int i = 0; i < recipients.length; i++) {
			res[i] = new b.b.b.g(recipients[i]);
		}

		return res;
	}

	@Override
	public r a()
	{
		// Built from the current fields on each call, so credentials changed after construction
		// still apply.
		return new r(username, password);
	}

	@Override
	public MailBuilder setReplyTo(String replyTo) {
		this.replyTo = replyTo;
		return this;
	}
}
