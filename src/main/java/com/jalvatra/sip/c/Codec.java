/*
 * Lists the media codecs the app knows, each with the RTP name prefix that is matched against the
 * stack's codec list and its media type. The priority and enabled fields are mutable settings that
 * storage loads and saves; because enum constants are single shared instances, these settings are
 * global state seen by every user of the enum.
 */
package com.jalvatra.sip.c;

public enum Codec {
    G729("G729/8000", MediaType.AUDIO), G722("G722/16000", MediaType.AUDIO), PCMU("PCMU/8000", MediaType.AUDIO), PCMA(
            "PCMA/8000", MediaType.AUDIO), GSM("GSM/8000", MediaType.AUDIO), AMR("AMR/8000", MediaType.AUDIO), OPUS(
                    "opus/48000", MediaType.AUDIO), ILBC("ILBC/8000", MediaType.AUDIO), VP8("VP8/121", MediaType.VIDEO), H264(
                            "H264/116", MediaType.VIDEO);

    /**
     * field managed dynamically
     */
    public int priority = 0;

    /**
     * field managed dynamically
     */
    public boolean enabled = true;

    public String rtpName;
    public MediaType mediaType;

    Codec(String rtpName, MediaType mediaType) {
        this.rtpName = rtpName;
        this.mediaType = mediaType;
    }

    /**
     * A priority of 0 means unset and falls back to declaration order: with 10 constants, G729
     * (ordinal 0) gets 10 and H264 (ordinal 9) gets 1, so earlier constants get larger numbers and
     * the result is never 0.
     */
    public int effectivePriority() {
        return (priority == 0) ? (Codec.values().length - ordinal()) : priority;
    }

    @Override
    public String toString() {
        return String.format("Codec %s: %s  enable:%b priority:%d", mediaType, this.name(), enabled, priority);
    }
}
