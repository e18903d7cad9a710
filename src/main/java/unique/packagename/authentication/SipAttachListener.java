package unique.packagename.authentication;

import com.jalvatra.engine.SipEventHandler;
import com.jalvatra.sip.SipService2;

/**
 * Handler that adds the activity as listener to the SIP service whenever onSipChanged hands it
 * the service.
 */
final class SipAttachListener
 implements SipEventHandler
 {

 final SipAuthenticatorActivity activity;

 SipAttachListener( SipAuthenticatorActivity sipauthenticatoractivity )
 {
  activity = sipauthenticatoractivity;
 }
 @Override
 public final void onSipChanged( SipService2 sipservice2 )
 {
  sipservice2.addListener( activity );
 }
}
