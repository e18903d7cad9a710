package com.jalvatra.sip.calls;

import static com.jalvatra.sip.SipTestSupport.configuredAccount;
import static com.jalvatra.sip.SipTestSupport.recorded;
import static com.jalvatra.sip.SipTestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.telephony.TelephonyManager;
import android.view.SurfaceView;
import android.database.Cursor;

import com.jalvatra.accounts.AccountManager2;
import com.jalvatra.accounts.SipAccount;
import com.jalvatra.media.video.camera.VippieCameraController;
import com.jalvatra.media.video.render.VideoFrame;
import com.jalvatra.pjsip.jni.PJSIPWrapper;
import com.jalvatra.presence.PresenceManager;
import com.jalvatra.sip.presence.PresenceInfo;
import com.jalvatra.provider.EventsContract;
import com.jalvatra.provider.entity.MessageEntry;
import com.jalvatra.sip.SipService2;
import com.jalvatra.sip.SipTestSupport;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Calls, messages, MWI, SIPLINK and codecs through SipService and the engine stand-in, between two
 * accounts of this device: alice (100) and bob (200).
 */
@RunWith(RobolectricTestRunner.class)
public class SipCallsTest {
    private Application app;
    private SipAccount alice;
    private SipAccount bob;
    private SipService2 sip;
    private SipCallsManager calls;

    @Before
    public void setUp() throws Exception {
        app = RuntimeEnvironment.getApplication();
        AccountManager2 accounts = SipTestSupport.install(app);
        alice = configuredAccount(accounts, true, "100");
        bob = configuredAccount(accounts, false, "200");
        sip = SipTestSupport.startSipService(app, true);
        calls = sip.getCallManager();
        waitFor(() -> recorded(alice).contains(200) && recorded(bob).contains(200));
    }

    @After
    public void tearDown() {
        SipTestSupport.stopSipService();
    }

    @Test
    public void outgoingCallRingsIsAnsweredHungUpAndLogged() throws Exception {
        calls.makeCall(alice, new com.jalvatra.util.Uri("200", "pbx.test", ""), null, false);
        waitFor(() -> calls.calls.size() == 2 && call(2).isEarly());
        ISipCall outgoing = call(2);
        ISipCall incoming = call(1);
        assertEquals("100", incoming.getUri().user);
        assertEquals(bob, incoming.getAccount());
        assertEquals(List.of("100"), SipTestSupport.notified);

        calls.acceptCall(incoming, false);
        waitFor(() -> outgoing.isConfirmed() && incoming.isConfirmed());
        calls.endCall(outgoing);
        waitFor(() -> outgoing.isDisconnected() && incoming.isDisconnected() && calls.calls.isEmpty());

        // Both ends are logged: alice's outgoing call (0) and bob's answered one (1).
        waitFor(() -> rows("calls", "direction").size() == 2);
        List<String> types = rows("calls", "direction");
        assertTrue(types.contains("0") && types.contains("1"));
    }

    @Test
    public void incomingCallCanBeRejected() throws Exception {
        calls.makeCall(bob, new com.jalvatra.util.Uri("100", "pbx.test", ""), null, false);
        waitFor(() -> calls.calls.size() == 2 && call(2).isEarly());
        ISipCall incoming = call(1);
        ISipCall outgoing = call(2);

        calls.endCall(incoming);

        waitFor(() -> outgoing.isDisconnected() && incoming.isDisconnected());
        assertTrue(!incoming.isAnswered());
        // An unanswered incoming call is logged as missed (2).
        waitFor(() -> rows("calls", "direction").contains("2"));
    }

    @Test
    public void sentMessageIsDeliveredStoredAndMarkedDelivered() throws Exception {
        MessageEntry sent = new MessageEntry("200", System.currentTimeMillis(), "hello bob");
        sent.save(app);

        sip.getMessageSender().onMessage(sent);

        // bob's copy arrives from alice, and alice's copy gets status 1 (delivered).
        waitFor(() -> rows("messages", "remote_number").contains("100"));
        List<String> bodies = rows("messages", "data3");
        assertEquals(List.of("hello bob", "hello bob"), bodies);
        waitFor(() -> rows("messages", "data2").contains("1"));

        // Nobody holds 999, so the engine answers 404 and the message is marked undelivered (8).
        MessageEntry lost = new MessageEntry("999", System.currentTimeMillis(), "anyone?");
        lost.save(app);
        sip.getMessageSender().onMessage(lost);
        waitFor(() -> rows("messages", "data2").contains("8"));
    }

    @Test
    public void aNewCallPutsTheOtherCallsOnHold() throws Exception {
        calls.makeCall(alice, new com.jalvatra.util.Uri("200", "pbx.test", ""), null, false);
        waitFor(() -> calls.calls.size() == 2 && call(2).isEarly());
        ISipCall first = call(2);
        calls.acceptCall(call(1), false);
        waitFor(first::isConfirmed);

        calls.makeCall(alice, new com.jalvatra.util.Uri("300", "pbx.test", ""), null, false);

        waitFor(() -> calls.calls.size() == 3 && first.isHeld());
        assertTrue(!calls.getActiveCall().isHeld());
        assertEquals("300", calls.getActiveCall().getUri().user);
    }

