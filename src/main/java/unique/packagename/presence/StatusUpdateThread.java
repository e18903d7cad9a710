/*
 * Writes a batch of status rows built by PresenceUpdater into the contacts StatusUpdates table on
 * its own thread, so the caller does not wait on the provider.
 */
package unique.packagename.presence;

import android.content.ContentValues;

final class StatusUpdateThread extends Thread {
    final PresenceUpdater owner;
    private final ContentValues values[];

    public StatusUpdateThread(PresenceUpdater presenceupdater,
            ContentValues acontentvalues[]) {
        super();
        owner = presenceupdater;
        values = acontentvalues;
    }

    public final void run() {
        // The array is inserted as passed in, through the owner's context's content resolver.
        owner.context.getContentResolver()
                .bulkInsert(
                        android.provider.ContactsContract.StatusUpdates.CONTENT_URI,
                        values);
    }
}
