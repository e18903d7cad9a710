/*
 * Binds one address of a contact to a list item view and wires up its buttons. Phone entries show
 * their own label and hide the video, divider and subscribe controls. Any other Uri is labelled
 * with the SIP name and shows those controls. Views are recycled through a ViewHolder kept in the
 * view's tag, so every binding must reset visibility and listeners.
 */
package unique.packagename.contacts.details;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.jalvatra.contacts.Phone;
import com.jalvatra.util.Uri;

import joinexpress.app.R;

/**
 * Phone row. Single row from details
 * 
 */
public final class PhoneRow
{
    PhoneActionListener listener;
    Uri uri;

    public PhoneRow(Uri uri, PhoneActionListener listener)
    {
        this.uri = uri;
        this.listener = listener;
    }

    public final View inflateView(LayoutInflater inflater, View convertView)
    {
        ViewHolder holder;

        // Only views created here carry a ViewHolder tag, so any convertView passed in must come
        // from an earlier call of this method.
        if (convertView == null)
        {
            convertView = inflater.inflate(R.layout.details_phone_list_number, null);
            holder = new ViewHolder();

            holder.typeView = (TextView) convertView.findViewById(R.id.details_number_type);
            holder.numberView = (TextView) convertView.findViewById(R.id.details_phone_number);
            holder.presenceView = (ImageView) convertView.findViewById(R.id.details_preseance);
            holder.callButton = (ImageButton) convertView.findViewById(R.id.details_call);
            holder.messageButton = (ImageButton) convertView.findViewById(R.id.details_send_message);
            holder.videoButton = (ImageButton) convertView.findViewById(R.id.details_call_video);
            holder.subscribeCheckBox = (CheckBox) convertView.findViewById(R.id.details_subscribe_checkbox);
            holder.subscribeLayout = (LinearLayout) convertView.findViewById(R.id.details_group_subscribe);
            holder.dividerView = (View) convertView.findViewById(R.id.details_divider_call_video);
            convertView.setTag(holder);
        }
        else
        {
            holder = (ViewHolder) convertView.getTag();
        }

        TextView typeView = holder.typeView;
        if (uri instanceof Phone)
        {
            typeView.setText(((Phone) uri).label);
        }
        else
        {
            typeView.setText(R.string.app_sip_name);
        }

        LinearLayout subscribeLayout = holder.subscribeLayout;
        View dividerView = holder.dividerView;
        ImageButton videoButton = holder.videoButton;
        CheckBox subscribeCheckBox = holder.subscribeCheckBox;
        // hide or show subscribe to presence checkbox and video button for phone or uri contact
        if (uri instanceof Phone)
        {
            subscribeLayout.setVisibility(View.GONE);
            dividerView.setVisibility(View.GONE);
            videoButton.setVisibility(View.GONE);
        }
        else
        {
            // Both branches set all three visibilities because a recycled view may arrive from a
            // row of the other kind.
            subscribeLayout.setVisibility(View.VISIBLE);
            dividerView.setVisibility(View.VISIBLE);
            videoButton.setVisibility(View.VISIBLE);

            // This listener is replaced on each bind so that it toggles this row's checkbox, not
            // the checkbox of the row the view last showed.
            subscribeLayout.setOnClickListener(new CheckBoxClickListener(this, subscribeCheckBox));
        }

        holder.numberView.setText(uri.user);

        ImageButton callButton = holder.callButton;
        ImageButton messageButton = holder.messageButton;

        // New listeners are attached on every bind because a recycled view still holds the
        // previous row's listeners, which would act on that row's user.
        ActionClickListener clickListener = new ActionClickListener(this);
        callButton.setOnClickListener(clickListener);
        videoButton.setOnClickListener(clickListener);
        messageButton.setOnClickListener(clickListener);

        // This listener is also replaced on every bind, so state changes report this row's user.
        holder.subscribeCheckBox.setOnCheckedChangeListener(new CheckedChangeListener(this));

        return convertView;
    }
}
