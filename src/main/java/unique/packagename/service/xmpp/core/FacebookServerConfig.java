/*
 * Server entry that ServerConfigs registers under the domain facebook.com; it creates
 * FacebookAccountConfig instances, so these accounts connect to the Facebook chat host.
 */
package unique.packagename.service.xmpp.core;

public final class FacebookServerConfig extends ServerConfig {

    public FacebookServerConfig() {
        super();
    }
    
    @Override
    public final ConnectionConfig createConnectionConfig(String login, String accountDomain, int port, String serviceName) {
        return new FacebookAccountConfig(login, accountDomain, port, serviceName);
    }

    @Override
    public final String getDomain() {
        return "facebook.com";
        
    }
}
