package com.jalvatra.provider.entity;

/**
 * Applies a string value to an event entry.
 */
public interface DataSetter {
    /**
     * The value may be null or empty; the method decides how to store it.
     */
    void apply(EventEntry entry, String value);
}
