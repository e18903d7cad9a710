package unique.packagename.db;

import static org.junit.Assert.assertEquals;

import android.app.Application;
import android.database.Cursor;

import com.jalvatra.provider.CallsContract;
import com.jalvatra.provider.EventsContract;
import com.jalvatra.provider.entity.CallEntry;
import com.jalvatra.provider.entity.MessageEntry;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class DataProviderTest {

    @Test
    public void deletingEveryEventOfOneKindLeavesTheOtherKinds() {
        Application app = RuntimeEnvironment.getApplication();
        new CallEntry("555", "", 1, 42, true).save(app);
        new MessageEntry("777", System.currentTimeMillis(), "see you").save(app);

        // Recents' "delete all" on the calls page: the calls URI with no selection of its own.
        assertEquals(1, app.getContentResolver().delete(CallsContract.callsUri, null, null));

        try (Cursor left = app.getContentResolver().query(EventsContract.eventsUri, new String[] { "remote_number" },
                null, null, null)) {
            assertEquals(1, left.getCount());
            left.moveToFirst();
            assertEquals("777", left.getString(0));
        }
    }
}
