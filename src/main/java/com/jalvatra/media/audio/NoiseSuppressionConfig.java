/*
 * Holds fixed noise suppression and dereverb values that this class exposes only through toString;
 * several device entries share one instance.
 */
package com.jalvatra.media.audio;

public final class NoiseSuppressionConfig {
    private float dereverbDecay = 0.6F;
    private int suppression = 40;
    private float dereverbLevel = 0.8F;

    @Override
    public final String toString() {
        String text = String.format("NoiseSuppression:%d DereverbLevel:%f DereverbDecay:%f", new Object[]{Integer.valueOf(this.suppression), Float.valueOf(this.dereverbLevel), Float.valueOf(this.dereverbDecay)});
        return text;
    }
}
