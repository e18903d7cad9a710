/*
 * A call-row holder that adds the strip where CallRenderer places the direction, time and duration
 * views.
 */
package unique.packagename.history.calls;

import android.widget.LinearLayout;

public final class CallViewHolder extends EventViewHolder {
	LinearLayout statesLayout;
}
