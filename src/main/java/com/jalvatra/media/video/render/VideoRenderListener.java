package com.jalvatra.media.video.render;

/**
 * Receives the remote video frames that the engine renders.
 */
public interface VideoRenderListener {
	void renderFrame(VideoFrame videoFrame);
}
