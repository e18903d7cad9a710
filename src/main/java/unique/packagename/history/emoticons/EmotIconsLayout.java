/*
 * A RelativeLayout for the emoticon picker that reports the picker content layout resource and
 * stores the listener to be told when an emoticon is picked.
 */
package unique.packagename.history.emoticons;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

import joinexpress.app.R;

/**
 * Layout for the emoticon picker, holding a listener for picked emoticons.
 */
public final class EmotIconsLayout extends RelativeLayout {
	private EmotIconPickedListener listener;

	public EmotIconsLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	protected final int getContentLayoutId() {
		return R.layout.messages_emot_icons_picker;
	}

	public final void setEmotIconPickedListener(EmotIconPickedListener listener) {
		this.listener = listener;
	}
}
