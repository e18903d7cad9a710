package unique.packagename.service.xmpp;

/**
 * Util class.
 */
public final class StringUtils2 {

	/**
	 * Returns whether the specified string is <code>null</code> or blank.
	 */
	public static boolean isBlank(final String str) {
		// trim strips every character up to U+0020, so tabs and newlines also count as blank.
		return str == null || str.trim().equals("");
	}
	
}
