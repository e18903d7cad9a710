package com.jalvatra.tunnel;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Reads per-tunnel connection values from the "tunnel" preferences. Each value is a
 * semicolon-separated list with one entry per tunnel, and the stored "nr" picks which entry is
 * used.
 */
public final class TunnelSettings {
    //--------------------------------------------------------------------------
    // FIELDS
    //--------------------------------------------------------------------------
    // The preferences.
    public final SharedPreferences prefs;

    // The tunnel index.
    private final int index;

    //--------------------------------------------------------------------------
    // CONSTRUCTOR
    //--------------------------------------------------------------------------
    /**
     * Initializes the settings.
     * @param context The context used to access the preferences.
     */
    public TunnelSettings(Context context) {
        prefs = context.getSharedPreferences("tunnel", Context.MODE_PRIVATE);
        // The index is read once here, so a later change to "nr" is not seen by this instance.
        index = prefs.getInt("nr", 0);
    }

    //--------------------------------------------------------------------------
    // METHODS
    //--------------------------------------------------------------------------
    /**
     * Returns the local IP address.
     * @return The local IP address.
     */
    public final String localIp() {
        String result = "";
        try {
            // For a stored "a;b" with index 1 this returns "b". A missing key, or an index past
            // the last entry, falls back to the empty string.
            result = prefs.getString("local_ip", "").split(";")[index];
        } catch (Exception e) {
            // ignore
        }
        return result;
    }

    /**
     * Returns the local port.
     * @return The local port.
     */
    public final int localPort() {
        int result = 1305;
        try {
            // A missing entry or non-numeric text keeps 1305. With no key saved, the default
            // "1305" is the only entry, so any index above 0 also gives 1305.
            result = Integer.parseInt(prefs.getString("local_port", Integer.toString(1305)).split(";")[index]);
        } catch (Exception e) {
            // ignore
        }
        return result;
    }

    /**
     * Returns the remote IP address.
     * @return The remote IP address.
     */
    public final String remoteIp() {
        String result = "";
        try {
            result = prefs.getString("remote_ip", "").split(";")[index];
        } catch (Exception e) {
            // ignore
        }
        return result;
    }

    /**
     * Returns the remote port.
     * @return The remote port.
     */
    public final int remotePort() {
        int result = 6060;
        try {
            // Follows the same rules as localPort, with 6060 as the fallback.
            result = Integer.parseInt(prefs.getString("remote_port", Integer.toString(6060)).split(";")[index]);
        } catch (Exception e) {
            // ignore
        }
        return result;
    }
}
