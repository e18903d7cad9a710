/*
 * Owns call audio on the device: ringtone and ringback loops, the looping dialing tone and the
 * hold beep, volume keys, mute and loudspeaker, plus video surfaces forwarded to the media engine.
 * The constructor builds the media engine and audio controller; start must then supply the SIP
 * service and command executor, which release and onSipStarted depend on. Ringtone and ringback
 * each run on their own RingerThread, while the dialing tone and hold beep share one MediaPlayer
 * field handled under the object's lock.
 */
package com.jalvatra.sip.media;

import android.content.Context;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Vibrator;
import android.util.Log;
import android.view.SurfaceView;

import com.jalvatra.accounts.SipAccount;
import com.jalvatra.media.MediaEngine;
import com.jalvatra.media.WebRtcMediaEngine;
import com.jalvatra.media.audio.AudioController;
import com.jalvatra.media.video.render.VideoRenderListener;
import com.jalvatra.settings.SettingsHolder;
import com.jalvatra.settings.Settings2;
import com.jalvatra.sip.SipEventHandler;
import com.jalvatra.sip.SipService2;
import com.jalvatra.sip.action.SipControllerApi;

import joinexpress.app.R;

public final class MediaManager implements SipEventHandler, AudioSession {
	protected MediaEngine mediaEngine;
	protected AudioController audioController;
	protected AudioManager audioManager;
	protected Vibrator vibrator;
	protected Context context;
	Settings2 settings = SettingsHolder.settings;
	protected SipService2 callManager;
	SipControllerApi commandExecutor;
	/**
	 * Non-null while that sound is started: the start methods do nothing while it is set, and the
	 * stop methods ask the thread to end and clear it.
	 */
	protected RingerThread ringtoneThread;
	protected RingerThread ringbackThread;
	/**
	 * Shared by playDialing and playHoldBeep, so starting the hold beep replaces the dialing tone.
	 */
	protected MediaPlayer dialingPlayer;
	protected MediaState mediaState;

	/**
	 * @param context Android Context.
	 */
	public MediaManager(Context context) {
		this.context = context;
		this.mediaEngine = new WebRtcMediaEngine(this.context);
		this.audioController = new AudioController(this.context);
		this.audioManager = (AudioManager) this.context.getSystemService(Context.AUDIO_SERVICE);
		this.vibrator = (Vibrator) this.context.getSystemService(Context.VIBRATOR_SERVICE);
		// Taken from MediaStateHolder, so a provider must be registered there before the first
		// MediaManager is built.
		this.mediaState = MediaStateHolder.getState();
	}

	public final void start(SipService2 callManager, SipControllerApi commandExecutor) {
		this.commandExecutor = commandExecutor;
		this.callManager = callManager;
		this.callManager.addListener((SipEventHandler) this);
		this.audioController.start();
	}

	public final void release() {
		stopDialing();
		stopRingback();
		stopRingtone();
		this.callManager.removeListener(this);
		this.callManager = null;
		this.audioController.release();
	}

	@Override
	public final void setVideoRenderListener(VideoRenderListener videoRenderListener) {
		this.mediaEngine.getVideoBackend().setVideoRenderListener(videoRenderListener);
	}

	@Override
	public final void setCameraPreview(SurfaceView view) {
		this.mediaEngine.getVideoBackend().setCameraPreview(view);
	}

	@Override
	public final void raiseVolume() {
		audioManager.adjustStreamVolume(AudioManager.STREAM_VOICE_CALL, AudioManager.ADJUST_RAISE, AudioManager.FLAG_SHOW_UI);
	}

	@Override
	public final void lowerVolume() {
		audioManager.adjustStreamVolume(AudioManager.STREAM_VOICE_CALL, AudioManager.ADJUST_LOWER, AudioManager.FLAG_SHOW_UI);
	}

	@Override
	public final void startRingtone() {
		// A second call while ringing is ignored; the ringtone Uri is read from the settings each
		// time a new thread starts.
		if (ringtoneThread == null) {
			try {
				Uri rtUri = Uri.parse(settings.getRingtone());
				ringtoneThread = new RingerThread(this, rtUri);
				ringtoneThread.start();
			} catch (Exception e) {
				Log.w("SipMediaManager", "SipMediaManager error starting ringtone thread", e);
			}
		}
	}

	@Override
	public final void stopRingtone() {
		if (ringtoneThread != null) {
			// stopLoop only clears the thread's running flag; the thread notices within its 100 ms
			// polling sleep and releases its own player.
			ringtoneThread.stopLoop();
			ringtoneThread = null;
		}
	}

	@Override
	public final synchronized void startRingback() {
		if (ringbackThread == null) {
			ringbackThread = new RingerThread(this, null);
			ringbackThread.start();
		}
	}

