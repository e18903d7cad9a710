/*
 * Kind of media a codec carries: audio or video.
 */
package com.jalvatra.sip.c;

public enum MediaType {
    AUDIO, VIDEO;
}
