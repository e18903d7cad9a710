package unique.packagename.service.xmpp.core;

/**
 * Default config: it has no domain and uses the given host and port unchanged.
 */
public class ServerConfig {

    public String getDomain() {
        return null;
    }
    
    public ConnectionConfig createConnectionConfig(String host, String accountDomain, int port,
            String resource) {
        return new ConnectionConfig(host, accountDomain, port, resource);
    }

}
