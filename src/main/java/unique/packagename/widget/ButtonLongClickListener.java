/*
 * Forwards a long click on a Button to its ButtonBar, which decides whether it is consumed.
 */
package unique.packagename.widget;

import android.view.View;

final class ButtonLongClickListener implements View.OnLongClickListener {
    final ButtonBar owner;

    ButtonLongClickListener(ButtonBar owner) {
        this.owner = owner;
    }

    @Override
    public final boolean onLongClick(View view) {
        return owner.handleLongClick(((Button) view));
    }
}
