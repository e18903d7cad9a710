/*
 * Handles the conversation screen's send and emoticon-toggle buttons, working directly on
 * ConversationFragment's package-private views and fields. A send reads and clears the input. If
 * an account exists, it asks the media session for a service and leaves saving and sending to
 * SendMessageCallback. The keyboard is then hidden and the list scrolled to its end. The toggle
 * flips the picker's visibility and the button icon together.
 */
package unique.packagename.history.view;

import android.content.Context;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Toast;

import com.jalvatra.engine.MediaSessionRegistry;

import joinexpress.app.R;

final class ConversationClickListener implements View.OnClickListener {
    final ConversationFragment conversation;
	ConversationClickListener(final ConversationFragment conversation) {
	    this.conversation = conversation;
	}

    @Override
    public void onClick(final View v) {
        switch (v.getId()) {
        case R.id.btn_message_send:
            final String message = conversation.messageInput.getText().toString();
            // The input is cleared before the checks, so the text leaves the box even when no
            // account exists and nothing is sent.
            conversation.messageInput.setText("");
            if (message.length() > 0) {
                if (conversation.accountManager.hasAccounts()) {
                    MediaSessionRegistry.getSession().requestService(
                            new SendMessageCallback(conversation, message));
                } else {
                    Toast.makeText(conversation.getActivity(), "You have to add account!", Toast.LENGTH_SHORT).show();
                }
                InputMethodManager imm =
                        (InputMethodManager) conversation.getActivity().
                        getSystemService(Context.INPUT_METHOD_SERVICE);
                imm.hideSoftInputFromWindow(
                        conversation.messageInput.getWindowToken(), 0);
                // Scrolls to the last row, which holds the newest message because the loader sorts
                // by ascending timestamp.
                conversation.getListView().setSelection(conversation.adapter.getCount() - 1);
            } else {
                Toast.makeText(conversation.getActivity(), R.string.conversation_empty_message, Toast.LENGTH_SHORT).show();
            }
            break;
        case R.id.btn_message_toggle_emot_icons_picker:
            boolean visible = (conversation.emoticonPicker.getVisibility() == View.VISIBLE);
            int resId;

            // Opening the picker sets the off icon, and closing it sets the on icon.
            if (!visible) {
                resId = R.drawable.ic_emot_picker_off;
            } else {
                resId = R.drawable.ic_emot_picker_on;
            }
            conversation.emoticonPicker.setVisibility(visible ? View.GONE : View.VISIBLE);
            conversation.emoticonToggle.setImageResource(resId);
            break;

        default:
            break;
        }
    }
}
