package unique.packagename.service.xmpp.core;

/**
 * Used for the "gmail.com" domain; builds a GoogleAccountConfig.
 */
public final class GoogleServerConfig extends ServerConfig {

    public GoogleServerConfig() {
        super();
    }

    @Override
    public final ConnectionConfig createConnectionConfig(String host, String accountDomain, int port,
            String resource) {
        return new GoogleAccountConfig(host, accountDomain, port, resource);
    }

    @Override
    public final String getDomain() {
        return "gmail.com";
    }
}
