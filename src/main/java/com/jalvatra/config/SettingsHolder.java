/*
 * Keeps one settings provider in a public static field that any code can read or reassign.
 */
package com.jalvatra.config;

public final class SettingsHolder {
    //--------------------------------------------------------------------------
    // FIELDS
    //--------------------------------------------------------------------------
    public static SettingsProvider settings;
}
