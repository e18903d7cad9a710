package com.jalvatra.media.audio.backend;

import android.content.Context;

/**
 * Audio backends should implement this interface.
 * 
 *
 */
public interface AudioBackend {
	/** Updates reference to context in audio backend. */
	public void setContext(Context context);
	
	/** Updates Internet connection type in audio back-end. */
	public void setInternetConnectionInfo(boolean isWiFi);
	
	/** Mutes or unmutes audio transmission of the given call. */
	public int setCallMuted(int callId, boolean userMute);
	
	/** Returns current mute status for given call. @param callId */
	public boolean isCallMuted(int callId);
	
	/** Turns loudspeaker on if @param loudspeakerStatus is true, otherwise off. */
	public int setLoudspeaker(boolean loudspeakerStatus);
}
