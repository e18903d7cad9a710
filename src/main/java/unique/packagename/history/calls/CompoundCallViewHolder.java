/*
 * A holder for grouped call rows that records the renderer which created it, next to the strip
 * CompoundCallRenderer refills on each bind.
 */
package unique.packagename.history.calls;

import android.widget.LinearLayout;

public final class CompoundCallViewHolder extends EventViewHolder {
	public CompoundCallViewHolder(CompoundCallRenderer compoundCallRenderer) {
		this.owner = compoundCallRenderer;
	}

	final CompoundCallRenderer owner;
	LinearLayout statesLayout;
}
