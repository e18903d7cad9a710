/*
 * Implements MediaEngine by pairing the WebRTC audio and video backends obtained from their
 * getInstance methods, and hands each of them the given Context in the constructor. The
 * synchronized getters just return those backends, and this class never reassigns them after
 * construction.
 */
package com.jalvatra.media;

import android.content.Context;

import com.jalvatra.media.audio.backend.AudioBackend;
import com.jalvatra.media.audio.backend.webrtc.AudioEngineWebRTC;
import com.jalvatra.media.video.backend.VideoBackend;
import com.jalvatra.media.video.backend.webrtc.VideoEngineWebRTC;

public final class WebRtcMediaEngine implements MediaEngine {
    AudioBackend audioBackend;
    VideoBackend videoBackend;

    public WebRtcMediaEngine(Context context) {
        this.audioBackend = AudioEngineWebRTC.getInstance();
        this.audioBackend.setContext(context);
        this.videoBackend = VideoEngineWebRTC.getInstance();
        this.videoBackend.setContext(context);
    }

    @Override
    public final synchronized AudioBackend getAudioBackend() {
        return this.audioBackend;
    }

    @Override
    public final synchronized VideoBackend getVideoBackend() {
        return this.videoBackend;
    }
}
