package unique.packagename.service.xmpp;

import android.os.Parcel;
import android.os.Parcelable;

import com.jalvatra.util.Uri;

/**
 * An "xmpp" address, user@host, made from a JID. The parts are taken as they are, without the
 * character filtering of Uri.setUser.
 */
public final class XmppUri extends Uri {
	public static final Parcelable.Creator CREATOR = new XmppUriCreator();

	private XmppUri() {
		super();
	}

	public XmppUri(Parcel in) {
		super(in);
	}

	public static XmppUri getInstance(String jid) {
		XmppUri uri = new XmppUri();
		int separator = jid.indexOf('@');
		uri.user = separator < 0 ? jid : jid.substring(0, separator);
		uri.host = separator < 0 ? "" : jid.substring(separator + 1);
		return uri;
	}

	/** The bare JID, user@host. */
	public String getJid() {
		return host.length() == 0 ? user : user + "@" + host;
	}

	@Override
	public String getScheme() {
		return "xmpp";
	}
}
