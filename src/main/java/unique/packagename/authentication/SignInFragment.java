/*
 * Shows the login and password form for SipAuthenticatorActivity and saves valid credentials into
 * the SIP account settings. The sign-in button and the password field's keyboard action both call
 * attemptLogin. It validates the trimmed inputs, flags invalid fields and, when both pass, hides
 * the keyboard and commits the user name and password. Editing either field clears the status
 * line, and RegistrationResultTask later writes the registration outcome into that same view.
 */
package unique.packagename.authentication;

import android.app.Activity;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.jalvatra.accounts.AccountManager2;
import com.jalvatra.accounts.AccountManagerLocator;
import com.jalvatra.accounts.SipAccount;
import com.jalvatra.settings.AccountSettings2;
import com.jalvatra.settings.SettingsSource;

import joinexpress.app.R;

public final class SignInFragment extends Fragment
{

 private SipAuthenticatorActivity activity;
 EditText loginField;
 String login;
 String password;
 EditText passwordField;
 TextView registrationStatus;
 private TextWatcher textWatcher;

 public SignInFragment()
 {
  textWatcher = new StatusClearingWatcher( this );
 }

 /**
  * Called by both listener classes. It reads the view fields, so onCreateView must have run first.
  */
 static void attemptLogin( SignInFragment signinfragment )
 {
  View focusView = null;
  boolean flag;
  signinfragment.loginField.setError( null );
  signinfragment.passwordField.setError( null );
  signinfragment.registrationStatus.setText( "" );
  signinfragment.login = signinfragment.loginField.getText().toString().trim();
  signinfragment.password = signinfragment.passwordField.getText().toString().trim();
  // The password must be non-empty and at least 4 characters after trimming, so "abc" fails while
  // "abcd" passes.
  if ( TextUtils.isEmpty( signinfragment.password ) )
  {
   signinfragment.passwordField.setError( signinfragment.getString( R.string.error_field_required ) );
   focusView = signinfragment.passwordField;
   flag = true;
  } else
  if ( signinfragment.password.length() < 4 )
  {
   signinfragment.passwordField.setError( signinfragment.getString( R.string.error_invalid_password ) );
   focusView = signinfragment.passwordField;
   flag = true;
  } else
  {
   flag = false;
  }
  // The login is checked last, so when both fields fail the focus lands on the login field, though
  // both fields still show their errors.
  if ( TextUtils.isEmpty( signinfragment.login ) )
  {
   signinfragment.loginField.setError( signinfragment.getString( R.string.error_field_required ) );
   focusView = signinfragment.loginField;
   flag = true;
  }
  if ( flag )
  {
   focusView.requestFocus();
  } else
  {
   ( (InputMethodManager)signinfragment.getActivity().getSystemService( "input_method" ) ).hideSoftInputFromWindow( signinfragment.passwordField.getWindowToken(), 0 );
   AccountManager2 manager = AccountManagerLocator.getManager();
   AccountSettings2 settings;
   // Credentials go to the default account. If no default is set they go to the first account, and
   // if there are no accounts they go to a newly created one.
   if ( manager.hasAccounts() )
   {
    settings = manager.getDefaultSettings();
    if ( settings == null )
    {
     settings = manager.getSettings( (SipAccount)manager.getAccounts().get(0) );
    }
   } else
   {
    settings = manager.getSettings( manager.createAccount( false ) );
   }
   // A null settings object skips the save without any message.
   if ( settings != null )
   {
    SettingsSource settingssource = settings.edit();
    settingssource.setUserName( signinfragment.login );
    settingssource.setPassword( signinfragment.password );
    settingssource.commit();
   }
  }
 }

 @Override
 public final View onCreateView( LayoutInflater layoutinflater, ViewGroup viewgroup, Bundle bundle )
 {
  super.onCreate( bundle );
  // The layout is inflated without a parent, so its root layout parameters are not applied.
  View view = layoutinflater.inflate( R.layout.sip_auth_fragment, null );
  loginField = (EditText)view.findViewById( R.id.login );
  loginField.addTextChangedListener( textWatcher );
  passwordField = (EditText)view.findViewById( R.id.password );
  passwordField.addTextChangedListener( textWatcher );
  passwordField.setOnEditorActionListener( new SignInEditorListener( this ) );
  registrationStatus = (TextView)view.findViewById( R.id.registration_status );
  ( (Button)view.findViewById( R.id.sign_in_button ) ).setOnClickListener( new SignInClickListener2( this ) );
  return view;
 }

 @Override
 public final void onAttach( Activity activity1 )
 {
  super.onAttach( activity1 );
  try
  {
   // The host must be a SipAuthenticatorActivity; any other activity fails here with a message
   // naming it.
   activity = (SipAuthenticatorActivity)activity1;
   return;
  }
  catch ( ClassCastException e )
  {
   throw new ClassCastException( activity1.toString() + " must be SipAuthenticatorActivity" );
  }
 }
}
