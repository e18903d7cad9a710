/*
 * Footer view made from R.layout.j_list_fragment_footer with a caller-chosen icon and a text label
 * that callers read and set through the public label.
 */
package unique.packagename.widget;

import android.content.Context;
import android.view.LayoutInflater;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import joinexpress.app.R;

public final class ListFragmentFooter extends LinearLayout {
    public TextView label;

    public ListFragmentFooter(Context context, int icon) {
        super(context);
        setOrientation(VERTICAL);
        LayoutInflater li = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // Inflates straight into this layout, so the ids below are found among its children.
        li.inflate(R.layout.j_list_fragment_footer, this, true);
        label = (TextView) findViewById(R.id.list_fragment_footer_text);
        ImageView imageView = (ImageView) findViewById(R.id.list_fragment_footer_image);
        // icon is a drawable resource id.
        imageView.setImageResource(icon);
    }

    public final String getText() {
        // Converts whatever the label shows, which may be styled text, into a plain String.
        return label.getText().toString();
    }

}
