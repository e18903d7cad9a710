package unique.packagename.util;

import java.io.File;

/**
 * Helper for building and sending an email.
 * 
 */
public interface MailBuilder {  
	/**
	 * Each setter returns the builder so calls can be chained. send reports whether the mail went
	 * out.
	 */
	public MailBuilder setSubject(String subject);
	public MailBuilder setBody(String body);
	public MailBuilder setReplyTo(String replyTo);
	public MailBuilder attachFile(File file);
	public boolean send();
}
