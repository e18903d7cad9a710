package unique.packagename.accountsbridge;

import android.content.Context;

import com.jalvatra.accounts.AccountManager2;
import com.jalvatra.accounts.AccountManagerImpl;
import com.jalvatra.accounts.AccountManagerProvider;
import com.jalvatra.accounts.SipAccount;
import com.jalvatra.settings.AccountSettings2;
import com.jalvatra.settings.SipAccountsStorageAbstract;

import unique.packagename.settings.SipAccountSettings;

/**
 * The account manager that UiApplication installs: accounts kept by SipAccountsStorageAbstract,
 * each with its SipAccountSettings.
 */
public final class AccountsFactory implements AccountManagerProvider {
	private final Context context;

	public AccountsFactory(Context context) {
		this.context = context;
	}

	@Override
	public final AccountManager2 getManager() {
		return new AccountManagerImpl(new SipAccountsStorageAbstract(context) {
			@Override
			public AccountSettings2 getSettings(SipAccount account) {
				return new SipAccountSettings(context, account);
			}
		});
	}
}
