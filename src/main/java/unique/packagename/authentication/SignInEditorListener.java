/*
 * Triggers a login attempt from the password field's keyboard action.
 */
package unique.packagename.authentication;

import android.view.KeyEvent;
import android.widget.TextView;

import joinexpress.app.R;

final class SignInEditorListener
 implements android.widget.TextView.OnEditorActionListener
 {

 final SignInFragment fragment;

 SignInEditorListener( SignInFragment signinfragment )
 {
  fragment = signinfragment;
 }
 @Override
 public final boolean onEditorAction( TextView textview, int i, KeyEvent keyevent )
 {
  // Action id 0 is EditorInfo.IME_NULL, which is sent for an Enter key. Returning true consumes
  // the action; other actions fall through to default handling.
  if ( i == R.id.login || i == 0 )
  {
   SignInFragment.attemptLogin( fragment );
   return true;
  } else
  {
   return false;
  }
 }
}
