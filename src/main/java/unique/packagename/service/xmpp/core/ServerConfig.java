/*
 * Default server entry with no domain; it builds plain ConnectionConfig objects, and the Google
 * and Facebook subclasses override both methods.
 */
package unique.packagename.service.xmpp.core;

public class ServerConfig {

    public String getDomain() {
        return null;
    }
    
    public ConnectionConfig createConnectionConfig(String login, String accountDomain, int port,
            String serviceName) {
        return new ConnectionConfig(login, accountDomain, port, serviceName);
    }

}
