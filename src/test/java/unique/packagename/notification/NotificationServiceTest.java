package unique.packagename.notification;

import static com.jalvatra.sip.SipTestSupport.waitOnMain;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;

import com.jalvatra.provider.entity.CallEntry;
import com.jalvatra.provider.entity.MessageEntry;
import com.jalvatra.sip.SipTestSupport;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;

/**
 * New events stored through the events provider reach NotificationService, which keeps one
 * notification (id 3) for all of them until it is swiped away.
 */
@RunWith(RobolectricTestRunner.class)
public class NotificationServiceTest {

    @Test
    public void missedCallAndMessageShareOneNotificationThatSwipingClears() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        SipTestSupport.install(app);
        NotificationService.launch(app);
        Intent launch = shadowOf(app).getNextStartedService();
        ServiceController<NotificationService> service = Robolectric.buildService(NotificationService.class, launch)
                .create().startCommand(0, 1);
        NotificationManager manager = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);

        // As CallLogger stores an unanswered incoming call and the message handler a received one.
        new CallEntry("555", "", 2, 0, true).save(app);
        MessageEntry message = new MessageEntry("777", System.currentTimeMillis());
        message.putExtra("data3", "hello");
        message.setNew(true);
        message.save(app);

        waitOnMain(() -> shadowOf(manager).getNotification(3) != null
                && shadowOf(manager).getNotification(3).number == 2);
        Notification shown = shadowOf(manager).getNotification(3);
        assertEquals("1 missed calls & 1 new messages", shown.extras.getString(Notification.EXTRA_TITLE));

        shown.deleteIntent.send();
        waitOnMain(() -> shadowOf(app).peekNextStartedService() != null);
        service.withIntent(shadowOf(app).getNextStartedService()).startCommand(0, 2);
        assertNull(shadowOf(manager).getNotification(3));
        service.destroy();
    }
}
