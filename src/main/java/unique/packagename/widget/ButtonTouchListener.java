/*
 * Maps raw touch events on a Button to the owning ButtonBar's press start, cancel and release
 * steps.
 */
package unique.packagename.widget;

import android.view.MotionEvent;
import android.view.View;

final class ButtonTouchListener implements View.OnTouchListener {
    final ButtonBar owner;

    ButtonTouchListener(ButtonBar owner) {
        this.owner = owner;
    }

    @Override
    public final boolean onTouch(View view, MotionEvent motionEvent) {
        Button button = ((Button) view);
        // The codes are MotionEvent's DOWN (0), UP (1), CANCEL (3) and OUTSIDE (4); other actions,
        // such as MOVE, are ignored.
        switch (motionEvent.getAction()) {
            case 0:
                ButtonBar.startPress(button);
                break;
            case 3:
            case 4:
                ButtonBar.cancelPress(button);
                break;
            case 1:
                owner.endPress(button);
                break;
        }
        // Never consumes the event, so the button's own click and long-click handling still runs.
        return false;
    }
}
