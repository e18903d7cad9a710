/*
 * Button with touch feedback used by ButtonBar: playFeedback vibrates through a vibrator shared by
 * every instance and plays a sound when a subclass supplies a SoundPool. It centers an icon-only
 * button's compound drawable, and carries the releaseCancelled mark that ButtonBar checks to
 * decide whether a touch-up counts as a release.
 */
package unique.packagename.widget;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.media.SoundPool;
import android.os.Vibrator;
import android.util.AttributeSet;

public class Button extends android.widget.Button {
	/**
	 * Static, so one setVibrator call serves every Button; while it is null, vibrate() does
	 * nothing.
	 */
	private static Vibrator vibrator;
	/**
	 * -1 means no sound; playFeedback only plays ids that are 0 or greater.
	 */
	private int soundIndex = -1;

	/**
	 * Package-private so ButtonBar can read it; cancelRelease sets it and playFeedback clears it.
	 */
	boolean releaseCancelled;

	public Button(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	public Button(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public Button(Context context) {
		super(context);
	}

	@Override
	protected void onSizeChanged(int w, int h, int oldw, int oldh) {
		super.onSizeChanged(w, h, oldw, oldh);

		Drawable[] drawables = getCompoundDrawables();

		// Only for buttons with no text; the left drawable wins over the right one. Example: w=100
		// and an icon 40 wide give left padding (100-40)/2 = 30, centering the icon.
		if (drawables[0] != null && length() <= 0) {
			setPadding((w - drawables[0].getIntrinsicWidth()) / 2,
					getPaddingTop(), getPaddingRight(), getPaddingBottom());
		} else if (drawables[2] != null && length() <= 0) {
			setPadding(getPaddingLeft(), getPaddingTop(),
					(w - drawables[2].getIntrinsicWidth()) / 2,
					getPaddingBottom());
		}

	}

	public void setSoundIndex(int res) {
		this.soundIndex = res;
	}

	public final void vibrate() {
		Vibrator vibrator = getVibrator();
		if (vibrator != null) {
			vibrator.vibrate(getVibrationTime());
		}
	}

	public void playFeedback() {
		// Clears the cancel mark set by cancelRelease, so each new touch starts uncancelled.
		releaseCancelled = false;
		vibrate();
		SoundPool soundPool = getSoundPool();
		if (soundPool != null && soundIndex >= 0) {
			// Full volume on both channels, priority 1, no loop, normal rate.
			soundPool.play(soundIndex, 1.0f, 1.0f, 1, 0, 1f);
		}
	}

	/**
	 * Does nothing here; subclasses override it to act on a completed press.
	 */
	public void onRelease() {

	}

	public void cancelRelease() {
		releaseCancelled = true;
	}

	public boolean canLongPress() {
		// Returning false tells ButtonBar.handleLongClick not to consume the long click.
		return false;
	}

	public static void setVibrator(Vibrator vibrator) {
		Button.vibrator = vibrator;
	}

	public Vibrator getVibrator() {
		return vibrator;
	}

	public int getVibrationTime() {
		return 30;
	}

	public SoundPool getSoundPool() {
		// Returns null, so the base class never plays a sound unless a subclass overrides this.
		return null;
	}
	
	@Override
	public void onDetachedFromWindow() {
		super.onDetachedFromWindow();
		// Drops the listeners so a detached button no longer holds references to its bar or other
		// handlers.
		setOnTouchListener(null);
		setOnClickListener(null);
		setOnLongClickListener(null);
	}
}
