/*
 * Completion callback that MediaManager.startPlayer attaches; when playback ends it stops and
 * releases that player through releasePlayer, which logs errors instead of throwing.
 */
package com.jalvatra.sip.media;

import android.media.MediaPlayer;

/**
 * Release MediaPlayer after its playback is completed.
 */
final class PlayerCompletionListener implements MediaPlayer.OnCompletionListener {
	final MediaManager controller;

	PlayerCompletionListener(MediaManager controller) {
		this.controller = controller;
	}

	@Override
	public void onCompletion(MediaPlayer mediaPlayer) {
		MediaManager.releasePlayer(mediaPlayer);
	}
}
