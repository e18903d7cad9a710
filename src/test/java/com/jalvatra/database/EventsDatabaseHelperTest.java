package com.jalvatra.database;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.jalvatra.provider.EventsContract;
import com.jalvatra.provider.entity.CallEntry;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class EventsDatabaseHelperTest {

    @Test
    public void storedCallIsReadBackThroughTheContractProjection() {
        EventsDatabaseHelper helper = new EventsDatabaseHelper(RuntimeEnvironment.getApplication());
        SQLiteDatabase database = helper.getWritableDatabase();
        ContentValues values = new ContentValues();
        values.put("remote_number", "1001");
        values.put("mimetype", "vnd.android.cursor.item/calls");
        values.put("timestamp", 1234L);
        values.put("direction", 1);
        values.put("new", 1);
        values.put("display_name", "Alice");
        values.put("data1", "3");
        database.insert("events", null, values);

        Cursor cursor = database.query("events", EventsContract.projection, null, null, null, null, null);
        assertTrue(cursor.moveToFirst());
        CallEntry entry = new CallEntry(cursor, 0);
        cursor.close();
        helper.close();

        assertEquals("1001", entry.remoteNumber);
        assertEquals(1234L, entry.timestamp);
        assertEquals(1, entry.direction);
        assertTrue(entry.isNew());
        assertEquals("Alice", entry.displayName);
        assertEquals(3, entry.getIntExtra("data1"));
        assertEquals("1", entry.parts[0]);
    }
}
