/*
 * Creates one handler per account, each with its own ListenerHolder pointing at the shared
 * BroadcastAccountListener and a fresh ConnectionStateHandler. Facebook accounts get a
 * FacebookAccountHandler; every other account type gets a plain XmppAccountHandler.
 */
package unique.packagename.service.xmpp.core;

import unique.packagename.service.xmpp.Account2;
import unique.packagename.service.xmpp.connection.ConnectionStateHandler;
import unique.packagename.service.xmpp.facebook.FacebookAccountHandler;

final class XmppAccountHandlerFactory
implements HandlerFactory
{

    private BroadcastAccountListener registry;
    
    public XmppAccountHandlerFactory(BroadcastAccountListener registry)
    {
        this.registry = registry;
    }
    
    @Override
    public XmppAccountHandler createHandler(Account2 account)
    {
        // Each handler gets its own holder, but all holders point at the same registry, so one set
        // of listeners receives events from every account.
        ListenerHolder listenerHolder = new ListenerHolder();
        listenerHolder.setListener(this.registry);
        ConnectionStateHandler connectionStateHandler = new ConnectionStateHandler();
        XmppAccountHandler result = null;
        switch(account.accountType)
        {
            case FACEBOOK:
                result = new FacebookAccountHandler(account, connectionStateHandler, listenerHolder);
                break;
            default:
                result = new XmppAccountHandler(account, connectionStateHandler, listenerHolder);
        }
        return result;
    }
}
