/*
 * EditText that gives up focus when Back reaches it before the input method, so leaving the
 * keyboard also clears focus from the field.
 */
package unique.packagename.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.widget.EditText;

public class DefocusableEditText extends EditText {

    public DefocusableEditText(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public DefocusableEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public DefocusableEditText(Context context) {
        super(context);
    }

    @Override
    public boolean onKeyPreIme(int keyCode, KeyEvent event) {
        //drop focus when Back is pressed
        if ( event.getKeyCode() == KeyEvent.KEYCODE_BACK) {
            super.clearFocus();
        }
        // Still passes the event on, so the input method's usual Back handling is kept.
        return super.onKeyPreIme(keyCode, event);
    }

}
