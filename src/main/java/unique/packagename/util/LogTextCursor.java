/*
 * Walks a StringBuilder line by line for writeLogFile, returning text between "\n" characters
 * without them, and null once position reaches the end.
 */
package unique.packagename.util;

/**
 * Simulates a readLine method for a text body
 *
 */
final class LogTextCursor {

    static final int NEWLINE_LENGTH = (new String("\n")).length();
    int position;
    StringBuilder text;

    public LogTextCursor(StringBuilder stringBuilder)
    {
        text = stringBuilder;
    }

    String readLine()
    {
        if (position >= text.length())
            return null;
        int end = text.indexOf("\n", position);
        String line;
        if (end >= 0)
        {
            line = text.substring(position, end);
            // For "a\nb", the first call returns "a" and moves to 2, the next returns "b"; a
            // trailing "\n" produces no extra empty line.
            position = end + NEWLINE_LENGTH;
        }
        else
        {
            line = text.substring(position);
            position = text.length();
        }
        return line;
    }
}
