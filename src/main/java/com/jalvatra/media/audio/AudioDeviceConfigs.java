/*
 * Maps a device model and Android version to an AudioDeviceConfig, and caches the one chosen for
 * the running device. The static block registers override entries, each a fresh AudioDeviceConfig
 * with a few fields changed, under a DeviceKey made of the lower-case model plus either an exact
 * version string or "any". getCurrent looks up the running device once and stores the result in
 * current, so the settings listeners and AudioRouteTask all share and change that one object.
 */
package com.jalvatra.media.audio;

import android.util.Log;

import com.jalvatra.util.DeviceUtils;

import java.util.HashMap;
import java.util.Locale;

public final class AudioDeviceConfigs {
    /**
     * Returned when no entry matches; since it is a single instance, edits made through getCurrent
     * stay on it.
     */
    private static final AudioDeviceConfig defaultConfig = new AudioDeviceConfig();
    /**
     * Raw HashMap from DeviceKey to AudioDeviceConfig; the casts in getCurrent rely on register
     * being its only writer in this class.
     */
    private static HashMap configs = new HashMap();
    private static AudioDeviceConfig current;
    /**
     * A single instance attached to several entries, so they all refer to the same object.
     */
    private static NoiseSuppressionConfig noiseSuppression = new NoiseSuppressionConfig();