    @Test
    public void aCellularCallHoldsTheSipCallAndItsEndResumesIt() throws Exception {
        calls.makeCall(alice, new com.jalvatra.util.Uri("200", "pbx.test", ""), null, false);
        waitFor(() -> calls.calls.size() == 2 && call(2).isEarly());
        calls.acceptCall(call(1), false);
        ISipCall active = calls.getActiveCall();
        waitFor(active::isConfirmed);
        // Hold is offered once the call's audio is active, and not while it is held.
        waitFor(active::canBeHeld);
        TelephonyManager telephony = (TelephonyManager) app.getSystemService(Context.TELEPHONY_SERVICE);

        shadowOf(telephony).setCallState(TelephonyManager.CALL_STATE_OFFHOOK);
        app.sendBroadcast(new Intent("android.intent.action.PHONE_STATE"));
        shadowOf(Looper.getMainLooper()).idle();
        waitFor(active::isHeld);
        assertTrue(!active.canBeHeld());

        shadowOf(telephony).setCallState(TelephonyManager.CALL_STATE_IDLE);
        app.sendBroadcast(new Intent("android.intent.action.PHONE_STATE"));
        shadowOf(Looper.getMainLooper()).idle();
        waitFor(() -> !active.isHeld());
    }

    @Test
    public void videoCallHandsCameraFramesToTheEngineAndRendersTheRemoteOnes() throws Exception {
        List<VideoFrame> frames = new CopyOnWriteArrayList<>();
        sip.getAudioSession().setVideoRenderListener(frames::add);
        calls.makeCall(alice, new com.jalvatra.util.Uri("200", "pbx.test", ""), null, true);
        waitFor(() -> calls.calls.size() == 2 && call(2).isEarly());
        calls.acceptCall(call(1), true);
        waitFor(() -> call(2).isVideoActive());

        // The engine creates the camera controller with its capturer handle.
        var camera = new VippieCameraController(1L) {
            void runQueuedStart(SurfaceView preview) { handleStartCamera(preview); }
        };
        camera.onCapturedFrame(null, new byte[8 * 6 * 3 / 2], 8, 6, 0);

        waitFor(() -> !frames.isEmpty());
        assertEquals(8, frames.get(0).width);
        assertEquals(6, frames.get(0).height);

        // The call's end releases the camera; a start task still queued then starts nothing.
        camera.release();
        camera.runQueuedStart(new SurfaceView(app));
    }

    /** A SIP message from bob to alice (100), as the server's SIPLINK lists arrive. */
    private void sendFromBob(String body, String jobId) {
        sip.getDispatchTarget().send(bob, new com.jalvatra.sip.message.SipMessage(
                new com.jalvatra.util.Uri("100", "pbx.test", ""), body, (java.util.Date) null), jobId);
    }

    @Test
    public void messageWaitingCountsAndSiplinkListsReachTheService() throws Exception {
        Method mwi = PJSIPWrapper.class.getDeclaredMethod("mwiCallback", int.class, String.class, String.class);
        mwi.setAccessible(true);
        int aliceId = accountIds().get(0);
        mwi.invoke(null, aliceId, "application/simple-message-summary", "Messages-Waiting: yes\r\nVoice-Message: 2/5 (0/0)");
        waitFor(() -> sip.mwiManager.newCount == 2);
        assertEquals(5, sip.mwiManager.totalCount);

        // The server's SIPLINK list, here sent by bob, lands in the provider as voicemails.
        String list = "SIPLINK_COMMAND: voicemail messages:<messages><message><id>7</id><caller_ani>555</caller_ani>"
                + "<display_name>Carol</display_name><message_type>0</message_type>"
                + "<message_start>2026-12-16 10:00:00</message_start><duration>12</duration></message></messages>";
        sendFromBob(list, "1");
        waitFor(() -> rows("voicemails", "remote_number").contains("555"));
        assertEquals(List.of("12"), rows("voicemails", "data1"));

        // Its SMS list lands as received messages.
        String sms = "SIPLINK_COMMAND: sms messages:<sms_messages>";
        for (String from : List.of("777", "778")) {
            sms += "<sms_message><from_number>" + from + "</from_number><to_number>100</to_number><delivery_time>"
                    + "12/16/2026 10:00:00 AM</delivery_time><sms_text>Hi " + from + "</sms_text></sms_message>";
        }
        sendFromBob(sms + "</sms_messages>", "2");
        waitFor(() -> rows("messages", "data3").containsAll(List.of("Hi 777", "Hi 778")));
        assertTrue(rows("messages", "remote_number").containsAll(List.of("777", "778")));
    }

