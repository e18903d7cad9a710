/*
 * Holds the fixed table of emoticon texts and their drawable ids. At class load it builds a
 * text-to-icon lookup and one combined regex that finds any emoticon in a string. Several texts
 * share one icon, such as ":-)" and ":)"; the picker reduces these to one entry per icon, while
 * the image getter maps a matched text back to its drawable through getIconResource. Both
 * structures are filled once in the static block and are only read afterwards.
 */
package unique.packagename.history.emoticons;

import java.util.HashMap;
import java.util.Map;
import java.util.regex.Pattern;

import joinexpress.app.R;

/**
 * Provides access to the built-in emot icon collection, along with a pre-compiled
 * pattern that matches any of the emoticons.
 */
public final class EmotIconRegistry {
  /**
   * Order matters in two ways: the combined pattern tries entries in this order, and the picker
   * shows the first entry it sees for each icon, so "<lol>" rather than "<LOL>" stands for the
   * first icon.
   */
  private static final Emoticon[] emoticons = {
      new Emoticon("<lol>", R.drawable.ic_emot_1), new Emoticon("<LOL>", R.drawable.ic_emot_1),
      new Emoticon(";-)", R.drawable.ic_emot_2), new Emoticon(";)", R.drawable.ic_emot_2),
      new Emoticon("8-)", R.drawable.ic_emot_3), new Emoticon("8)", R.drawable.ic_emot_3),
      new Emoticon("<bigeyes>", R.drawable.ic_emot_3),
      new Emoticon(";-P", R.drawable.ic_emot_4), new Emoticon(";P", R.drawable.ic_emot_4),
      new Emoticon(";-p", R.drawable.ic_emot_4), new Emoticon(";p", R.drawable.ic_emot_4),
      new Emoticon(";-D", R.drawable.ic_emot_5), new Emoticon(";D", R.drawable.ic_emot_5),
      new Emoticon(";-d", R.drawable.ic_emot_5), new Emoticon(";d", R.drawable.ic_emot_5),
      new Emoticon("B-|", R.drawable.ic_emot_6), new Emoticon("B|", R.drawable.ic_emot_6),
      new Emoticon("B-D", R.drawable.ic_emot_7), new Emoticon("BD", R.drawable.ic_emot_7),
      new Emoticon(":-o", R.drawable.ic_emot_8), new Emoticon(":o", R.drawable.ic_emot_8),
      new Emoticon(":-O", R.drawable.ic_emot_8), new Emoticon(":O", R.drawable.ic_emot_8),
      new Emoticon("O.o", R.drawable.ic_emot_9), new Emoticon("o.O", R.drawable.ic_emot_9),
      new Emoticon("X-D", R.drawable.ic_emot_10), new Emoticon("XD", R.drawable.ic_emot_10),
      new Emoticon("x-D", R.drawable.ic_emot_10), new Emoticon("xD", R.drawable.ic_emot_10),
      new Emoticon(":-*", R.drawable.ic_emot_11), new Emoticon(":*", R.drawable.ic_emot_11),
      new Emoticon(":-@", R.drawable.ic_emot_12), new Emoticon(":@", R.drawable.ic_emot_12),
      new Emoticon("<love>", R.drawable.ic_emot_13), new Emoticon("($)", R.drawable
      .ic_emot_14),
      new Emoticon("<dollars>", R.drawable.ic_emot_14), new Emoticon("(*)", R.drawable
      .ic_emot_15),
      new Emoticon("<stars>", R.drawable.ic_emot_15), new Emoticon(">:o", R.drawable.ic_emot_16),
      new Emoticon(">:-o", R.drawable.ic_emot_16), new Emoticon(">:O", R.drawable.ic_emot_16),
      new Emoticon(">:-O", R.drawable.ic_emot_16), new Emoticon("B->", R.drawable.ic_emot_17),
      new Emoticon("B>", R.drawable.ic_emot_17), new Emoticon("=P", R.drawable.ic_emot_18),
      new Emoticon("=p", R.drawable.ic_emot_18), new Emoticon("<3", R.drawable.ic_emot_19),
      new Emoticon("<hearts>", R.drawable.ic_emot_19), new Emoticon(":-)", R.drawable.ic_emot_20),
      new Emoticon(":)", R.drawable.ic_emot_20), new Emoticon("<omg>", R.drawable.ic_emot_21),
      new Emoticon(":-(", R.drawable.ic_emot_22), new Emoticon(":(", R.drawable.ic_emot_22),
      new Emoticon("<smoking>", R.drawable.ic_emot_23),
      new Emoticon(":'-(", R.drawable.ic_emot_24), new Emoticon(":'(", R.drawable.ic_emot_24),
      new Emoticon(":-x", R.drawable.ic_emot_25), new Emoticon(":x", R.drawable.ic_emot_25),
      new Emoticon(":-X", R.drawable.ic_emot_25), new Emoticon(":X", R.drawable.ic_emot_25),
      new Emoticon("=D", R.drawable.ic_emot_26), new Emoticon(">:-)", R.drawable.ic_emot_27),
      new Emoticon(">:)", R.drawable.ic_emot_27), new Emoticon(":-|", R.drawable.ic_emot_28),
      new Emoticon(":|", R.drawable.ic_emot_28), new Emoticon(":-P", R.drawable.ic_emot_29),
      new Emoticon(":P", R.drawable.ic_emot_29), new Emoticon(":-p", R.drawable.ic_emot_29),
      new Emoticon(":p", R.drawable.ic_emot_29), new Emoticon("8-*", R.drawable.ic_emot_30),
      new Emoticon("8*", R.drawable.ic_emot_30), new Emoticon("<search>", R.drawable.ic_emot_31),
      new Emoticon("B-)", R.drawable.ic_emot_32), new Emoticon("B)", R.drawable.ic_emot_32),
      new Emoticon(":-<", R.drawable.ic_emot_33), new Emoticon(":<", R.drawable.ic_emot_33),
      new Emoticon(">:-D", R.drawable.ic_emot_34), new Emoticon(">:D", R.drawable.ic_emot_34),
      new Emoticon(":-D", R.drawable.ic_emot_35), new Emoticon(":D", R.drawable.ic_emot_35),
      new Emoticon("<ayfkm>", R.drawable.ic_emot_36), new Emoticon("$-D", R.drawable.ic_emot_37),
      new Emoticon("$D", R.drawable.ic_emot_37), new Emoticon("|-O", R.drawable.ic_emot_38),
      new Emoticon("|O", R.drawable.ic_emot_38),
      new Emoticon("<tired>", R.drawable.ic_emot_38), new Emoticon(":->", R.drawable.ic_emot_39),
      new Emoticon(":>", R.drawable.ic_emot_39),
      new Emoticon("<mustache>", R.drawable.ic_emot_40),
      new Emoticon("<santa>", R.drawable.ic_emot_41), new Emoticon("x_x", R.drawable.ic_emot_42),
      new Emoticon("<dead>", R.drawable.ic_emot_42),
      new Emoticon("<reindeer>", R.drawable.ic_emot_43), new Emoticon(":-F", R.drawable.ic_emot_44),
      new Emoticon(":F", R.drawable.ic_emot_44), new Emoticon("O:-)", R.drawable.ic_emot_45),
      new Emoticon("O:)", R.drawable.ic_emot_45), new Emoticon("<sweat>", R.drawable.ic_emot_46),
      new Emoticon(":-]", R.drawable.ic_emot_47), new Emoticon(":]", R.drawable.ic_emot_47),
      new Emoticon("<clover>", R.drawable.ic_emot_48),
      new Emoticon("<sun>", R.drawable.ic_emot_49),
      new Emoticon("<flower>", R.drawable.ic_emot_50), new Emoticon("<bear>", R.drawable.ic_emot_51),
      new Emoticon("<clown>", R.drawable.ic_emot_52)
  };
  /**
   * Maps each emoticon text to its boxed drawable id; if two entries had the same text, the later
   * one would win.
   */
  private static final Map lookup;
  /**
   * Group 1 of this pattern captures whichever emoticon text matched.
   */
  public static final Pattern pattern;

