/*
 * Lists the avatar photo options of AvatarPickerDialog as localized strings, one per simple list
 * row.
 */
package unique.packagename.avatar;

import android.widget.ArrayAdapter;

final class AvatarAdapter extends ArrayAdapter
{

 final AvatarPickerDialog dialog;

 public AvatarAdapter( AvatarPickerDialog avatarpickerdialog )
 {
  super( avatarpickerdialog.getActivity(), android.R.layout.simple_list_item_1 );
  dialog = avatarpickerdialog;
 }

 @Override
 public final int getCount()
 {
  return AvatarPickerDialog.photoOptions.length;
 }

 @Override
 public final Object getItem( int i )
 {
  return dialog.getString( AvatarPickerDialog.photoOptions[i] );
 }

 @Override
 public final long getItemId( int i )
 {
  // The id is the option's string resource id, which AvatarItemClickListener switches on to choose
  // the mode.
  return (long)AvatarPickerDialog.photoOptions[i];
 }
}
