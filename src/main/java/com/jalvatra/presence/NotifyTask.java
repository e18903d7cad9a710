package com.jalvatra.presence;

import android.util.Log;

import java.io.IOException;

/**
 * A SIP event handler.
 */
final class NotifyTask implements Runnable {
    /**
     * The presence manager which owns this task.
     */
    final PresenceManager owner;

    //-----------------------------------------------------------------------------------------------------------------
	// FIELDS
	//-----------------------------------------------------------------------------------------------------------------

	/**
	 * The body of the NOTIFY message.
	 */
	private String body;

	//-----------------------------------------------------------------------------------------------------------------
	// CONSTRUCTORS
	//-----------------------------------------------------------------------------------------------------------------

	/**
	 * Initializes a new instance of the event handler.
     * @param owner The presence manager which owns this task.
	 */
	public NotifyTask(PresenceManager owner, String body) {
        this.owner = owner;
		this.body = body;
	}

	//-----------------------------------------------------------------------------------------------------------------
	// METHODS
	//-----------------------------------------------------------------------------------------------------------------

	/**
	 * Parses the NOTIFY body and applies the presence updates.
	 */
	@Override
	public final void run() {
		try {
			RlmiMessage notify = RlmiMessage.parse(body);
			// A Content-Type header is required. With submit, exceptions other than IOException
			// are kept in the discarded Future, so they pass silently and later tasks still run.
			String contentType = ((MessageHeader)notify.headers.get("Content-Type")).value;
			// The boundary must be quoted, as in boundary="abc". extractParam returns null for an
			// unquoted value.
			String boundary = RlmiMessage.extractParam(contentType, "boundary");
			MultipartPart[] parts = MultipartBody.splitParts(notify.body, boundary);

			MultipartBody unit = new MultipartBody(notify, parts);
			PresenceNotify presenceNotify = PresenceNotify.fromParts(unit);
			
			int version = presenceNotify.version;

            // fromParts never sets fullState, so only the branch below applies the presences.
            if (presenceNotify.fullState) {                                                // full list of presence information
            } else {
                owner.updatePresenceInfo(presenceNotify.presences);
            }
		} catch (IOException e) {
            Log.e("Rlmi", "RlmiPresenceManager Unable to handle Notify", e);
        }
	}
}
