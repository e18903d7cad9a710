/*
 * Identifies a registered audio configuration by a model string and a platform string, with "any"
 * as the platform that matches every version. Two keys are equal only when both strings match, and
 * the hash uses the model alone. Equal keys therefore hash alike, and all versions of one model
 * land in the same bucket.
 */
package com.jalvatra.media.audio;

public final class DeviceKey {
    private String model;
    private String platform;

    /**
     * The platform defaults to "any", the value getCurrent uses for its fallback lookup; both
     * fields must be non-null because equals and hashCode call methods on them.
     */
    public DeviceKey(String model) {
        this.model = model;
        this.platform = "any";
    }

    public DeviceKey(String model, String platform) {
        this.model = model;
        this.platform = platform;
    }

    @Override
    public final boolean equals(Object other) {
        boolean equal = false;
        if(other instanceof DeviceKey) {
            if(other == this) {
                equal = true;
            } else {
                matches: {
                    DeviceKey otherKey = (DeviceKey)other;
                    if(this.model.equals(otherKey.model)) {
                        String ownPlatform = this.platform;
                        String otherPlatform = otherKey.platform;
                        if(ownPlatform.equals(otherPlatform)) {
                            break matches;
                        }
                    }

                    equal = false;
                    return equal;
                }

                equal = true;
            }
        }

        return equal;
    }

    @Override
    public final int hashCode() {
        return this.model.hashCode();
    }

    @Override
    public final String toString() {
        String text = String.format("Model:%s Platform:%s", new Object[]{this.model, this.platform});
        return text;
    }
}
