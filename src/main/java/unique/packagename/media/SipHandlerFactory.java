/*
 * Supplies MediaState objects to the SIP media layer; every getState call builds a new SipHandler
 * bound to this factory.
 */
package unique.packagename.media;

import com.jalvatra.sip.media.MediaState;

public final class SipHandlerFactory implements com.jalvatra.sip.media.MediaStateProvider {

    @Override
    public final MediaState getState() {
        return new SipHandler(this);
    }
}
