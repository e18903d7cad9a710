/*
 * Clears the sign-in fragment's status message after any edit to the login or password field, so
 * an earlier registration result does not stay on screen. The other two TextWatcher callbacks do
 * nothing.
 */
package unique.packagename.authentication;

import android.text.Editable;
import android.text.TextWatcher;

final class StatusClearingWatcher implements TextWatcher
{

 final SignInFragment fragment;

 StatusClearingWatcher( SignInFragment signinfragment )
 {
  fragment = signinfragment;
 }

 @Override
 public final void afterTextChanged( Editable editable )
 {
  fragment.registrationStatus.setText( "" );
 }

 @Override
 public final void beforeTextChanged( CharSequence charsequence, int i, int j, int k )
 {
 }

 @Override
 public final void onTextChanged( CharSequence charsequence, int i, int j, int k )
 {
 }
}
