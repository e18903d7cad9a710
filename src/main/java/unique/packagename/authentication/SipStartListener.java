package unique.packagename.authentication;

import com.jalvatra.engine.SipEventHandler;
import com.jalvatra.sip.SipService2;

/**
 * Handler that starts the SIP service for the activity whenever onSipChanged hands it the service.
 */
final class SipStartListener
 implements SipEventHandler
 {

 final SipAuthenticatorActivity activity;

 SipStartListener( SipAuthenticatorActivity sipauthenticatoractivity )
 {
  activity = sipauthenticatoractivity;
 }
 @Override
 public final void onSipChanged( SipService2 sipservice2 )
 {
  sipservice2.addListener( activity );
 }
}
