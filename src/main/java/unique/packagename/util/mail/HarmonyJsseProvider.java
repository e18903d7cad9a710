/*
 * Defines a JCA security provider named HarmonyJSSE, version 1.0, whose setup action runs inside a
 * privileged block.
 */
package unique.packagename.util.mail;

import java.security.AccessController;
import java.security.Provider;

public final class HarmonyJsseProvider extends Provider {

	public HarmonyJsseProvider() {
		super("HarmonyJSSE",
				1.0, 
				"Harmony JSSE Provider");

		AccessController.doPrivileged(new ProviderSetupAction(this));
	}
}
