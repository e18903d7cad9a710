/*
 * A voicemail event stored under the voicemails URI, created with direction 1 and marked new, with
 * flags in data2 and duration in data1.
 */
package com.jalvatra.provider.entity;

import android.net.Uri;

import com.jalvatra.provider.VoicemailsContract;

public final class VoicemailEntry extends EventEntry {

    public static final VoicemailKind kind = new VoicemailKind();

    public VoicemailEntry(String remoteNumber, String displayName, long timestamp, int flags, int duration) {
        super(remoteNumber, displayName, timestamp, 1, true);
        // Both values go through putIntExtra, so they are saved as decimal strings.
        putIntExtra("data2", flags);
        putIntExtra("data1", duration);
    }

    @Override
    protected final Uri getContentUri() {
        return VoicemailsContract.voicemailsUri;
    }

    @Override
    public final String getMimeType() {
        return "vnd.android.cursor.item/voicemails";
    }


}
