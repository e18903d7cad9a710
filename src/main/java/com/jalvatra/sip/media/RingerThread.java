/*
 * Background loop for one ringing session: start sets the running flag before the thread begins,
 * and run switches audio to normal mode, starts the ringtone if a Uri was given, then polls every
 * 100 ms, pulsing vibration and following ringer-mode changes, until stopLoop clears the flag. The
 * thread releases its own player on exit.
 */
package com.jalvatra.sip.media;

import android.media.AudioManager;
import android.media.MediaPlayer;
import android.net.Uri;
import android.util.Log;

final class RingerThread extends Thread {
	private volatile boolean running = false;
	private Uri ringtoneUri = null;
	private boolean vibrating = false;

	private MediaPlayer ringtonePlayer = null;

	final MediaManager controller;

	public RingerThread(MediaManager controller, Uri ringtoneUri) {
		super();
		this.controller = controller;
		this.ringtoneUri = ringtoneUri;
		vibrating = true;
	}

	public synchronized void start() {
		running = true;
		super.start();
	}

	public void run() {
		if (running) {
			int ringerMode = controller.audioManager.getRingerMode();
			controller.audioManager.setMode(AudioManager.MODE_NORMAL);
			playRingtone();

			while (running) {
				// Vibration cycle counter: at 100 ms ticks, counts 0 and 6 each vibrate 300 ms and
				// 18 resets to -1, so two buzzes 0.6 s apart repeat about every 1.9 s.
				int count = -1;
				try {
					while (running) {
						int newRingerMode = controller.audioManager.getRingerMode();
						try {
							sleep(100L);

							// Silent mode skips vibration and also freezes the counter, so the
							// cycle resumes where it paused.
							if(vibrating && newRingerMode != AudioManager.RINGER_MODE_SILENT) {
								count++;
								if (count == 0) {
									controller.vibrator.vibrate(300L);
								} else if (count == 6) {
									controller.vibrator.vibrate(300L);
								} else if (count==18){
									count = -1;
								}
							}
						} catch (InterruptedException e) {
							// An interrupt is only logged; the loop runs until running is false,
							// so stopLoop, not interrupt, ends the thread.
							e.printStackTrace();
						}

						// No changes in ringer mode, continue
						if (ringerMode == newRingerMode) {
							continue;
						}

						// Changed to vibrate
						if (newRingerMode == AudioManager.RINGER_MODE_VIBRATE) {
							ringerMode = newRingerMode;
							continue;
						}

						if (newRingerMode == AudioManager.RINGER_MODE_NORMAL) {
							ringerMode = newRingerMode;
							playRingtone();
							continue;
						}

						ringerMode = newRingerMode;
					}
				} catch (IllegalStateException e) {
					Log.e("SipMediaManager", "", e);
				}
			}

			if (ringtonePlayer != null) {
				ringtonePlayer.release();
				ringtonePlayer = null;
			}
		}
	}

	/**
	 * Play ring tone
	 */
	private void playRingtone() {
		if (ringtoneUri != null) {
			if (ringtonePlayer == null) {
				int streamType;
				if (controller.settings.isRingtoneOnCallStream()) {
					streamType = AudioManager.STREAM_VOICE_CALL;
				} else {
					streamType = AudioManager.STREAM_RING;
				}
				ringtonePlayer = controller.startPlayer(ringtoneUri, streamType);
			}
		}
	}

	/**
	 * Stop vibration and reproduction of ring tone
	 */
	public synchronized void stopLoop() {
		running = false;
	}
}
