/*
 * Applies a SIP registration status code to the sign-in activity. A code of 200 opens the splash
 * screen and finishes the activity with RESULT_OK, and -1 is ignored. Any other code removes the
 * progress entry, wipes the stored user name and password, and shows a message in the sign-in
 * fragment's status text.
 */
package unique.packagename.authentication;

import android.content.Intent;

import com.jalvatra.settings.AccountSettings2;
import com.jalvatra.settings.SettingsSource;

import joinexpress.app.R;

import unique.packagename.dialer.SplashActivity;

final class RegistrationResultTask
 implements Runnable
{

 final SipAuthenticatorActivity activity;
 final int statusCode;

 RegistrationResultTask( SipAuthenticatorActivity sipauthenticatoractivity, int i )
 {
  activity = sipauthenticatoractivity;
  statusCode = i;
 }

 @Override
 public final void run()
 {
  switch ( statusCode )
  {
   case -1:
    break;

   case 200:
   {
    Intent intent = new Intent( activity, SplashActivity.class );
    activity.startActivity( intent );
    activity.setResult( -1 );
    activity.finish();
    break;
   }

   default:
   {
    // Flag 1 is POP_BACK_STACK_INCLUSIVE, so the "progress" entry itself is popped along with any
    // entries above it.
    activity.getSupportFragmentManager().popBackStack( "progress", 1 );
    // Clear the stored credentials after a failed registration
    AccountSettings2 settings = activity.accountStore.getDefaultSettings();
    if ( settings != null )
    {
     SettingsSource source = settings.edit();
     source.setUserName( "" );
     source.setPassword( "" );
     source.commit();
    }
    SignInFragment signinfragment = activity.registrationFragment;
    int i = statusCode;
    switch ( i )
    {
     // Code 0 clears the message, 403 and 503 get their own text, and any other code is shown as a
     // raw number.
     case 0:
      signinfragment.registrationStatus.setText( "" );
      return;

     case 403:
      signinfragment.registrationStatus.setText( R.string.regstate_authentification_error );
      return;

     case 503:
      signinfragment.registrationStatus.setText( R.string.regstate_server_error );
      return;

     default:
      signinfragment.registrationStatus.setText( "Unknown error with code:" + i );
      return;
    }
   }
  }
 }
}