    // Per-device overrides, keyed by lower-case model name and optionally the Android version.
    static {
        // Each new config starts from the field defaults, so on a device matching
        // isSamsungOrNexusS hacks starts at 4 and addHack(3) yields 7, while elsewhere it yields
        // 3.
        AudioDeviceConfig gtI9000 = (new AudioDeviceConfig()).addHack(3);
        gtI9000.openSlMode = 0;
        register(key("gt-i9000"), gtI9000);
        AudioDeviceConfig gtI9000v22 = (new AudioDeviceConfig()).addHack(2);
        gtI9000v22.openSlMode = 0;
        gtI9000v22.mode = 0;
        // Version keys must match DeviceUtils.getAndroidVersion() exactly as strings, so "2.2" and
        // "2.2.1" are separate entries.
        register(keyFor("gt-i9000", "2.2"), gtI9000v22);
        AudioDeviceConfig gtI9000v221 = (new AudioDeviceConfig()).addHack(3);
        gtI9000v221.openSlMode = 0;
        gtI9000v221.mode = 2;
        gtI9000v221.micGain = 0.8F;
        register(keyFor("gt-i9000", "2.2.1"), gtI9000v221);
        AudioDeviceConfig gtI9000v233 = (new AudioDeviceConfig()).addHack(1);
        gtI9000v233.openSlMode = 0;
        gtI9000v233.mode = 2;
        gtI9000v233.micGain = 0.2F;
        gtI9000v233.noiseSuppression = noiseSuppression;
        register(keyFor("gt-i9000", "2.3.3"), gtI9000v233);
        AudioDeviceConfig gtI9000v234 = (new AudioDeviceConfig()).addHack(3);
        gtI9000v234.openSlMode = 0;
        gtI9000v234.mode = 2;
        gtI9000v234.micGain = 0.8F;
        register(keyFor("gt-i9000", "2.3.4"), gtI9000v234);
        // On a fresh object bit 1 is never set, so removeHack(1) changes nothing, and the result
        // is 6 where the default includes bit 4, otherwise 2.
        AudioDeviceConfig gtI9000v236 = (new AudioDeviceConfig()).removeHack(1).addHack(2);
        gtI9000v236.openSlMode = 0;
        gtI9000v236.mode = 0;
        gtI9000v236.micGain = 0.8F;
        gtI9000v236.noiseSuppression = noiseSuppression;
        register(keyFor("gt-i9000", "2.3.6"), gtI9000v236);
        AudioDeviceConfig shvE110 = new AudioDeviceConfig();
        shvE110.openSlMode = 0;
        register(key("shv-e110"), shvE110);
        AudioDeviceConfig shvE160 = new AudioDeviceConfig();
        shvE160.openSlMode = 0;
        register(key("shv-e160"), shvE160);
        AudioDeviceConfig gtI9001 = (new AudioDeviceConfig()).addHack(1);
        gtI9001.mode = 0;
        // audioSource 0 is the MIC choice offered on the settings screen, instead of -1 for Auto.
        gtI9001.audioSource = 0;
        register(key("gt-i9001"), gtI9001);
        AudioDeviceConfig gtI9001v233 = (new AudioDeviceConfig()).addHack(1);
        gtI9001v233.openSlMode = 0;
        gtI9001v233.mode = 0;
        gtI9001v233.audioSource = 0;
        register(keyFor("gt-i9001", "2.3.3"), gtI9001v233);
        // Only the hack bit is needed, so the chained result is registered directly.
        register(key("gt-i9003"), (new AudioDeviceConfig()).addHack(1));
        AudioDeviceConfig gtI9070 = new AudioDeviceConfig();
        // This entry lowers sampleRate from the 32000 default to 16000.
        gtI9070.sampleRate = 16000;
        register(key("gt-i9070"), gtI9070);
        AudioDeviceConfig gtI9100 = new AudioDeviceConfig();
        gtI9100.openSlMode = 0;
        register(key("gt-i9100"), gtI9100);
        AudioDeviceConfig shvE110s = new AudioDeviceConfig();
        shvE110s.openSlMode = 0;
        register(key("shv-e110s"), shvE110s);
        AudioDeviceConfig gtI9100v233 = new AudioDeviceConfig();
        // This version entry forces OpenSL with 2, while the plain model entry above turns it off
        // with 0.
        gtI9100v233.openSlMode = 2;
        register(keyFor("gt-i9100", "2.3.3"), gtI9100v233);
        AudioDeviceConfig gtI9100v403 = new AudioDeviceConfig();
        gtI9100v403.openSlMode = 0;
        // micGain is raised above the 1.0 default here, while other entries lower it to between
        // 0.2 and 0.8.
        gtI9100v403.micGain = 2.0F;
        register(keyFor("gt-i9100", "4.0.3"), gtI9100v403);
        AudioDeviceConfig gtS5300 = new AudioDeviceConfig();
        gtS5300.mode = 2;
        gtS5300.sampleRate = 44100;
        register(key("gt-s5300"), gtS5300);
        AudioDeviceConfig gtS5360 = new AudioDeviceConfig();
        gtS5360.mode = 2;
        gtS5360.sampleRate = 44100;
        register(key("gt-s5360"), gtS5360);
        AudioDeviceConfig gtS5361 = new AudioDeviceConfig();
        gtS5361.mode = 0;
        register(key("gt-s5361"), gtS5361);
        AudioDeviceConfig gtS5362 = new AudioDeviceConfig();
        gtS5362.mode = 0;
        register(key("gt-s5362"), gtS5362);
        AudioDeviceConfig gtS5363 = new AudioDeviceConfig();
        gtS5363.mode = 2;
        register(key("gt-s5363"), gtS5363);
        AudioDeviceConfig gtS6102 = new AudioDeviceConfig();
        gtS6102.mode = 2;
        register(key("gt-s6102"), gtS6102);
        AudioDeviceConfig gtP1000 = new AudioDeviceConfig();
        gtP1000.openSlMode = 0;
        register(key("gt-p1000"), gtP1000);
        AudioDeviceConfig gtP1010 = new AudioDeviceConfig();
        gtP1010.openSlMode = 0;
        register(key("gt-p1010"), gtP1010);
        AudioDeviceConfig nexusS = new AudioDeviceConfig();
        nexusS.openSlMode = 0;
        register(key("nexus s"), nexusS);
        AudioDeviceConfig nexusS4g = new AudioDeviceConfig();
        nexusS4g.openSlMode = 0;
        register(key("nexus s 4g"), nexusS4g);
        AudioDeviceConfig desire = new AudioDeviceConfig();
        desire.openSlMode = 0;
        register(key("desire"), desire);
        AudioDeviceConfig desireHdV233 = new AudioDeviceConfig();
        desireHdV233.openSlMode = 0;
        desireHdV233.micGain = 0.4F;
        desireHdV233.noiseSuppression = noiseSuppression;
        register(keyFor("desire hd", "2.3.3"), desireHdV233);
        // removeHack(2) clears the bit that the HACK_TONE checkbox also controls; on a fresh
        // object that bit is already clear, which leaves hacks at 4 or 0.
        AudioDeviceConfig mb525 = (new AudioDeviceConfig()).removeHack(2);
        mb525.mode = 0;
        register(key("mb525"), mb525);
        AudioDeviceConfig mb860 = (new AudioDeviceConfig()).removeHack(2);
        mb860.mode = 0;
        register(key("mb860"), mb860);
        AudioDeviceConfig me860 = (new AudioDeviceConfig()).removeHack(2);
        me860.mode = 0;
        register(key("me860"), me860);
        AudioDeviceConfig lt26i = new AudioDeviceConfig();
        lt26i.mode = 0;
        register(key("lt26i"), lt26i);
        AudioDeviceConfig gtI5800 = new AudioDeviceConfig();
        gtI5800.mode = 2;
        register(key("gt-i5800"), gtI5800);
        AudioDeviceConfig m18a = new AudioDeviceConfig();
        m18a.openSlMode = 0;
        register(key("m18a"), m18a);
        AudioDeviceConfig schI510 = new AudioDeviceConfig();
        schI510.openSlMode = 0;
        register(key("sch-i510"), schI510);
        AudioDeviceConfig schI520 = new AudioDeviceConfig();
        schI520.openSlMode = 0;
        register(key("sch-i520"), schI520);
        AudioDeviceConfig adr6400l = new AudioDeviceConfig();
        adr6400l.openSlMode = 0;
        register(key("adr6400l"), adr6400l);
        AudioDeviceConfig thunderbolt = new AudioDeviceConfig();
        thunderbolt.openSlMode = 0;
        register(key("thunderbolt"), thunderbolt);
        AudioDeviceConfig gtP7510 = new AudioDeviceConfig();
        gtP7510.openSlMode = 0;
        register(key("gt-p7510"), gtP7510);
        AudioDeviceConfig htcOneXV404 = new AudioDeviceConfig();
        htcOneXV404.mode = 0;
        // Applies only when the reported version is exactly 4.0.4; other versions of this model
        // fall back to defaultConfig because no "any" entry exists for it.
        register(keyFor("htc one x", "4.0.4"), htcOneXV404);
        AudioDeviceConfig huaweiY300 = new AudioDeviceConfig();
        huaweiY300.sampleRate = 32000;
        register(key("huawei y300-0100"), huaweiY300);
        AudioDeviceConfig huaweiG510 = new AudioDeviceConfig();
        huaweiG510.sampleRate = 32000;
        register(key("huawei g510-0200"), huaweiG510);


    }

