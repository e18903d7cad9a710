/*
 * Connects SIP text messages and stored message entries in both directions. handleMessage turns an
 * incoming SipMessage into a MessageEntry, using the first DataSetter in MessageRegistry.messages,
 * and inserts it. onMessage sends a stored entry out through the dispatcher and records it by row
 * id in pendingMessages. handleSendStatus later takes that entry back by the same id and writes
 * its final status. The three public methods are synchronized on the instance, so they never touch
 * the map at the same time, and onMessage does nothing until sipManager has been set.
 */
package com.jalvatra.sip.b;

import android.content.Context;

import com.jalvatra.accounts.AccountManager2;
import com.jalvatra.accounts.AccountManagerLocator;
import com.jalvatra.accounts.SipAccount;
import com.jalvatra.provider.entity.DataSetter;
import com.jalvatra.provider.entity.MessageEntry;
import com.jalvatra.sip.SipService2;
import com.jalvatra.sip.message.MessageDispatcher;
import com.jalvatra.sip.message.MessageHandler;
import com.jalvatra.sip.message.MessageRegistry;
import com.jalvatra.sip.message.MessageSink;
import com.jalvatra.sip.message.MessagingContext;
import com.jalvatra.sip.message.SipMessage;

import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Properties;

@SuppressWarnings("unchecked")
public final class IncomingSipMessageHandler implements IncomingMessageListener, MessageHandler {

    /**
     * Used only to write status updates in handleSendStatus; new entries are inserted with the
     * messaging context's own context instead.
     */
    private final Context context;
    /**
     * Keyed by String.valueOf(rowId). handleSendStatus removes the entry, so a second code for the same
     * id returns false.
     */
    private Map pendingMessages = new HashMap();
    /**
     * Public and assigned from outside; while it is null, onMessage drops outgoing entries without
     * recording or dispatching them.
     */
    public SipService2 sipManager;

    private MessageSink messageStorage;
    /**
     * Supplies the context that handleMessage inserts received entries into.
     */
    private MessagingContext messagingContext;

    private MessageDispatcher dispatcher;
    private AccountManager2 accountManager = AccountManagerLocator.getManager();

    public IncomingSipMessageHandler(Context context, MessageSink messageSink, MessagingContext messagingContext, MessageDispatcher messageDispatcher) {
        this.context = context;
        messageStorage = messageSink;
        this.messagingContext = messagingContext;
        dispatcher = messageDispatcher;
    }

    /**
     * Returns true only when a mapper was found and an entry was inserted; with an empty registry
     * nothing is stored and false comes back. The entry is keyed by the sender uri's user part and
     * stamped with the current time in milliseconds, then the mapper fills it from the message
     * text.
     */
    @Override
    public synchronized boolean handleMessage(SipAccount account, SipMessage message) {
        final Properties properties = new Properties();
        properties.put("account", account);
        final MessagingContext sms = messagingContext;
        String s = "IncomingSipMessageHandler incoming message from " + message.uri;
        MessageEntry messageEntry = null;
        // only the first registered mapper is applied
        Iterator<DataSetter> iterator = MessageRegistry.messages.iterator();
        if (iterator.hasNext()) {
            DataSetter messageMapper = iterator.next();
            String user = message.uri.user;
            String userName = message.uri.displayName;
            Date d = new Date();
            messageEntry = new MessageEntry(user, d.getTime());
            messageMapper.apply(messageEntry, message.text);
        }
        // The extra, the new flag and status 1 are set after the mapper runs, so these values take
        // precedence over anything the mapper wrote to the same fields; note data1 comes from
        // message.displayName, not the uri's display name.
        if (messageEntry != null){
            messageEntry.putExtra("data1", message.displayName);
            messageEntry.setNew(true);
            messageEntry.setStatus(1);
            messageEntry.insert2(sms.context);
        }
        return messageEntry != null;
    }

    /**
     * Any 2xx code maps to status 1 and every other code to 8: 200 and 299 give 1, while 180, 300
     * and 486 give 8. An id that is unknown, or whose status was already handled, leaves storage
     * untouched.
     */
    @Override
    public synchronized boolean handleSendStatus(String id, int code) {
        boolean handled = false;
        final MessageEntry sms = (MessageEntry) pendingMessages.remove(id);
        if (sms != null) {
            final int status = code >= 200 && code < 300 ? 1 : 8;
            sms.setStatus(status);
            sms.update2(context);
            handled = true;
        }
        return handled;
    }

    /**
     * The row id, as a string, is both the map key and the id given to the dispatcher; that shared
     * id is what lets handleSendStatus find this entry later. Dispatching the same row twice
     * replaces the earlier map entry.
     */
    @Override
    public synchronized void onMessage(MessageEntry sms) {
        final SipService2 manager = sipManager;
        if (manager != null) {
            String smsId = String.valueOf(sms.rowId);
            // Stored before dispatching, so the entry is already in the map when a status for this
            // id comes back.
            pendingMessages.put(smsId, sms);
            dispatcher.dispatch(manager.getDispatchTarget(), sms, smsId);
        }
    }

}
