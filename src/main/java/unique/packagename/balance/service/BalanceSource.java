/*
 * Interface for registering balance listeners, starting a refresh with a Context, and reading the
 * last result.
 */
package unique.packagename.balance.service;

import android.content.Context;

public interface BalanceSource{
	
	void addListener(final BalanceListener l);
	
	void removeListener(final BalanceListener l);
	
	void refresh(final Context ctx);
	
	BalanceInfo getResult();
}
