/*
 * Connection settings for Google chat accounts: the host is fixed to talk.google.com and missing
 * login or domain parts default to gmail.com.
 */
package unique.packagename.service.xmpp.core;

import com.jalvatra.util.StringUtils2;

final class GoogleAccountConfig extends ConnectionConfig {

    public GoogleAccountConfig(String login, String accountDomain, int port,
            String serviceName) {
        super(login, accountDomain, port, serviceName);
    }

    @Override
    public final String getLogin() {
        String login = super.getLogin();
        if (login.indexOf("@") < 0) {
            login += "@gmail.com";
        }
        return login;
    }

    @Override
    public final String getHost() {
        return "talk.google.com";
    }

    @Override
    public final String getAccountDomain() {
        String accountDomain = super.getAccountDomain();
        // A blank stored domain falls back to gmail.com, while any other value is kept.
        if (StringUtils2.isBlank(accountDomain)) {
            accountDomain = "gmail.com";
        }
        return accountDomain;
    }
}
