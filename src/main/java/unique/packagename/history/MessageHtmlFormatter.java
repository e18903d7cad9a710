package unique.packagename.history;

import android.util.Log;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.apache.commons.lang.StringUtils;

import unique.packagename.history.emoticons.EmotIconRegistry;

public final class MessageHtmlFormatter {
    public static String formatMessage(String s) {
        StringBuffer stringbuffer = new StringBuffer();
        Matcher matcher = Pattern
                .compile(
                        "((?:(?:ftp|http|https):\\/\\/|)(?<![@\\.])(?:\\b(?:(?:(?:[\\w\\-]+)\\.)+[a-zA-Z]{2,3})\\b)(?![@])(?::[0-9]{1,5})?(?:(?:(?:\\/\\w+)(?=\\/))+)?(?:\\/?(?:[\\w#!:,\\.\\?@\\+=&%!\\-\\/\\(\\)]+)?)?)")
                .matcher(s);
        int last = 0;
        do {
            if (!matcher.find())
                break;
            // The text before each match gets its emoticons and is escaped on its own, since
            // matching runs on the raw input.
            stringbuffer.append(linkifyEmails(replaceEmoticons(s.substring(last, matcher.start()))));
            String s1 = escapeText(matcher.group(1));
            String s2 = String.format("<a href=\"%s\">%s</a>", new Object[]{
                    s1.contains("://") ? s1 : (new StringBuilder("http://"))
                            .append(s1).toString(), s1});
            stringbuffer.append(s2);
            last = matcher.end();
        } while (true);
        // Appends the text after the last match; with no match the whole string is handled here.
        stringbuffer.append(linkifyEmails(replaceEmoticons(s.substring(last))));
        // The URL pattern's lookarounds skip domains next to @, so e-mail addresses are left for
        // linkifyEmails.
        return convertNewlines(stringbuffer.toString());
    }

    /**
     * replaceEach works in one pass, so an &amp; it produces is not escaped again.
     */
    private static String escapeText(String s) {
        return StringUtils.replaceEach(s, new String[]{ "&", "\"", "<", ">" },
                new String[]{ "&amp;", "&quot;", "&lt;", "&gt;" });
    }

    private static String linkifyEmails(String s) {
        StringBuffer stringbuffer = new StringBuffer();
        Matcher matcher = Pattern.compile(
                "([\\w\\-\\.]+@(?:[\\w\\-\\.]+\\.[a-zA-Z]{2,3}))").matcher(s);
        do {
            if (!matcher.find())
                break;
            String s1 = matcher.group(1);
            String s2 = String.format("<a href=\"mailto:%s\">%s</a>",
                    new Object[]{ s1, s1 });
            // Matched addresses hold only word characters, - and ., so no $ or backslash reaches
            // appendReplacement.
            matcher.appendReplacement(stringbuffer, s2);
        } while (true);
        matcher.appendTail(stringbuffer);
        return stringbuffer.toString();
    }

    private static String convertNewlines(String s) {
        StringBuffer stringbuffer = new StringBuffer();
        Matcher matcher;
        for (matcher = Pattern.compile("\n").matcher(s); matcher.find(); matcher
                .appendReplacement(stringbuffer, "<br>"))
            ;
        matcher.appendTail(stringbuffer);
        return stringbuffer.toString();
    }

    /**
     * Emoticons are found in the raw text, so ones holding &, ", < or > match; the text around them
     * is escaped.
     */
    private static String replaceEmoticons(String s) {
        StringBuffer stringbuffer = new StringBuffer();
        Matcher matcher = EmotIconRegistry.pattern.matcher(s);
        int last = 0;
        while (matcher.find()) {
            stringbuffer.append(escapeText(s.substring(last, matcher.start())));
            stringbuffer.append(String.format("<img src=\"%s\"/>",
                    new Object[]{ escapeImgAttribute(matcher.group(1)) }));
            last = matcher.end();
        }
        stringbuffer.append(escapeText(s.substring(last)));
        return stringbuffer.toString();
    }

    /**
     * $ is encoded as well; Html.fromHtml decodes it back. Any exception gives an empty src.
     */
    private static String escapeImgAttribute(String s) {
        String s1;
        try {
            s1 = StringUtils.replaceEach(s, new String[]{ "&", "\"", "<",
                    ">", "$" }, new String[]{ "&amp;", "&quot;", "&lt;",
                    "&gt;", "&#36;" });
        } catch (Throwable throwable) {
            Log.w("MessageHtmlFormater",
                    (new StringBuilder(
                            "MessageHtmlFormatter error encoding img tag: "))
                            .append(throwable).toString());
            s1 = "";
        }
        return s1;
    }

}
