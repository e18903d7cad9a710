/*
 * Holds the two avatar listeners together with their shared PepManager and ConnectionPair.
 */
package unique.packagename.service.xmpp.pep;

public final class AvatarListeners {
    AvatarMetadataListener metadataListener;
    AvatarDataListener dataListener;
    PepManager pepManager;
    ConnectionPair connection;
}