  static {
    Map temp = new HashMap(emoticons.length);
    for (Emoticon emoticon : emoticons) {
      temp.put(emoticon.text, emoticon.iconResId);
    }
    lookup = temp;

    // Static initialisers run in textual order, and buildPattern reads emoticons, so this call
    // must come after the table is set.
    pattern = buildPattern();
  }

  /**
   * Joins every entry's own pattern into one alternation of the form ((?:a)|(?:b)|...|(?:z)). At
   * any start position the first listed entry that matches wins, so a longer text must be listed
   * before a shorter text that is its prefix.
   */
  private static Pattern buildPattern() {
    StringBuffer patternString = new StringBuffer(512);
    patternString.append('(');
    // n is the last index, so a separator follows every entry except the last.
    final int n = emoticons.length - 1;
    for (int i = 0; i <= n; ++i) {
      // An entry's pattern is its text quoted literally between \Q and \E. Texts that start with a
      // colon also carry a look-behind, so ":p" does not match inside "mailto:person". The (?:...)
      // wrapper keeps each piece whole inside the alternation without adding a capture group.
      patternString.append(String.format("(?:%s)", emoticons[i].pattern.pattern()));
      if (i < n) {
        patternString.append('|');
      }
    }
    patternString.append(')');

    return Pattern.compile(patternString.toString());
  }

  /**
   * Returns the id of the drawable icon for a given string representation.
   * @param text
   *      The text representation of the emoticon (e.g. ':)', '<lol>', etc.)
   */
  public synchronized static int getIconResource(String text) {
    // Unknown text raises an error instead of returning a zero id; the image getter catches it and
    // returns no drawable.
    if (!lookup.containsKey(text)) {
      throw new IllegalArgumentException("Icon not found for emot string: " + text);
    }
    // The cast unboxes the Integer that the static block stored.
    return (Integer) lookup.get(text);
  }

  /**
   * Returns the registry's own array, not a copy, so callers should only read it, as the pager
   * adapter does.
   */
  public synchronized static Emoticon[] getEmoticons() {
    return emoticons;
  }

}
