package com.jalvatra.media;

import com.jalvatra.media.audio.backend.AudioBackend;
import com.jalvatra.media.video.backend.VideoBackend;

/**
 * The audio and video engines of the media layer.
 */
public interface MediaEngine {
    AudioBackend getAudioBackend();

    VideoBackend getVideoBackend();
}
