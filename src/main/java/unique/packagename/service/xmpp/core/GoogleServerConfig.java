/*
 * Server entry that ServerConfigs registers under gmail.com; it produces GoogleAccountConfig
 * objects, which fill in gmail.com defaults and use talk.google.com.
 */
package unique.packagename.service.xmpp.core;

public final class GoogleServerConfig extends ServerConfig {

    public GoogleServerConfig() {
        super();
    }

    @Override
    public final ConnectionConfig createConnectionConfig(String login, String accountDomain, int port,
            String serviceName) {
        return new GoogleAccountConfig(login, accountDomain, port, serviceName);
    }

    @Override
    public final String getDomain() {
        return "gmail.com";
    }
}
