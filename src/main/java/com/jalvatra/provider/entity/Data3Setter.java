/*
 * Applies a string to an event entry by storing it as the data3 extra.
 */
package com.jalvatra.provider.entity;

public final class Data3Setter extends EntityKind implements DataSetter {
    @Override
    public final void apply(EventEntry entry, String value) {
        entry.putExtra("data3", value);
    }
}
