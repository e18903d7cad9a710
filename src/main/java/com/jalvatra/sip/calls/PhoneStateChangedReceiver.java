/*
 * Holds the active SIP call while a cellular call rings or is off-hook, and releases it when the
 * phone is idle again. Each broadcast stores the context and asks the media session for the SIP
 * service. onSipChanged then reads the telephony call state and calls setCallHold only when the
 * call's held flag differs from what that state requires.
 */
package com.jalvatra.sip.calls;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.telephony.TelephonyManager;
import android.util.Log;

import com.jalvatra.engine.MediaSessionRegistry;
import com.jalvatra.engine.SipEventHandler;
import com.jalvatra.sip.SipService2;

public class PhoneStateChangedReceiver extends BroadcastReceiver implements SipEventHandler {

    private Context context;

    @Override
    public void onReceive(Context context, Intent intent) {
        // Saved here because onSipChanged needs it later to reach the telephony service, so
        // onReceive must run first.
        this.context = context;
        MediaSessionRegistry.getSession().requestService(this);
    }

    @Override
    public final void onSipChanged(SipService2 sipManager) {
        SipCallManager sipCallManager = sipManager.getCallManager();
        ISipCall activeCall = sipCallManager.getActiveCall();
        // With no call, or an inactive one, the telephony state is not read at all.
        if (activeCall == null || !activeCall.isActive()) {
            return;
        }

        TelephonyManager telMan = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);

        int gsmCallState;
        // Ringing maps to 1, off-hook to 2, and idle or any other value to 0; only zero versus
        // non-zero matters below, so ringing or off-hook means hold.
        switch (telMan.getCallState()) {
        case TelephonyManager.CALL_STATE_RINGING:
            gsmCallState = 1;
            break;
        case TelephonyManager.CALL_STATE_OFFHOOK:
            gsmCallState = 2;
            break;
        case TelephonyManager.CALL_STATE_IDLE:
        default:
            gsmCallState = 0;
            break;
        }

        final boolean gsmCallInProgress = gsmCallState != 0;

        String s = String.format("PhoneStateChangedReceiver gsm call in progress: %b", gsmCallInProgress);
        // The held flag is compared with the wanted hold state, and nothing is done when they
        // already match.
        if (activeCall.isHeld() == gsmCallInProgress) {
            return;
        }

        // A hold failure is logged and swallowed, not passed to the caller.
        try {
            sipCallManager.setCallHold(activeCall, gsmCallInProgress);
        } catch (Exception e) {
            Log.w("PhoneStateChanged", "PhoneStateChangedReceiver error while setCallHold:" + activeCall, e);
        }
    }

}
