/*
 * Turns an emoticon text, passed as the image source during HTML-to-text conversion, into its
 * drawable sized to the message icon dimensions. Any failure, including unknown text, is logged
 * and yields null.
 */
package unique.packagename.history.emoticons;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.Html;
import android.util.Log;

import joinexpress.app.R;

public final class EmotIconsImageGetter implements Html.ImageGetter {
  private Context context;
  private int iconWidth;
  private int iconHeight;

  public EmotIconsImageGetter(Context context) {
    this.context = context;
    // Both sizes are read once here, in pixels, and applied to every drawable this getter returns.
    this.iconWidth = this.context.getResources()
        .getDimensionPixelSize(R.dimen.emot_icons_message_icon_width);
    this.iconHeight = this.context.getResources()
        .getDimensionPixelSize(R.dimen.emot_icons_message_icon_height);
  }

  @Override
  public final Drawable getDrawable(String source) {
    Drawable emot = null;
    try {
      int resourceId = EmotIconRegistry.getIconResource(source);
      emot = context.getResources().getDrawable(resourceId);
      emot.setBounds(0, 0, iconWidth, iconHeight);
    } catch (Exception e) {
      Log.w("EmotIconsImageGetter", "EmotIconsImageGetter error: " + e);
      emot = null;
    }
    return emot;
  }
}
