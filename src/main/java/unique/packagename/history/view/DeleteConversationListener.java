/*
 * Runs when the conversation delete dialog is confirmed. It deletes every message row whose
 * remote_number equals the fragment's remoteNumber, which is read at click time and so follows the
 * latest spinner choice.
 */
package unique.packagename.history.view;

import android.content.DialogInterface;

import com.jalvatra.provider.MessagesContract;

final class DeleteConversationListener implements DialogInterface.OnClickListener {
    final ConversationFragment conversation;
	DeleteConversationListener(final ConversationFragment conversation) {
	    this.conversation = conversation;
	}

    @Override
    public void onClick(final DialogInterface dialog, final int which) {
        conversation.getActivity().getContentResolver().delete(MessagesContract.messagesUri, "remote_number =?", new String[]{conversation.remoteNumber});
    }
}
