package unique.packagename.util;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import unique.packagename.UiApplication;

/**
 * Shows a dialog from code that has no activity of its own: show starts this activity, which
 * shows the dialog that the creator builds and finishes when it is dismissed.
 */
public final class GlobalDialogActivity extends Activity implements DialogInterface.OnDismissListener {
	private static DialogCreator pending;
	private DialogCreator creator;
	private Dialog dialog;

	public static void show(DialogCreator creator) {
		pending = creator;
		Context context = UiApplication.getContext();
		Intent intent = new Intent(context, GlobalDialogActivity.class);
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		context.startActivity(intent);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		creator = (DialogCreator) getLastNonConfigurationInstance();
		if (creator == null) {
			creator = pending;
			pending = null;
		}
		if (creator == null) {
			finish();
			return;
		}
		dialog = creator.create(this);
		dialog.setOnDismissListener(this);
		dialog.show();
	}

	@Override
	public Object onRetainNonConfigurationInstance() {
		return creator;
	}

	@Override
	protected void onDestroy() {
		if (dialog != null) {
			dialog.setOnDismissListener(null);
			dialog.dismiss();
			dialog = null;
		}
		super.onDestroy();
	}

	@Override
	public void onDismiss(DialogInterface dialog) {
		finish();
	}
}
