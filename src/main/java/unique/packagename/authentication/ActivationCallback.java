/*
 * Turns the result of an asynchronous account-manager activation into a UI action on the owning
 * OperatorCodeFragment. An auth token in the result Bundle, or a status of 1, moves the fragment
 * on to SIP sign-in. Other known status codes show a specific message, and a failed future shows a
 * generic activation error.
 */
package unique.packagename.authentication;

import android.accounts.AccountManagerCallback;
import android.accounts.AccountManagerFuture;
import android.accounts.AuthenticatorException;
import android.accounts.OperationCanceledException;
import android.os.Bundle;
import android.util.Log;

import java.io.IOException;

import joinexpress.app.R;

final class ActivationCallback implements AccountManagerCallback
{

   final OperatorCodeFragment owner;

   ActivationCallback( OperatorCodeFragment f )
   {
    owner = f;
   }


   @Override
   public final void run( AccountManagerFuture future )
   {
    try
    {
     // The callback runs once the future has completed, so getResult returns the Bundle or throws
     // one of the three exceptions handled below.
     Bundle bundle = (Bundle) future.getResult();
     if ( bundle.getString( "authtoken" ) != null )
     {
      owner.openSipAuthenticator();
     }
     else
     {
      switch ( bundle.getInt( "status" ) )
      {
       case 1:
        owner.openSipAuthenticator();
        break;

       // Status codes other than 1 through 6 leave the screen unchanged.
       default:
        break;

       case 2:
        owner.showStatus( R.string.toast_serial_incorrect_op );
        break;

       case 6:
        owner.showStatus( R.string.toast_serial_limit_reached );
        break;

       case 5:
        owner.showStatus( R.string.internet_not_available );
        break;

       case 4:
        owner.showStatus( R.string.serial_input_miss );
        break;

       case 3:
        owner.showStatus( R.string.regstate_server_error );
        break;
      }
     }
    }
    catch ( OperationCanceledException e )
    {
     owner.showStatus( R.string.toast_cannot_activate );
     Log.e( "OperatorCodeFragment", "", e );
    }
    catch ( IOException e )
    {
     owner.showStatus( R.string.toast_cannot_activate );
     Log.e( "OperatorCodeFragment", "", e );
    }
    catch ( AuthenticatorException e )
    {
     owner.showStatus( R.string.toast_cannot_activate );
     Log.e( "OperatorCodeFragment", "", e );
    }
   }
}
