/*
 * Opens the avatar picker dialog when the avatar is clicked. The profile edit fragment is set as
 * the dialog's target with request code 1, so the chosen pick mode returns through that fragment's
 * onActivityResult.
 */
package unique.packagename.myprofile;

import android.view.View;

import unique.packagename.avatar.AvatarPickerDialog;

final class AvatarClickListener implements
        View.OnClickListener {

    final MyProfileEditFragment fragment;

    AvatarClickListener(MyProfileEditFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onClick(View view) {
        AvatarPickerDialog picker = new AvatarPickerDialog();

        picker.setTargetFragment(fragment, 1);

        picker.show(fragment.getActivity()
                .getSupportFragmentManager(), "dialog_picker");
    }

}
