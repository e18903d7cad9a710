/*
 * Queued stack action that pushes the codec list cached in SipCodecsManager.supportedCodecs to the
 * controller, reusing whatever list the loader built earlier.
 */
package com.jalvatra.sip.c;

import com.jalvatra.pjsip.SipStack;
import com.jalvatra.sip.action.BaseSipAction;
import com.jalvatra.sip.action.SipControllerApi;

final class CodecsApplier extends BaseSipAction {

    final SipCodecsManager manager;

    CodecsApplier(SipCodecsManager manager) {
        super(null);
        this.manager = manager;
    }

    @Override
    public void performAction(SipControllerApi sipApi, SipStack sipStack) {
        manager.controller.updateCodecPriorities(manager.supportedCodecs);
    }

}
