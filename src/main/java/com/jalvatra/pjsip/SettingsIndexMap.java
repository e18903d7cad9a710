/*
 * Builds a table sized to the number of ConfigType values, storing 1 and 2 at PRIMARY − 1 and
 * SECONDARY − 1; a constant missing at run time leaves its slot 0.
 */
package com.jalvatra.pjsip;

import com.jalvatra.settings.ConfigType;

final class SettingsIndexMap {

    static final int[] switchMap;

    static {
        switchMap = new int[ConfigType.values().length];
        try {
            switchMap[ConfigType.PRIMARY - 1] = 1;
        } catch (NoSuchFieldError ignored) {

        }
        try {
            switchMap[ConfigType.SECONDARY - 1] = 2;
        } catch (NoSuchFieldError ignored) {

        }
    }
}
