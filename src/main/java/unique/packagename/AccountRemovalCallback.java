/*
 * Runs after the platform account manager finishes removing the app account, and wipes local
 * state. It resets settings to defaults, removes every SIP account, clears the profile and erases
 * the tunnel preferences. It then runs the activation handler for operator_code and calls
 * UiApplication.resetState.
 */
package unique.packagename;

import android.accounts.AccountManagerCallback;
import android.accounts.AccountManagerFuture;
import android.content.Context;

import com.jalvatra.accounts.AccountManagerLocator;
import com.jalvatra.accounts.SipAccount;
import com.jalvatra.config.ProfileHolder;
import com.jalvatra.settings.SettingsHolder;
import com.jalvatra.tunnel.TunnelSettings;

import java.util.List;

import unique.packagename.activation.ActivationHandlerFactory;

final class AccountRemovalCallback implements AccountManagerCallback {
   
    final Context context;

    AccountRemovalCallback(Context context) {
        this.context = context;
    }
 
    @Override
    public final void run(AccountManagerFuture future) {

        SettingsHolder.settings.resetToDefaults();

        List<SipAccount> accounts = AccountManagerLocator.getManager()
                .getAccounts();
        for (SipAccount account : accounts) {
            AccountManagerLocator.getManager().removeAccount(account);
        }

        ProfileHolder.settings.clear();

        TunnelSettings tunnelPrefs = new TunnelSettings(context);
        // commit writes synchronously, so the preferences are empty before activation runs.
        tunnelPrefs.prefs.edit().clear().commit();

        ActivationHandlerFactory.getHandler(context, "operator_code")
                .activate();
        UiApplication.resetState();
    }
}
