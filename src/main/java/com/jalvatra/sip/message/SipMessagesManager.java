/*
 * Routes incoming messages through an ordered set of MessageHandlers and sends outgoing ones
 * through a SipControllerApi. attach must run before send, because send dereferences the
 * controller. Handlers are asked in registration order until one claims the message.
 */
package com.jalvatra.sip.message;

import android.util.Log;

import com.jalvatra.accounts.SipAccount;
import com.jalvatra.sip.SipService2;
import com.jalvatra.sip.action.SipControllerApi;

import java.util.LinkedHashSet;
import java.util.Set;

public final class SipMessagesManager implements MessageSender {
    /**
     * LinkedHashSet keeps handlers in registration order and ignores a handler added twice.
     */
    public final Set handlers = new LinkedHashSet();
    protected SipService2 listener;
    protected SipControllerApi controller;

    public final void attach(SipService2 listener, SipControllerApi controller) {
        this.listener = listener;
        this.controller = controller;
    }

    /**
     * Only the listener is cleared; the controller stays set, so send still works after detach.
     */
    public final void detach() {
        listener = null;
    }

    public final void addHandler(final MessageHandler handler) {
        handlers.add(handler);
    }

    /**
     * Stops at the first handler returning true. If none does, a warning is logged. An exception
     * from any handler is logged, and the handlers after it are not tried.
     */
    public final void handleMessage(final SipAccount account, final SipMessage message) {

        try {
            for (Object handler : handlers) {
                if (((MessageHandler) handler).handleMessage(account, message))
                    return;
            }
            Log.w("SipMessagesManager", "AbstractSipMessagesManager could not handle message: " + message);
        } catch (Exception handleMessageException) {
            Log.e("SipMessagesManager", "AbstractSipMessagesManager error handle message: " + message, handleMessageException);
        }
    }

    /**
     * Always sends as "text/plain". String.valueOf turns a null display name into the four-letter
     * string "null" rather than passing null.
     */
    public final void send(final SipAccount account, final SipMessage smsMessage, String jobId) {
        controller.sendMessage(account, smsMessage.text, smsMessage.uri, "text/plain", String.valueOf(smsMessage.displayName), jobId);
    }
}
