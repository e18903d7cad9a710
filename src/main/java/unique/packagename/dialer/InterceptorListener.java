/*
 * Hides the dialpad when a touch is intercepted on the list frame. It slides the pad down by its
 * own height over 500 ms, marks it hidden and shows the dialpad icon on the center button, which
 * CallButtonClickListener then uses to bring it back.
 */
package unique.packagename.dialer;

import android.view.View;
import android.view.animation.TranslateAnimation;

import joinexpress.app.R;

import unique.packagename.dialer.widget.TouchInterceptor;

final class InterceptorListener implements TouchInterceptor {
	final DialpadFragment fragment;

	InterceptorListener(DialpadFragment frag) {
		this.fragment = frag;
	}

	@Override
	public final void onTouchIntercepted() {
		// Does nothing when the pad is already hidden, so repeated touches don't replay the
		// animation.
		if (fragment.dialpadVisible) {
			TranslateAnimation animation = new TranslateAnimation(0, 0, 0, fragment.dialpad.getHeight());
			animation.setDuration(500);
			fragment.dialpad.startAnimation(animation);
			fragment.dialpad.setVisibility(View.GONE);
			fragment.dialpadVisible = false;
			fragment.dialpadCenterButton.setImageResource(R.drawable.ic_dialpad_big);
		}
	}
}
