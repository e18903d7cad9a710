package unique.packagename.authentication;

import com.jalvatra.engine.SipEventHandler;
import com.jalvatra.sip.SipService2;

/**
 * Counterpart of SipStartListener: stops the SIP service for the activity when handed the service.
 */
final class SipStopListener
 implements SipEventHandler
 {

 final SipAuthenticatorActivity activity;

 SipStopListener( SipAuthenticatorActivity sipauthenticatoractivity )
 {
  activity = sipauthenticatoractivity;
 }
 @Override
 public final void onSipChanged( SipService2 sipservice2 )
 {
  sipservice2.removeListener( activity );
 }
}
