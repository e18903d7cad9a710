/*
 * Dialog that lists three avatar photo options and reports the chosen one to its target fragment
 * through AvatarItemClickListener.
 */
package unique.packagename.avatar;

import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import joinexpress.app.R;

public final class AvatarPickerDialog extends DialogFragment
{

 /**
  * The array order sets the list order; the adapter reads this array for its count, labels and
  * ids.
  */
 static final int photoOptions[] = {
  R.string.myprofile_photo_new, R.string.myprofile_photo_from_galery, R.string.myprofile_photo_remove
 };

 @Override
 public final View onCreateView( LayoutInflater layoutinflater, ViewGroup viewgroup, Bundle bundle )
 {
  // Feature 1 is Window.FEATURE_NO_TITLE, and it must be requested before the content is set.
  getDialog().getWindow().requestFeature( 1 );
  View view = layoutinflater.inflate( R.layout.avatar_dialog_picker, viewgroup );
  ListView listview = (ListView)view.findViewById( android.R.id.list );
  listview.setAdapter( new AvatarAdapter( this ) );
  listview.setOnItemClickListener( new AvatarItemClickListener( this ) );
  return view;
 }

}
