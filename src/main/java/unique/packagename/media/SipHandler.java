/*
 * Gives the SIP media layer a MediaState that keeps the factory that created it.
 */
package unique.packagename.media;

final class SipHandler implements com.jalvatra.sip.media.MediaState {
    final SipHandlerFactory factory;

    SipHandler(SipHandlerFactory factory) {
        this.factory = factory;
    }
}
