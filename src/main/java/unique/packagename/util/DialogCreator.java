package unique.packagename.util;

import android.app.Dialog;
import android.content.Context;

/**
 * Builds a dialog for GlobalDialogActivity to show.
 */
public interface DialogCreator {
	Dialog create(Context context);
}
