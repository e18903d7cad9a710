package unique.packagename.service.xmpp.core;

/**
 * Per-account state kept in XmppManager.connectionStates.
 */
public enum ConnectionState {
    DISCONNECTED,
    CONNECTION_ERROR,
    CONNECTING,
    AUTHENTICATING,
    CONNECTED
}
