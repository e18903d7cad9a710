/*
 * Contract for getting the balance source and the current session object.
 */
package unique.packagename.balance;

import unique.packagename.balance.service.BalanceSource;
import unique.packagename.balance.session.Session;

public interface ServiceProvider {

  BalanceSource getService();

    Session getSession();

}
