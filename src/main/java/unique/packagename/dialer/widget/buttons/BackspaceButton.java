package unique.packagename.dialer.widget.buttons;

import android.content.Context;
import android.text.Editable;
import android.util.AttributeSet;
import android.widget.EditText;

import unique.packagename.widget.Button;

/**
 * Deletes the selection, or the character before the cursor, of the number field.
 */
public class BackspaceButton extends Button {
	private EditText textView;

	public BackspaceButton(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setTextView(EditText textView) {
		this.textView = textView;
	}

	@Override
	public void onRelease() {
		Editable editable = textView.getText();
		int start = Math.max(Math.min(textView.getSelectionStart(), textView.getSelectionEnd()), 0);
		int end = Math.max(Math.max(textView.getSelectionStart(), textView.getSelectionEnd()), 0);
		if (start != end) {
			editable.delete(start, end);
		} else if (start > 0) {
			editable.delete(start - 1, start);
		}
	}
}
