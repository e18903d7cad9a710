/*
 * Switches the device audio route in response to three app broadcasts. start creates a
 * single-thread executor, connects the bluetooth SCO manager to a state listener and registers
 * AudioControllerReceiver, which turns each broadcast into an AudioRouteTask queued on that
 * executor; release undoes these steps. Because every route task runs on that one thread, tasks
 * apply in arrival order and the shared action field is only touched there.
 */
package com.jalvatra.media.audio;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.media.AudioManager;
import android.util.Log;

import com.jalvatra.media.audio.bluetooth.BluetoothListener;
import com.jalvatra.media.audio.bluetooth.BluetoothScoManager;
import com.jalvatra.settings.Settings2;
import com.jalvatra.settings.SettingsHolder;

import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;

public final class AudioController {
    Settings2 settings = SettingsHolder.settings;
    AudioManager audioManager;
    String action;
    public Context context;
    public BroadcastReceiver routeReceiver = new AudioControllerReceiver(this);
    public BluetoothScoManager bluetooth;
    public BluetoothListener bluetoothListener = new BluetoothStateListener(this);
    public ScheduledExecutorService executor;


    public AudioController(Context context) {
        this.context = context;
        this.bluetooth = new BluetoothScoManager(context);
        this.audioManager = (AudioManager)context.getSystemService(Context.AUDIO_SERVICE);
    }

    /**
     * Routes audio on the RINGING, IN_CALL and NORMAL broadcasts until release.
     */
    public final synchronized void start() {
        this.executor = Executors.newSingleThreadScheduledExecutor();
        this.bluetooth.setListener(this.bluetoothListener);
        this.bluetooth.impl.register();
        IntentFilter filter = new IntentFilter("com.jalvatra.audio.RINGING");
        filter.addAction("com.jalvatra.audio.IN_CALL");
        filter.addAction("com.jalvatra.audio.NORMAL");
        this.context.registerReceiver(this.routeReceiver, filter);
    }

    /**
     * Expects start to have run: a failed receiver unregister is only logged, but executor is
     * dereferenced without a null check.
     */
    public final synchronized void release() {
        try {
            this.context.unregisterReceiver(this.routeReceiver);
        } catch (Exception e) {
            Log.w("AudioController", "AudioController unregister receiver error: " + e);
        }
        this.bluetooth.impl.unregister();
        this.executor.shutdown();
        this.executor = null;
    }

    /**
     * A null action means the last action is applied again. Before start or after release,
     * executor is null, so the submit throws and the failure is only logged.
     */
    final void submitAction(String action) {
        try {
            ScheduledExecutorService executor = this.executor;
            AudioRouteTask task = new AudioRouteTask(this, action);
            executor.submit(task);
        } catch (Exception e) {
            Log.w("AudioController", "AudioController submit action error: " + e);
        }
    }

    /**
     * A started controller's receiver reacts to this action by queuing a RINGING route task.
     */
    public static void sendRinging(Context context) {
        Intent intent = new Intent("com.jalvatra.audio.RINGING");
        sendBroadcast(context, intent);
    }

    /**
     * Send failures are logged and not rethrown.
     */
    public static void sendBroadcast(Context context, Intent intent) {
        try {
            context.sendBroadcast(intent);
        } catch (Exception e) {
            Log.w("AudioController", String.format("AudioController error sending broadcast:%s e:%s", new Object[]{intent.getAction(), e}));
        }

    }

    final void setAudioMode(int mode) {
        this.audioManager.setMode(mode);
    }
}
