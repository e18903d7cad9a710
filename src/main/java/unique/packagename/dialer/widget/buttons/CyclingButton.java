package unique.packagename.dialer.widget.buttons;

import android.content.Context;
import android.media.SoundPool;
import android.text.Editable;
import android.util.AttributeSet;
import android.widget.EditText;

import unique.packagename.widget.Button;

/**
 * A dialpad key with a list of characters. A tap types the first one at the cursor; a long press
 * types the second, and further long presses cycle through the rest, so "0" gives "+" and "-".
 * The key sound pool is shared by all keys.
 */
public class CyclingButton extends Button {
	private static SoundPool soundPool;

	private EditText textView;
	private String[] characters = new String[0];

	public CyclingButton(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public static void setSoundPool(SoundPool pool) {
		soundPool = pool;
	}

	@Override
	public SoundPool getSoundPool() {
		return soundPool;
	}

	public void setTextView(EditText textView) {
		this.textView = textView;
	}

	public void setCharacters(String[] characters) {
		this.characters = characters;
	}

	@Override
	public void onRelease() {
		if (characters.length > 0) {
			type(characters[0], 0);
		}
	}

	@Override
	public boolean canLongPress() {
		if (characters.length < 2) {
			return false;
		}
		// The release of this press types nothing more.
		cancelRelease();
		int end = Math.max(textView.getSelectionEnd(), 0);
		String previous = end > 0 ? textView.getText().subSequence(end - 1, end).toString() : "";
		for (int i = 1; i < characters.length; i++) {
			if (characters[i].equals(previous)) {
				type(characters[i % (characters.length - 1) + 1], 1);
				return true;
			}
		}
		type(characters[1], 0);
		return true;
	}

	/**
	 * Types text over the selection, also taking back the replaced characters before it.
	 */
	private void type(String text, int replaced) {
		Editable editable = textView.getText();
		int start = Math.max(Math.min(textView.getSelectionStart(), textView.getSelectionEnd()), 0);
		int end = Math.max(Math.max(textView.getSelectionStart(), textView.getSelectionEnd()), 0);
		editable.replace(start - replaced, end, text);
	}
}
