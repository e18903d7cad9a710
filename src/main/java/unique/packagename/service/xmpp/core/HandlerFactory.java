/*
 * Builds the XmppAccountHandler that will serve one given account.
 */
package unique.packagename.service.xmpp.core;

import unique.packagename.service.xmpp.Account2;

interface HandlerFactory {

    XmppAccountHandler createHandler(Account2 account);

}
