package unique.packagename.service.xmpp.core;

/**
 * Used for the "facebook.com" domain; builds a FacebookAccountConfig.
 */
public final class FacebookServerConfig extends ServerConfig {

    public FacebookServerConfig() {
        super();
    }
    
    @Override
    public final ConnectionConfig createConnectionConfig(String host, String accountDomain, int port, String resource) {
        return new FacebookAccountConfig(host, accountDomain, port, resource);
    }

    @Override
    public final String getDomain() {
        return "facebook.com";
        
    }
}
