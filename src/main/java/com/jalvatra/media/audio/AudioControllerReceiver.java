/*
 * Forwards the action of each received broadcast to AudioController.submitAction, so routing work
 * runs on the controller's executor and not on the receiver's thread.
 */
package com.jalvatra.media.audio;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

final class AudioControllerReceiver extends BroadcastReceiver {
    final AudioController controller;

    AudioControllerReceiver(AudioController controller) {
        this.controller= controller;
    }

    @Override
    public final void onReceive(Context context, Intent intent) {
        String action = intent.getAction();
        this.controller.submitAction(action);
    }

}
