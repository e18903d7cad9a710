/*
 * Handles the dialpad's center button, which does one of three things depending on state. It
 * slides a hidden dialpad back into view, fills an empty number with the last called number, or
 * starts a call to the entered number. It shares dialpadVisible with InterceptorListener, which
 * hides the pad.
 */
package unique.packagename.dialer;

import android.database.Cursor;
import android.text.TextUtils;
import android.view.View;
import android.view.animation.TranslateAnimation;

import joinexpress.app.R;

import unique.packagename.call.CallActivity;
import com.jalvatra.provider.CallsContract;

final class CallButtonClickListener implements View.OnClickListener {
	
	final DialpadFragment fragment;

	CallButtonClickListener(final DialpadFragment parent) {
		fragment = parent;
	}

	@Override
	public final void onClick(View v) {
		if (fragment.dialpadVisible) {
			if (TextUtils.isEmpty(fragment.dialpad.getNumber())) {
				// With nothing typed, a press recalls the last number from the calls provider, and
				// an empty result sets an empty string. The next press then calls whatever was
				// filled in.
				Cursor c = fragment.getActivity().getContentResolver().query(CallsContract.lastCalledNumberUri, new String[] { "remote_number" }, null, null, null);
				boolean first = c.moveToFirst();
				String lastNumber = first ? c.getString(0) : "";
				c.close();
				fragment.dialpad.setNumber(lastNumber);
			}
			else 
			{
				fragment.startActivity(CallActivity.createCallIntent(fragment.getActivity(), null, fragment.dialpad.getNumber(), false));
			}
		} else if (!fragment.dialpadVisible) {
			// The animation starts one dialpad height below the pad's place and moves up to 0, so
			// the pad slides in from the bottom over 500 ms.
			TranslateAnimation animation = new TranslateAnimation(0, 0, fragment.dialpad.getHeight(), 0);
			animation.setDuration(500);
			fragment.dialpad.startAnimation(animation);
			fragment.dialpad.setVisibility(View.VISIBLE);
			fragment.dialpadVisible = true;
			fragment.dialpadCenterButton.setImageResource(R.drawable.j_call_big);
		}
	}
}
