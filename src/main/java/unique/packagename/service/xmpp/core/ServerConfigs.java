/*
 * Maps a domain to its ServerConfig so an account's connection settings come from the
 * provider-specific class. The static initializer fills the map once with the Google and Facebook
 * entries, and createConfig falls back to a plain ServerConfig for any other domain, null
 * included.
 */
package unique.packagename.service.xmpp.core;

import java.util.HashMap;
import java.util.Map;

public final class ServerConfigs
{
    private static final Map configs;
    private static final ServerConfig defaultConfig = new ServerConfig();

    static 
    {
        configs = new HashMap();
        registerConfigs();
    }

    private static void registerConfigs()
    {
        ServerConfig configsarr[] = new ServerConfig[] {
                new GoogleServerConfig(), 
                new FacebookServerConfig()
                };
        for(int i = 0; i < configsarr.length; i++)
        {
            ServerConfig config = configsarr[i];
            Map _tmp = configs;
            // Keys come from getDomain, so gmail.com and facebook.com; a later config returning
            // the same domain would replace the earlier one.
            String domain = config.getDomain();
            _tmp.put(domain, config);
        }

    }

    public static ConnectionConfig createConfig(String login, String domain, int port, String serviceName)
    {
        ServerConfig config = (ServerConfig)configs.get(domain);
        if(config != null)
        {
        } else
        {
            config = defaultConfig;
        }
        return config.createConnectionConfig(login, domain, port, serviceName);
    }
}
