/*
 * Caches a phone row's child views so a recycled row can be rebound without searching its layout
 * again. PhoneRow stores one in each inflated view's tag.
 */
package unique.packagename.contacts.details;

import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

public final class ViewHolder
{
    public TextView typeView;
    public TextView numberView;
    public ImageView presenceView;
    public ImageButton callButton, messageButton, videoButton;
    public CheckBox subscribeCheckBox;
    public LinearLayout subscribeLayout;
    public View dividerView;

    protected ViewHolder() {}
}
