/*
 * Positive-button handler of the logout confirmation dialog; confirming starts a LogoutTask for
 * the settings fragment that built the dialog.
 */
package unique.packagename.settings;

import android.content.DialogInterface;

final class LogoutClickListener implements DialogInterface.OnClickListener {
  final SettingsFragment fragment;

  LogoutClickListener(SettingsFragment settingsFragment) {
    this.fragment = settingsFragment;
  }

  @Override
  public final void onClick(DialogInterface dialog, int which) {
    (new LogoutTask(fragment, (byte) 0)).execute(new Void[] {});
  }
}
