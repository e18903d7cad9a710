/*
 * ImageView that loads a sending animation and delivered and undelivered icons from resources in
 * every constructor, keeping them in public fields for callers to choose what to show.
 */
package unique.packagename.widget;

import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.widget.ImageView;

import joinexpress.app.R;

public class SendingProgressImageView extends ImageView {
	/**
	 * The view never sets these itself; callers pick one and display it.
	 */
	public AnimationDrawable sendingAnimation;
	public Drawable deliveredIcon;
	public Drawable undeliveredIcon;

	public SendingProgressImageView(Context context) {
		super(context);
		loadDrawables();
	}

	public SendingProgressImageView(Context context, AttributeSet attr) {
		super(context, attr);
		loadDrawables();
	}

	public SendingProgressImageView(Context context, AttributeSet attr,
			int defStyle) {
		super(context, attr, defStyle);
		loadDrawables();
	}

	private void loadDrawables() {
		// The cast requires anim_sending_progress to be an animation drawable; any other drawable
		// type throws ClassCastException during construction.
		sendingAnimation = (AnimationDrawable) getContext().getResources()
				.getDrawable(R.drawable.anim_sending_progress);
		deliveredIcon = getContext().getResources().getDrawable(
				R.drawable.ic_delivered);
		undeliveredIcon = getContext().getResources().getDrawable(
				R.drawable.ic_undelivered);
	}
}
