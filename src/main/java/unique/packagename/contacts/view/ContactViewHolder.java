package unique.packagename.contacts.view;

import android.widget.ImageView;
import android.widget.TextView;

/**
 * Made once per row in newView and kept as the view's tag for bindView to read back.
 */
final class ContactViewHolder {
    TextView nameView;
    TextView descriptionView;
    ImageView avatarView;
    final ContactsCursorAdapter adapter;

    /**
     * Simple ViewHolder pattern that keeps references to {@link TextView} and
     * {@link ImageView} to be re used by our {@link ListView} instead of
     * calling {@link LinearLayout#findViewById(int)} repeatedly.
     */
    ContactViewHolder(final ContactsCursorAdapter adapter) {
        this.adapter = adapter;
    }
}
