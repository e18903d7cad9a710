/*
 * Holds the app's balance service: the constructor creates a BalanceManager, which getService
 * returns. getSession returns the session field, which the constructor sets to null.
 */
package unique.packagename.balance;

import unique.packagename.balance.ext.Extension;
import unique.packagename.balance.service.BalanceManager;
import unique.packagename.balance.service.BalanceSource;
import unique.packagename.balance.session.Session;

public final class ServiceHolder implements ServiceProvider {

	private BalanceSource service;

	private Session session;
	private Extension extension;

	public ServiceHolder() {
		super();
		service = new BalanceManager();
		session = null;
		extension = null;
	}

	@Override
	public final BalanceSource getService() {
		return service;
	}

	@Override
	public final Session getSession() {
		return session;
	}
}
