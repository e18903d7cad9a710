package com.jalvatra.tunnel;

import android.content.SharedPreferences;

/**
 * Pairs a preferences object with an editor for it, so callers can read and write through one
 * handle. The dirty flag starts false and the constructor leaves it that way.
 */
public final class PrefsEditor {
    //--------------------------------------------------------------------------
    // FIELDS
    //--------------------------------------------------------------------------
    // The preferences.
    public SharedPreferences prefs;

    // The preferences editor wrapped.
    public SharedPreferences.Editor editor;

    // Whether the preferences were changed.
    public boolean dirty = false;

    //--------------------------------------------------------------------------
    // CONSTRUCTOR
    //--------------------------------------------------------------------------
    /**
     * Creates a wrapper for a preferences editor.
     * @param prefs The preferences to edit.
     * @param editor The preferences editor.
     */
    public PrefsEditor(SharedPreferences prefs, SharedPreferences.Editor editor) {
        this.prefs = prefs;
        this.editor = editor;
    }
}
