package unique.packagename.call;

import static com.jalvatra.sip.SipTestSupport.configuredAccount;
import static com.jalvatra.sip.SipTestSupport.waitFor;
import static com.jalvatra.sip.SipTestSupport.waitOnMain;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Application;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.hardware.Camera;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentActivity;
import android.view.MotionEvent;
import android.view.SurfaceView;
import android.view.View;
import android.widget.TextView;

import com.jalvatra.accounts.AccountManager2;
import com.jalvatra.accounts.SipAccount;
import com.jalvatra.notifications.ServiceFactoryHolder;
import com.jalvatra.pjsip.jni.AccountConfig;
import com.jalvatra.pjsip.jni.AccountModuleJNI;
import com.jalvatra.pjsip.jni.PJSIPWrapper;
import com.jalvatra.sip.SipService2;
import com.jalvatra.sip.SipTestSupport;
import com.jalvatra.sip.calls.ISipCall;
import com.jalvatra.sip.calls.SipCallsManager;
import com.jalvatra.util.Uri;

import joinexpress.app.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowCamera;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.util.ReflectionHelpers;

import java.util.ArrayList;
import java.util.List;

import unique.packagename.dialer.DialpadFragment;
import unique.packagename.notification.SipNotificationFactory;

/**
 * The dialpad and the call screen over SipService and the engine stand-in, with two accounts of
 * this device: alice (100, the default) and bob (200). Nobody holds 300, so a call to it rings
 * until it is hung up.
 */
@RunWith(RobolectricTestRunner.class)
public class CallScreenTest {
    private Application app;
    private SipAccount alice;
    private SipAccount bob;
    private SipService2 sip;
    private SipCallsManager calls;
    private final List<ActivityController<CallActivity>> screens = new ArrayList<>();

    @Before
    public void setUp() throws Exception {
        app = RuntimeEnvironment.getApplication();
        AccountManager2 accounts = SipTestSupport.install(app);
        // The service's notifications are the app's own, as UiApplication installs them.
        ServiceFactoryHolder.factory = new SipNotificationFactory();
        alice = configuredAccount(accounts, true, "100");
        bob = configuredAccount(accounts, false, "200");
        sip = SipTestSupport.startSipService(app, true);
        calls = sip.getCallManager();
        waitFor(CallScreenTest::registered);
    }

    @After
    public void tearDown() {
        // Closed screens stop listening, so nothing of theirs reaches the next test.
        for (ActivityController<CallActivity> screen : screens) {
            screen.pause().stop().destroy();
        }
        SipTestSupport.stopSipService();
    }

    @Test
    public void dialledNumberIsCalledFromTheScreenMutedAndHungUp() throws Exception {
        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, new DialpadFragment()).commit();
        host.getSupportFragmentManager().executePendingTransactions();
        for (int key : new int[] {R.id.dialpad_btn_3, R.id.dialpad_btn_0, R.id.dialpad_btn_0}) {
            press(host.findViewById(key));
        }
        host.findViewById(R.id.dialpad_btn_center).performClick();

        Intent started = shadowOf(host).getNextStartedActivity();
        assertEquals(CallActivity.class.getName(), started.getComponent().getClassName());
        assertEquals("300", started.getStringExtra("number"));

        ActivityController<CallActivity> screen = open(started);
        waitOnMain(() -> "Ringing".equals(text(screen, R.id.call_state)));
        ISipCall call = only();
        assertEquals("300", call.getUri().user);
        assertEquals(alice, call.getAccount());
        assertEquals("300", screen.get().getSupportActionBar().getTitle());

        // The microphone button mutes this call only.
        screen.get().findViewById(R.id.call_microphone).performClick();
        assertTrue(sip.getAudioSession().isCallMuted(call.getId()));

