/*
 * Holds a typed message until the media session delivers its SIP service, then stores and sends
 * it. The entry takes the fragment's remoteNumber at callback time and the current time in
 * milliseconds. It is saved through the activity before being passed to the engine's message
 * sender.
 */
package unique.packagename.history.view;

import com.jalvatra.provider.entity.MessageEntry;
import com.jalvatra.engine.SipEventHandler;
import com.jalvatra.sip.SipService2;

import java.util.Date;

final class SendMessageCallback implements SipEventHandler {
    final ConversationFragment conversation;
    final String message;
    SendMessageCallback(final ConversationFragment conversation, final String message) {
        this.conversation = conversation;
        this.message = message;
    }

    @Override
    public void onSipChanged(final SipService2 engine) {
        final MessageEntry entry = new MessageEntry(conversation.remoteNumber, new Date().getTime(), message);
        entry.save(conversation.getActivity());
        engine.getMessageSender().onMessage(entry);
    }
}