	@Override
	public final synchronized void stopRingback() {
		if (ringbackThread != null) {
			ringbackThread.stopLoop();
			ringbackThread = null;
		}
	}

	@Override
	public final synchronized void playDialing() {
		// Does nothing while the dialing tone, or the hold beep that shares this field, is loaded.
		if (dialingPlayer == null) {
			dialingPlayer = new MediaPlayer();
			dialingPlayer.setAudioStreamType(AudioManager.STREAM_VOICE_CALL);
			try {
				dialingPlayer.setDataSource(context, getResourceUri(R.raw.dialing));
				dialingPlayer.prepare();
				dialingPlayer.setVolume(0.8f, 0.8f);
			} catch (Exception e) {
				Log.e("SipMediaManager", "", e);
				releasePlayer(dialingPlayer);
				dialingPlayer = null;
				return;
			}
			dialingPlayer.setLooping(true);
			dialingPlayer.start();
		}
	}

	@Override
	public final synchronized void stopDialing() {
		if (dialingPlayer != null) {
			releasePlayer(dialingPlayer);
			dialingPlayer = null;
		}
	}

	/**
	 * Returns the player even when setup failed, in which case it has already been released; only
	 * a failing constructor yields null.
	 */
	final MediaPlayer startPlayer(Uri uri, int streamType) {
		MediaPlayer player = null;
		try {
			player = new MediaPlayer();
			player.setDataSource(context, uri);
			player.setAudioStreamType(streamType);
			player.setLooping(true);
			player.setOnCompletionListener(new PlayerCompletionListener(this));
			player.prepare();
			player.start();
		} catch (Exception e) {
			Log.w("SipMediaManager", "SipMediaManager error starting media player");
			releasePlayer(player);
		}
		return player;
	}

	/**
	 * Stop and release are tried separately so a failing stop still lets release run; a null
	 * player is ignored.
	 */
	static void releasePlayer(MediaPlayer player) {
		if (player != null) {
			try {
				player.stop();
			} catch (Exception e) {
				Log.w("SipMediaManager", "SipMediaManager error stoping media player: " + e);
			}
			try {
				player.release();
			} catch (Exception e) {
				Log.w("SipMediaManager", "SipMediaManager error releasing media player: " + e);
			}
		}
	}

	@Override
	public void setCallMuted(int callId, boolean mute) {
		this.mediaEngine.getAudioBackend().setCallMuted(callId, mute);
	}

	@Override
	public boolean isCallMuted(int callId) {
		return this.mediaEngine.getAudioBackend().isCallMuted(callId);
	}

	@Override
	public void setLoudspeaker(boolean on) {
		this.mediaEngine.getAudioBackend().setLoudspeaker(on);
	}

	@Override
	public boolean isSpeakerphoneOn() {
		return this.audioManager.isSpeakerphoneOn();
	}

	@Override
	public void onSipStarted(SipService2 callManager) {
		// Hands the Wi-Fi check to the command executor as an action instead of querying the
		// network inside this callback.
		commandExecutor.execute(new InternetConnectionUpdater(this, callManager));
	}

	@Override
	public void onRegistrationResult(SipAccount account, int statusCode, int previousStatusCode) {

	}

	@Override
	public void onRegistering(SipAccount account) {

	}

	@Override
	public synchronized void playHoldBeep() {
		// Frees whatever the shared player holds, the dialing tone included, before loading the
		// beep.
		releasePlayer(dialingPlayer);
		dialingPlayer = new MediaPlayer();
		dialingPlayer.setAudioStreamType(AudioManager.STREAM_VOICE_CALL);
		try {
			dialingPlayer.setDataSource(context, getResourceUri(R.raw.hold_beep));
			dialingPlayer.prepare();
		} catch (Exception e) {
			Log.e("SipMediaManager", "Smth is wrong with start play music on hold", e);
			releasePlayer(dialingPlayer);
			dialingPlayer = null;
			return;
		}
		// Unlike the dialing tone, the beep is not set to loop, so it plays once and the player
		// stays in the field until replaced or cleared by stopDialing.
		dialingPlayer.start();
	}

	private Uri getResourceUri(int beep) {
		return Uri.parse(String.format("android.resource://%s/%d", this.context.getPackageName(), beep));
	}

	@Override
	public void raiseRingVolume() {
		// Ring volume keys act on the ring stream, while raiseVolume and lowerVolume act on the
		// voice call stream; both show the system volume UI.
		audioManager.adjustStreamVolume(AudioManager.STREAM_RING, AudioManager.ADJUST_RAISE, AudioManager.FLAG_SHOW_UI);
	}

	@Override
	public void lowerRingVolume() {
		audioManager.adjustStreamVolume(AudioManager.STREAM_RING, AudioManager.ADJUST_LOWER, AudioManager.FLAG_SHOW_UI);
	}
}
