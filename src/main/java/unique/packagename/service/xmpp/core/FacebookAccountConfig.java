package unique.packagename.service.xmpp.core;

final class FacebookAccountConfig extends ConnectionConfig {

    public FacebookAccountConfig(String host, String serviceName, int port,
            String resource) {
        super(host, serviceName, port, resource);
    }
    
    /**
     * Always connects to this fixed host and ignores the host passed in.
     */
    @Override
    public final String getHost() {
        return "chat.facebook.com";
    }
}
