/*
 * Inserts a picked emoticon's text, followed by a space, into the conversation input in place of
 * the current selection.
 */
package unique.packagename.history.view;

import unique.packagename.history.emoticons.Emoticon;
import unique.packagename.history.emoticons.EmotIconPickedListener;

final class EmoticonPickedListener implements EmotIconPickedListener {
    final ConversationFragment conversation;
	EmoticonPickedListener(final ConversationFragment conversation) {
	    this.conversation = conversation;
	}

    @Override
    public void onEmotIconPicked(final Emoticon icon) {
        // Start can exceed end when text is selected backwards, so min and max put them in order.
        // With no selection both equal the cursor: a cursor at 5 inserts the text plus a space at
        // 5 and removes nothing.
        int start = conversation.messageInput.getSelectionStart();
        int end = conversation.messageInput.getSelectionEnd();
        String text = icon.text + " ";
        conversation.messageInput.getText().replace(Math.min(start, end), Math.max(start, end),
                text, 0, text.length());
    }
}
