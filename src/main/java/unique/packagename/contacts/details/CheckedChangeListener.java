/*
 * Handles check-state changes of a phone row's subscribe checkbox, including changes made through
 * setChecked, and reads that row's user.
 */
package unique.packagename.contacts.details;

import android.widget.CompoundButton;

final class CheckedChangeListener implements CompoundButton.OnCheckedChangeListener
{
    final PhoneRow row;

    CheckedChangeListener(PhoneRow phoneRow)
    {
        row = phoneRow;
    }

    @Override
    public final void onCheckedChanged(CompoundButton button, boolean isChecked)
    {
        String userId = row.uri.user;
    }
}
