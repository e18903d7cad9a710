/*
 * Mutable holder for one frame's pixel buffer and its width and height.
 */
package com.jalvatra.media.video.render;

import java.nio.ByteBuffer;

public final class VideoFrame {

	public ByteBuffer buffer;
	public int width;
	public int height;

	public VideoFrame(ByteBuffer buffer, int width, int height) {
		this.buffer=buffer;
		this.width=width;
		this.height=height;
	}
	
}
