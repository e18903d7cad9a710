/*
 * Toggles a phone row's subscribe checkbox when the layout around it is clicked, then reads the
 * new state and the row's user.
 */
package unique.packagename.contacts.details;

import android.view.View;
import android.widget.CheckBox;

final class CheckBoxClickListener implements View.OnClickListener
{
    final CheckBox checkBox;
    final PhoneRow row;

    CheckBoxClickListener( PhoneRow phoneRow, CheckBox checkBox )
    {
        row = phoneRow;
        this.checkBox = checkBox;
    }

    @Override
    public final void onClick(View clickedView)
    {
        checkBox.setChecked(!checkBox.isChecked());
        boolean subscribe = checkBox.isChecked();
        String userId = row.uri.user;

    }
}
