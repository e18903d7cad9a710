/*
 * Footer view made from R.layout.j_list_fragment_title_footer that shows a title and a line, both
 * in one color.
 */
package unique.packagename.widget;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import joinexpress.app.R;

public final class ListFragmentTitleFooter extends LinearLayout {
    /**
     * color and text are resource ids, resolved through getResources, not ARGB values or literal
     * strings.
     */
    public ListFragmentTitleFooter(Context context, int color, int text) {
        super(context);
        setOrientation(VERTICAL);
        LayoutInflater li = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        li.inflate(R.layout.j_list_fragment_title_footer, this, true);
        TextView label = (TextView) findViewById(R.id.list_fragment_title_footer_text);
        label.setTextColor(getResources().getColor(color));
        label.setText(getResources().getString(text));
        View line = findViewById(R.id.list_fragment_title_footer_line);
        // Reuses the text color for the line.
        line.setBackgroundColor(getResources().getColor(color));
    }
}
