/*
 * Runs SignInFragment.attemptLogin for its fragment when the sign-in button is clicked, the same
 * path the password field's keyboard action takes.
 */
package unique.packagename.authentication;

import android.view.View;

final class SignInClickListener2
 implements android.view.View.OnClickListener
 {

 final SignInFragment fragment;

 SignInClickListener2( SignInFragment signinfragment )
 {
  fragment = signinfragment;
 }

 @Override
 public final void onClick( View view )
 {
  SignInFragment.attemptLogin( fragment );
 }
}