    @Test
    public void siplinkListsWithWhitespaceBetweenTagsKeepTheirVoicemailsAndSenders() throws Exception {
        // The same lists as above, pretty-printed by the server with a newline between tags.
        String list = ("SIPLINK_COMMAND: voicemail messages:<messages><message><id>8</id><caller_ani>556</caller_ani>"
                + "<message_type>0</message_type><message_start>2026-12-16 10:00:00</message_start>"
                + "<duration>9</duration></message></messages>").replace("><", ">\n<");
        sendFromBob(list, "1");
        String sms = ("SIPLINK_COMMAND: sms messages:<sms_messages><sms_message><from_number>779</from_number>"
                + "<to_number>100</to_number><delivery_time>12/16/2026 10:00:00 AM</delivery_time>"
                + "<sms_text>Hi 779</sms_text></sms_message></sms_messages>").replace("><", ">\n<");
        sendFromBob(sms, "2");

        waitFor(() -> !rows("messages", "data3").isEmpty());
        assertEquals(List.of("779"), rows("messages", "remote_number"));
        assertEquals(List.of("Hi 779"), rows("messages", "data3"));
        assertEquals(List.of("556"), rows("voicemails", "remote_number"));
    }

    @Test
    public void aPersonOnlyPresenceWithNoKnownActivityReachesTheListenerAsOffline() throws Exception {
        List<Map<String, PresenceInfo>> updates = new CopyOnWriteArrayList<>();
        PresenceManager.setListener(presences -> updates.add(new java.util.HashMap<>(presences)));
        // A list NOTIFY whose PIDF for 300 has only a person element: a note, no activity, no tuple.
        String body = "NOTIFY sip:list@pbx.test SIP/2.0\r\nContent-Type: multipart/related;boundary=\"b1\"\r\n\r\n"
                + "--b1\r\nContent-Type: application/pidf+xml\r\n\r\n<presence entity=\"sip:300@pbx.test\""
                + " xmlns:dm=\"urn:ietf:params:xml:ns:pidf:data-model\"><dm:person><dm:note><text>On holiday</text>"
                + "</dm:note></dm:person></presence>\r\n--b1--\r\n";
        Method rlmi = PJSIPWrapper.class.getDeclaredMethod("rlmiNotifyCallback", String.class, String.class);
        rlmi.setAccessible(true);
        rlmi.invoke(null, "sip:list@pbx.test", body);

        waitFor(() -> updates.stream().anyMatch(u -> u.containsKey("300")));
        PresenceInfo presence = updates.stream().filter(u -> u.containsKey("300")).findFirst().get().get("300");
        assertEquals(3, presence.status);
        assertEquals("On holiday", presence.text);
    }

    @Test
    public void publishedPresenceComesBackThroughThePresenceListAndReachesTheListener() throws Exception {
        List<Map<String, PresenceInfo>> updates = new CopyOnWriteArrayList<>();
        // The listener gets the pending map itself, which is cleared after the call.
        PresenceManager.setListener(presences -> updates.add(new java.util.HashMap<>(presences)));

        // alice, the default account, published on registering and subscribed to her list, whose
        // NOTIFY names everyone on pbx.test who published: here alice, available (2).
        waitFor(() -> !updates.isEmpty() && updates.get(updates.size() - 1).containsKey("100"));
        PresenceInfo presence = updates.get(updates.size() - 1).get("100");
        assertEquals(2, presence.status);
        assertEquals("100", presence.uri.user);
    }

    @Test
    public void codecPrioritiesAreHandedToTheEngine() throws Exception {
        // The app's own order (Codec: G722, PCMU, PCMA, GSM, opus) replaces the engine's, in which
        // PCMU came first; speex, which the app doesn't know, keeps the engine's priority.
        waitFor(() -> knownAudioCodecs().get(0).startsWith("G722/16000"));
        List<String> order = knownAudioCodecs();
        assertTrue(order.toString(), order.get(1).startsWith("PCMU/8000") && order.get(2).startsWith("PCMA/8000")
                && order.get(3).startsWith("GSM/8000") && order.get(4).startsWith("opus/48000"));
    }

    private static List<String> knownAudioCodecs() {
        List<String> known = new ArrayList<>();
        for (String codec : PJSIPWrapper.getAudioCodecs()) {
            if (!codec.startsWith("speex")) known.add(codec);
        }
        return known;
    }

    private ISipCall call(int type) {
        for (Object c : new ArrayList<Object>(calls.calls)) {
            if (((ISipCall) c).getType() == type) return (ISipCall) c;
        }
        return null;
    }

    private List<Integer> accountIds() {
        List<Integer> ids = new ArrayList<>();
        for (int id : PJSIPWrapper.getAccounts()) ids.add(id);
        return ids;
    }

    /** One column of the provider's events of one kind, oldest first. */
    private List<String> rows(String kind, String column) {
        List<String> values = new ArrayList<>();
        try (Cursor cursor = app.getContentResolver().query(EventsContract.eventsUri, null, "mimetype = ?",
                new String[] {"vnd.android.cursor.item/" + kind}, "_id")) {
            while (cursor != null && cursor.moveToNext()) {
                values.add(cursor.getString(cursor.getColumnIndex(column)));
            }
        }
        return values;
    }
}
