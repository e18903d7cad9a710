package unique.packagename.history.emoticons;

import java.util.regex.Pattern;

/**
 * Represents an emoticon that can be used in text messages. This class also serves to associate a
 * resource icon with the emoticon.
 */
final public class Emoticon {
  public String text; // text representation, i.e. ":)", "<lol>", etc.
  int iconResId; // resource id of the icon
  Pattern pattern; // the regex used to compile/match this emoticon

  public Emoticon(String text, int iconResId) {
    // \Q...\E makes every character of text literal, so ')', '*', '$' and '|' need no escaping.
    // The text itself must not contain \E.
    this(text, iconResId, String.format("\\Q%s\\E", text));
  }

  private Emoticon(String text, int iconResId, String pattern) {
    this.text = text;
    this.iconResId = iconResId;
    // Here the pattern always starts with \Q, so colon is 2 and back is 0. The look-behind
    // therefore goes first, and a match right after 'mailto' is skipped.
    if (text.startsWith(":")) {
      int colon = pattern.indexOf(":");
      int back = colon - 2;
      if (back >= 0) {
        StringBuilder sb = new StringBuilder(pattern);
        sb.insert(back, "(?<!mailto)"); // negative look-behind
        pattern = sb.toString();
      }
    }
    this.pattern = Pattern.compile(pattern);
  }

  @Override
  public final String toString() {
    return text;
  }
}
