/*
 * Copies presence updates into the Android contacts status table. For each map key it looks up the
 * raw contact whose sync1 column equals the key, then builds a StatusUpdates row from that
 * contact's sync2 value, the app account and the PresenceInfo. Keys with no raw contact add
 * nothing. The rows go to the provider in one bulk insert on a StatusUpdateThread, only when an
 * app account exists and at least one row was built.
 */
package unique.packagename.presence;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;

import com.jalvatra.presence.PresenceListener;
import com.jalvatra.sip.presence.PresenceInfo;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.Map;

import joinexpress.app.R;

import unique.packagename.authentication.AccountAuthenticator;

public final class PresenceUpdater implements PresenceListener {

    final Context context;
    private final String appName;

    public PresenceUpdater(Context context1) {
        context = context1;
        // The app name becomes the custom protocol label on every status row.
        appName = context1.getString(R.string.app_name);
    }

    public final void onPresenceUpdate(Map map) {
        ArrayList arraylist = new ArrayList();
        for (Iterator iterator = map.entrySet().iterator(); iterator.hasNext();) {
            Map.Entry entry = (java.util.Map.Entry) iterator.next();
            (new StringBuilder("batchUpdatePresence:")).append(
                    (String) entry.getKey()).append(" ").append(entry.getValue());
            String s = (String) entry.getKey();
            PresenceInfo presenceinfo = (PresenceInfo) entry.getValue();
            Object obj = new ContentValues();
            Cursor cursor = context.getContentResolver().query(
                    android.provider.ContactsContract.RawContacts.CONTENT_URI,
                    (new String[]{ "sync2" }), "sync1 = ?",
                    (new String[]{ s }), null);
            // Only the first matching raw contact is used; with none, obj stays empty and the size
            // check below drops it.
            if (cursor.moveToFirst()) {
                ((ContentValues) (obj)).put("im_handle", cursor.getString(0));
                ((ContentValues) (obj)).put("protocol", Integer.valueOf(-1));
                android.accounts.Account account = AccountAuthenticator
                        .getAccount(context);
                ((ContentValues) (obj)).put("im_account", account.name);
                ((ContentValues) (obj)).put("custom_protocol", appName);
                // Translate the presence status into a contacts presence mode
                int i = 0;
                // Modes follow ContactsContract.StatusUpdates: status 2 gives 5 (available), 4
                // gives 2 (away), 5 gives 4 (do not disturb), 6 gives 3 (idle), and any other
                // status keeps 0 (offline).
                switch (presenceinfo.status) {
                case 2:
                    i = 5;
                    break;
                case 4:
                    i = 2;
                    break;
                case 5:
                    i = 4;
                    break;
                case 6:
                    i = 3;
                    break;
                default:
                    break;
                }
                ((ContentValues) (obj)).put("mode", Integer.valueOf(i));
                ((ContentValues) (obj)).put("status", presenceinfo.text);
                ((ContentValues) (obj)).put("status_ts",
                        Long.valueOf(presenceinfo.avatarLastChange));
            }
            cursor.close();
            if (((ContentValues) (obj)).size() > 0)
                arraylist.add((ContentValues) obj);
        }

        android.content.ContentValues acontentvalues[] = (ContentValues[]) arraylist
                .toArray(new ContentValues[arraylist.size()]);
        if (AccountAuthenticator.hasAccount(context)
                && acontentvalues.length > 0)
            (new StatusUpdateThread(this, acontentvalues)).start();
    }
}
