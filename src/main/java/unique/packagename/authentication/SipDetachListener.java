package unique.packagename.authentication;

import com.jalvatra.engine.SipEventHandler;
import com.jalvatra.sip.SipService2;

/**
 * Counterpart of SipAttachListener: removes the activity as listener from the SIP service when
 * handed the service.
 */
final class SipDetachListener
 implements SipEventHandler
 {

 final SipAuthenticatorActivity activity;

 SipDetachListener( SipAuthenticatorActivity sipauthenticatoractivity )
 {
  activity = sipauthenticatoractivity;
 }
 @Override
 public final void onSipChanged( SipService2 sipservice2 )
 {
  sipservice2.removeListener( activity );
 }
}
