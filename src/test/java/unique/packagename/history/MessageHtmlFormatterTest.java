package unique.packagename.history;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

public class MessageHtmlFormatterTest {

    @Test
    public void emoticonsHoldingMarkupCharactersMatchAndTheTextAroundThemStaysEscaped() {
        assertEquals("<img src=\"&lt;3\"/> &lt;b&gt;", MessageHtmlFormatter.formatMessage("<3 <b>"));
        // The escaped & of "x&)" is no wink (";)").
        assertEquals("x&amp;)", MessageHtmlFormatter.formatMessage("x&)"));
    }

    @Test
    public void anEmailAddressInsideALinkStaysPartOfThatOneLink() {
        assertEquals("see <a href=\"http://www.site.com/?u=joe@mail.com\">www.site.com/?u=joe@mail.com</a>",
                MessageHtmlFormatter.formatMessage("see www.site.com/?u=joe@mail.com"));
    }
}
