package unique.packagename.util.mail;

import java.security.PrivilegedAction;
import java.security.Provider;

/**
 * Registers the services of the Harmony JSSE provider: its TLS context and its X.509 key and
 * trust manager factories, by the platform class names that implement them.
 */
final class ProviderSetupAction implements PrivilegedAction<Void> {
	private final Provider provider;

	ProviderSetupAction(Provider provider) {
		this.provider = provider;
	}

	@Override
	public Void run() {
		provider.put("SSLContext.TLS", "org.apache.harmony.xnet.provider.jsse.SSLContextImpl");
		provider.put("Alg.Alias.SSLContext.TLSv1", "TLS");
		provider.put("KeyManagerFactory.X509", "org.apache.harmony.xnet.provider.jsse.KeyManagerFactoryImpl");
		provider.put("TrustManagerFactory.X509", "org.apache.harmony.xnet.provider.jsse.TrustManagerFactoryImpl");
		return null;
	}
}
