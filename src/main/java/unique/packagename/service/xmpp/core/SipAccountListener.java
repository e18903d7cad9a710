/*
 * Listens to SIP registration results and keeps the predefined XMPP account's credentials in step
 * with the SIP account settings. On a 200 result it compares the stored login and password with
 * the SIP settings; when either differs and the database update succeeds, XmppManager replaces
 * that account's handler.
 */
package unique.packagename.service.xmpp.core;

import com.jalvatra.accounts.SipAccount;
import com.jalvatra.settings.AccountSettings2;
import com.jalvatra.sip.SipEventHandler;
import com.jalvatra.sip.SipService2;

import unique.packagename.service.dao.AccountDao;
import unique.packagename.service.xmpp.Account2;
import unique.packagename.service.xmpp.AccountType;

final class SipAccountListener
  implements SipEventHandler
{
  final XmppManager manager;

  private SipAccountListener(XmppManager xmpp)
  {
    this.manager = xmpp;
  }

  SipAccountListener(XmppManager acc, byte b)
  {
    this(acc);
  }

  @Override
  public final void onRegistering(SipAccount sipaccount)
  {
  }

  @Override
  public final void onRegistrationResult(SipAccount account, int state, int status)
  {
    switch (state) {
      // SIP 200 OK
      case 200:
        AccountSettings2 settings = this.manager.accountManager.getSettings(account);
        String str1 = settings.getUserName();
        String str2 = settings.getPassword();
        Account2 acc = AccountDao.getAccountByType(this.manager.database, AccountType.PREDEFINED);
        // Nothing changes when there is no predefined account or both credentials already match,
        // so repeated successful registrations do not reconnect XMPP.
        if ((acc != null) && ((!acc.getLogin().equals(str1)) || (!acc.getPassword().equals(str2)))) {
          acc.login = str1;
          acc.password = str2;
          // The same object is passed as new and old account; replaceAccount finds the old handler
          // by id, so the changed login and password do not prevent the lookup.
          if (AccountDao.updateAccount(this.manager.database, acc))
            this.manager.replaceAccount(acc, acc);
        }
        break;
      default:
        break;
    }
  }

  @Override
  public final void onSipStarted(SipService2 sipService)
  {
  }
}
