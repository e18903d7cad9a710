package unique.packagename.service.xmpp;

public final class XmppTextUtils {
	private XmppTextUtils() {
	}

	public static boolean isEmpty(String text) {
		return text == null || text.length() == 0;
	}
}
