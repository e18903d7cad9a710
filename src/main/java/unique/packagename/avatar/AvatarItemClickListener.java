/*
 * Converts a tapped avatar option into a pick_mode extra and hands it to the dialog's target
 * fragment as a RESULT_OK activity result, then dismisses the dialog.
 */
package unique.packagename.avatar;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import joinexpress.app.R;

final class AvatarItemClickListener
 implements android.widget.AdapterView.OnItemClickListener
{

 final AvatarPickerDialog dialog;

 AvatarItemClickListener( AvatarPickerDialog avatarpickerdialog )
 {
  dialog = avatarpickerdialog;
 }

 @Override
 public final void onItemClick( AdapterView adapterview, View view, int i, long l )
 {
  // Mode 1 is gallery, 2 is a new photo and 3 is removal; an unknown id sends the intent without
  // the extra.
  Intent intent = new Intent();
  // Item ids are the option string resource ids
  switch ( (int)l )
  {
   case R.string.myprofile_photo_from_galery:
    intent.putExtra( "pick_mode", 1 );
    break;

   case R.string.myprofile_photo_new:
    intent.putExtra( "pick_mode", 2 );
    break;

   case R.string.myprofile_photo_remove:
    intent.putExtra( "pick_mode", 3 );
    break;

   default:
    break;
  }
  // The dialog must have a target fragment set before it is shown, or this call fails.
  dialog.getTargetFragment().onActivityResult( dialog.getTargetRequestCode(), -1, intent );
  dialog.dismiss();
 }
}
