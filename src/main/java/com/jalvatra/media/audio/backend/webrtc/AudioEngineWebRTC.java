package com.jalvatra.media.audio.backend.webrtc;

import android.content.Context;

import com.jalvatra.media.audio.CallStatistics;
import com.jalvatra.media.audio.backend.AudioBackend;

/**
 * Provides WebRTC audio backend as AudioBackend impl.
 * 
 */
public class AudioEngineWebRTC implements AudioBackend {

	/**
	 * Only instance. All real work is done by static natives, so any instance would drive the same
	 * native state.
	 */
	private static AudioEngineWebRTC sInstance = null;
	private Context mContext = null;	
	
	/**
	 * Singleton
	 */
	public static AudioEngineWebRTC getInstance() {		
		// Locking the class object means concurrent first calls create only one instance.
		synchronized(AudioEngineWebRTC.class) {
			if (sInstance == null) {
				sInstance = new AudioEngineWebRTC();
			}
		}				
		return sInstance;
	}
	
	/** 
	 * Free resources.
	 */
	public void release() {}
		
	
	/** 
	 * Sets context in audio backend.
	 */
	@Override
	public void setContext(Context context) {
		this.mContext = context;		
	}

	/**
	 * Sets type of network connection in audio backend.
	 */
	@Override
	public void setInternetConnectionInfo(boolean isWiFi) {
		// Each wrapper forwards to a static native. If no loaded library provides it, the call
		// throws UnsatisfiedLinkError.
		setInternetConnectionType(isWiFi);
	}
	
	/**
	 * Enables/Disables DTMF mode in audio backend.
	 */
	public int setDtmfMode(boolean dtmfModeStatus) {
		return setDTMFMode(dtmfModeStatus);
	}
	
	/** 
	 * Sets call mute for given call id.
	 */
	@Override 
	public int setCallMuted(int callId, boolean userMute) {
		// The native int result is returned unchanged; its meaning is defined by the native side.
		return setCallMute(callId, userMute);
	}
		
	/** 
	 * Returns call mute for provided call id. 
	 */
	@Override
	public boolean isCallMuted(int callId) {
		// Instance wrappers let the static natives satisfy the AudioBackend interface.
		return getCallMuteStatus(callId);
	}
	
	/** 
	 * Enables/Disables use of loudspeaker.
	 */
	@Override
	public int setLoudspeaker(boolean loudspeakerStatus) {
		return setLoudspeakerStatus(loudspeakerStatus);		
	}
	
	/**
	 * Returns status of loudspeaker.
	 */
	public boolean isLoudspeakerOn() {		
		return getLoudspeakerStatus();
	}
	
	/**
	 * Returns call statistics for given call id.
	 */
	public CallStatistics getCallAudioStreamStatistics(int callId) {
		// The native string is wrapped without a check, so a null result gives a CallStatistics
		// with null info.
		return new CallStatistics(getCallInfoStatistics(callId));
	}
	
	/** 
	 * Enables/Disables audio transmit echo cancellation.
	 */
	public int setEchoCancellation(boolean ecModeStatus) {
		return setECStatus(ecModeStatus);		
	}
	
	/**
	 * Enables/Disables audio transmit automatic gain control.
	 */
	public int setAutoGainControl(boolean agcModeStatus) {
		return setAGCStatus(agcModeStatus);		
	}

	/**
	 * Enables/Disables audio transmit noise suppression.
	 */
	public int setNoiseSuppresion(boolean nsModeStatus) {
		return setNSStatus(nsModeStatus);
	}

	/**
	 * Function for setting operating mode for different audio output devices.
	 */
	public static native int setAecmMode(int aecmMode, boolean cngMode);

	/**
	 * Sets local internet connection type for WebRTC audio backend.
	 */
	public static native void setInternetConnectionType(boolean isWiFi);
	
	/**
	 * Sets/Unset call to mute state for given call id.
	 */
	public static native int setCallMute(int callId, boolean userMute);
	
	/**
	 * Returns muted status for given call.
	 */
	public static native boolean getCallMuteStatus(int callId);
	
	/**
	 * Sets loudspeaker usage flag.
	 */
	public static native int setLoudspeakerStatus(boolean loudspeakerStatus);
	
	/**
	 * Sets DTMF mode.
	 */
	public static native int setDTMFMode(boolean dtmfModeStatus);
	
	/**
	 * Returns current state of loudspeaker status.
	 */
	public static native boolean getLoudspeakerStatus();
	
	/**
	 * Set to enable/disable Echo Control.
	 */
	public static native int setECStatus(boolean ecStatus);
	
	/**
	 *  Set to enable/disable AGC Control.
	 */
	public static native int setAGCStatus(boolean agcStatus);
	
	/**
	 * Set to enable/disable NS Control.
	 */
	public static native int setNSStatus(boolean nsStatus);
	
	/**
	 * Returns statistics information for given call id.
	 */
	public static native String getCallInfoStatistics(int inCallID);
	
}
