/*
 * Holds a single static switch named enabled, starting false.
 */
package unique.packagename.service.xmpp.pep;

public final class Config {
	public static boolean enabled = false;
}