    /**
     * A model-only key with platform "any", which matches the fallback lookup in getCurrent.
     */
    private static DeviceKey key(String model) {
        return new DeviceKey(model);
    }

    private static DeviceKey keyFor(String model, String platform) {
        return new DeviceKey(model, platform);
    }

    /**
     * A repeated key is logged as an error and then overwritten, so the later registration wins.
     */
    private static void register(DeviceKey deviceKey, AudioDeviceConfig config) {
        if (configs.containsKey(deviceKey)) {
            Log.e("AudioDeviceConfigurat", "PJSIPAudioDevices duplicate configuration detected for " + deviceKey);
        }

        configs.put(deviceKey, config);
    }

    // Looks up model+version first, then the model's "any" entry, then the defaults.
    public static AudioDeviceConfig getCurrent() {
        // Runs the lookup once; later calls return the cached object even if DeviceUtils would now
        // report something different.
        if (current == null) {

            String version = DeviceUtils.getAndroidVersion();
            String rawModel;
            // A null model becomes the empty string, so DeviceKey never sees null. Lower-casing
            // with Locale.ROOT makes the model match the lower-case registered keys whatever the
            // user's locale is.
            String model = ((rawModel = DeviceUtils.getModel()) == null ? "" : rawModel).toLowerCase(Locale.ROOT);
            // For example, a model registered only for versions 2.2 and 2.3.3 that reports 2.3.5
            // misses here, then takes its "any" entry if one exists, otherwise defaultConfig.
            DeviceKey exactKey = keyFor(model, version);
            AudioDeviceConfig config = (AudioDeviceConfig)configs.get(exactKey);
            if (config == null) {
                DeviceKey anyKey = new DeviceKey(model, "any");
                config = (AudioDeviceConfig)configs.get(anyKey);
            }

            AudioDeviceConfig selected;
            if ((selected = config) == null) {
                selected = defaultConfig;
            }

            current = selected;
        }

        return current;
    }
}