        screen.get().findViewById(R.id.call_end).performClick();
        waitOnMain(call::isDisconnected);
        assertTrue(screen.get().isFinishing());
    }

    @Test
    public void incomingCallOpensTheScreenAndIsAnswered() throws Exception {
        ActivityController<CallActivity> screen = incomingFromBob(false);
        ISipCall incoming = screen.get().getCurrentCall();
        assertEquals(View.GONE, screen.get().findViewById(R.id.call_accept_with_video).getVisibility());
        // The ongoing call notification follows the call.
        NotificationManager notifications = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        assertTrue(shadowOf(notifications).getNotification(2) != null);

        screen.get().findViewById(R.id.call_accept).performClick();

        waitOnMain(() -> incoming.isConfirmed() && screen.get().getCurrentCall().isConfirmed());
        assertEquals("Active", screen.get().getCallStateText(incoming).first);

        // Both ends are on this device, so the screen now lists two calls (EmptyCallFragment) and
        // hold is driven through the activity: on hold, then active again.
        screen.get().holdCall(incoming);
        assertEquals("On hold", screen.get().getCallStateText(incoming).first);
        screen.get().holdCall(incoming);
        assertEquals("Active", screen.get().getCallStateText(incoming).first);
    }

    @Test
    public void videoOfferedByTheOtherSideIsTurnedOnFromTheDialog() throws Exception {
        // The offer is announced with the hold beep, which Robolectric's player needs to know.
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(100, 0));
        ActivityController<CallActivity> screen = incomingFromBob(false);
        ISipCall incoming = screen.get().getCurrentCall();
        screen.get().findViewById(R.id.call_accept).performClick();
        waitOnMain(incoming::isConfirmed);

        calls.toggleVideo(call(2));

        waitOnMain(() -> screen.get().getSupportFragmentManager().findFragmentByTag("fragment_video_offer") != null);
        DialogFragment offer = (DialogFragment) screen.get().getSupportFragmentManager()
                .findFragmentByTag("fragment_video_offer");
        ((AlertDialog) offer.getDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        waitOnMain(() -> incoming.isVideoActive() && call(2).isVideoActive());
    }

    @Test
    public void speakerPressedTwiceTurnsOnThenOff() throws Exception {
        View speaker = incomingFromBob(false).get().findViewById(R.id.call_speaker);
        speaker.performClick();
        assertTrue(sip.getAudioSession().isSpeakerphoneOn());
        speaker.performClick();
        assertFalse(sip.getAudioSession().isSpeakerphoneOn());
    }

    @Test
    public void acceptedVideoCallsCaptureOnTheirOwnScreensUntilAudioOrHangUp() throws Exception {
        ShadowCamera.addCameraInfo(0, new Camera.CameraInfo());
        // 400 is an account of the engine alone, so the screen lists one call and shows the video
        // screen with its camera preview.
        AccountConfig remote = new AccountConfig();
        AccountModuleJNI.AccCfg_pjAccId_set(remote.nativePtr, remote, -1);
        AccountModuleJNI.AccCfg_user_set(remote.nativePtr, remote, "400");
        AccountModuleJNI.AccCfg_domain_set(remote.nativePtr, remote, "pbx.test");
        int account = PJSIPWrapper.createOrModifyAccount(remote);
        for (int end : new int[] {R.id.call_end, R.id.audio}) {
            PJSIPWrapper.makeCall(account, "100@pbx.test", true);
            ActivityController<CallActivity> screen = incoming("400");
            screen.get().findViewById(R.id.call_accept_with_video).performClick();
            Camera[] camera = new Camera[1];
            waitOnMain(() -> screen.get().findViewById(R.id.video_camera_preview) != null
                    && (camera[0] = previewing((SurfaceView) screen.get().findViewById(R.id.video_camera_preview))) != null);

            screen.get().findViewById(end).performClick();
            waitOnMain(() -> shadowOf(camera[0]).isReleased());
            SipCallsManager.hangUp(screen.get().getCurrentCall());
            waitOnMain(calls.calls::isEmpty);
            screen.pause().stop().destroy();
            screens.remove(screen);
        }
    }

    @Test
    public void incomingCallIsRejectedFromTheScreen() throws Exception {
        ActivityController<CallActivity> screen = incomingFromBob(false);
        ISipCall incoming = screen.get().getCurrentCall();

        screen.get().findViewById(R.id.call_end).performClick();

        waitOnMain(() -> calls.calls.isEmpty() && incoming.isDisconnected());
        assertTrue(!incoming.isAnswered() && screen.get().isFinishing());
    }

    /** bob calls alice: the notifier opens the call screen, which offers to answer. */
    private ActivityController<CallActivity> incomingFromBob(boolean video) throws Exception {
        calls.makeCall(bob, new Uri("100", "pbx.test", ""), null, video);
        return incoming("200");
    }

    /** The notifier opens the call screen for the call from number, which offers to answer. */
    private ActivityController<CallActivity> incoming(String number) throws Exception {
        Intent[] shown = new Intent[1];
        waitFor(() -> (shown[0] = shadowOf(app).getNextStartedActivity()) != null);
        assertEquals(number, shown[0].getStringExtra("number"));
        ActivityController<CallActivity> screen = open(shown[0]);
        waitOnMain(() -> screen.get().findViewById(R.id.call_accept).getVisibility() == View.VISIBLE);
        assertEquals("Incoming call", text(screen, R.id.call_state));
        return screen;
    }

    private static boolean registered() {
        int[] ids = PJSIPWrapper.getAccounts();
        return ids.length == 2 && PJSIPWrapper.getRegistrationStatus(ids[0]) == 200
                && PJSIPWrapper.getRegistrationStatus(ids[1]) == 200;
    }

    private ActivityController<CallActivity> open(Intent intent) {
        ActivityController<CallActivity> screen = Robolectric.buildActivity(CallActivity.class, intent).setup();
        screens.add(screen);
        return screen;
    }

    private ISipCall call(int type) {
        for (Object c : new ArrayList<Object>(calls.calls)) {
            if (((ISipCall) c).getType() == type) return (ISipCall) c;
        }
        return null;
    }

    private ISipCall only() {
        ArrayList<Object> list = new ArrayList<Object>(calls.calls);
        assertEquals(1, list.size());
        return (ISipCall) list.get(0);
    }

    /** The host camera that a capturer on the preview opened, once it previews. */
    private static Camera previewing(SurfaceView preview) {
        for (Object capturer : shadowOf(preview).getFakeSurfaceHolder().getCallbacks().toArray()) {
            Camera camera = ReflectionHelpers.getField(capturer, "mCamera");
            if (camera != null && shadowOf(camera).isPreviewing()) return camera;
        }
        return null;
    }

    private static String text(ActivityController<CallActivity> screen, int id) {
        TextView view = (TextView) screen.get().findViewById(id);
        return view == null ? null : view.getText().toString();
    }

    private static void press(View key) {
        key.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 0, 0, 0));
        key.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 0, 0, 0));
    }
}
