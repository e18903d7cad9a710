/*
 * Horizontal bar that inflates a layout chosen by subclasses and wires each listed Button to one
 * shared touch listener and one shared long-click listener. Touch events flow from
 * ButtonTouchListener into startPress, cancelPress and endPress, which drive a button's feedback,
 * cancel mark and onRelease. Inflation runs in the constructor and can be repeated; each run
 * unbinds the previous buttons before binding the new ones, and detaching unbinds them too.
 */
package unique.packagename.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.LinearLayout;

public abstract class ButtonBar extends LinearLayout {

    private Button[] buttons;

    /**
     * A single listener instance serves every button in the bar.
     */
    private OnTouchListener touchListener = new ButtonTouchListener(this);
    private OnLongClickListener longClickListener = new ButtonLongClickListener(this);

    public ButtonBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Runs during construction, before subclass fields are initialized, so getLayoutId and
        // getButtonsIds must work with those fields still at their defaults.
        inflateLayout();
    }

    public ButtonBar(Context context) {
        super(context);
        inflateLayout();
    }

    public void inflateLayout() {
        int layoutId;
        // A layout id of 0 skips inflation and leaves the current children and buttons as they
        // are.
        if ((layoutId = getLayoutId()) != 0) {
            removeAllViewsInLayout();
            LayoutInflater.from(getContext()).inflate(layoutId, this);
            // Clears listeners on the buttons from the previous inflation, which were already
            // removed from the layout above.
            unbindButtons();

            int[] ids = getButtonsIds();

            if (ids != null) {
                buttons = new Button[ids.length];

                for (int i = 0; i < ids.length; i++) {
                    // Each id must resolve to this package's Button; a missing id gives null and
                    // the listener calls below fail, and another view type fails the cast.
                    Button button = (Button) findViewById(ids[i]);
                    buttons[i] = button;
                    button.setOnTouchListener(touchListener);
                    button.setOnLongClickListener(longClickListener);
                }
            }
        }
    }

    public abstract int getLayoutId();

    public abstract int[] getButtonsIds();

    @Override
    public void onDetachedFromWindow() {
        unbindButtons();
        super.onDetachedFromWindow();
    }

    private void unbindButtons() {
        if (buttons != null) {
            for (Button button : buttons) {
                button.setOnTouchListener(null);
                button.setOnLongClickListener(null);
            }
            buttons = null;
        }
    }

    protected static void startPress(Button button) {
        button.playFeedback();
    }

    protected void endPress(Button button) {
        // releaseCancelled is set by cancelPress and cleared through startPress, so a cancelled
        // touch never reaches onRelease.
        if (!button.releaseCancelled) {
            button.onRelease();
        }
    }

    protected static void cancelPress(Button button) {
        button.cancelRelease();
    }


    public boolean handleLongClick(Button button) {
        // The result decides whether the long click is consumed.
        return button.canLongPress();
    }

    public final Button findButton(int id) {
        return (Button) findViewById(id);
    }
}
