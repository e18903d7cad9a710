/*
 * Connection settings that keep the given login, domain, port and service name but fix the host to
 * chat.facebook.com.
 */
package unique.packagename.service.xmpp.core;

final class FacebookAccountConfig extends ConnectionConfig {

    public FacebookAccountConfig(String login, String accountDomain, int port,
            String serviceName) {
        super(login, accountDomain, port, serviceName);
    }
    
    @Override
    public final String getHost() {
        return "chat.facebook.com";
    }
}
