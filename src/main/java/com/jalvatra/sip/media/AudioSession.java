package com.jalvatra.sip.media;

import android.view.SurfaceView;

import com.jalvatra.media.video.render.VideoRenderListener;

/**
 * Call audio and video as MediaManager provides them: tones, volumes, per-call mute, the
 * loudspeaker and the video surfaces.
 */
public interface AudioSession {
	void setVideoRenderListener(VideoRenderListener videoRenderListener);

	void setCameraPreview(SurfaceView view);

	void raiseVolume();

	void lowerVolume();

	void startRingtone();

	void stopRingtone();

	void startRingback();

	void stopRingback();

	void playDialing();

	void stopDialing();

	void setCallMuted(int callId, boolean mute);

	boolean isCallMuted(int callId);

	void setLoudspeaker(boolean on);

	boolean isSpeakerphoneOn();

	void playHoldBeep();

	void raiseRingVolume();

	void lowerRingVolume();
}
