/*
 * Button bar whose layout and button ids come from an optional BottomBarHandler; without one it
 * inflates R.layout.bottom_bar and wires no buttons.
 */
package unique.packagename.widget;

import android.content.Context;
import android.util.AttributeSet;

import joinexpress.app.R;

public class BottomBar extends ButtonBar {
	private BottomBarHandler handler;

	public BottomBar(Context context, AttributeSet attrs)
	{
		super(context, attrs);
	}

	public BottomBar(Context context)
	{
		super(context);
	}
	
	@Override
	protected final void endPress(Button button) {
		// Unlike ButtonBar.endPress, calls onRelease without checking releaseCancelled.
		button.onRelease();
	}

	@Override
	public final void inflateLayout() {
		super.inflateLayout();
	}

	@Override
	public int getLayoutId() {
		// The ButtonBar constructor calls this before any handler can be set, so the default
		// layout is always inflated first.
		return  handler != null ? handler.getLayoutId() : R.layout.bottom_bar;
	}

	@Override
	public int[] getButtonsIds() {
		return handler != null ? handler.getButtonsIds() : null;
	}
	
	public void setEventHandler(BottomBarHandler eventHandler) {
		handler = eventHandler;
		// Re-inflates so the handler's layout and button ids replace the default ones.
		super.inflateLayout();
	}
	
	@Override
	public void onDetachedFromWindow() {
		super.onDetachedFromWindow();
		// After detach, a later inflateLayout falls back to the default layout with no buttons.
		handler = null;
	}

}
