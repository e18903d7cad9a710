package unique.packagename.service.xmpp.core;

import com.jalvatra.util.StringUtils2;

final class GoogleAccountConfig extends ConnectionConfig {

    public GoogleAccountConfig(String host, String serviceName, int port,
            String resource) {
        super(host, serviceName, port, resource);
    }

    @Override
    public final String getDomain() {
        String domain = super.getDomain();
        if (domain.indexOf("@") < 0) {
            domain += "@gmail.com";
        }
        return domain;
    }

    /**
     * Always connects to this fixed host and ignores the host passed in.
     */
    @Override
    public final String getHost() {
        return "talk.google.com";
    }

    /**
     * A blank account domain falls back to "gmail.com".
     */
    @Override
    public final String getAccountDomain() {
        String accountDomain = super.getAccountDomain();
        if (StringUtils2.isBlank(accountDomain)) {
            accountDomain = "gmail.com";
        }
        return accountDomain;
    }
}
