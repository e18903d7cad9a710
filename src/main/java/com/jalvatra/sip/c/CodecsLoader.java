/*
 * Stack action that works out, once, which Codec constants the running stack supports and then
 * hands that list to the controller to apply priorities.
 */
package com.jalvatra.sip.c;

import com.jalvatra.pjsip.SipException;
import com.jalvatra.pjsip.SipStack;
import com.jalvatra.sip.action.BaseSipAction;
import com.jalvatra.sip.action.SipControllerApi;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

final class CodecsLoader extends BaseSipAction {

    final SipCodecsManager manager;

    CodecsLoader(SipCodecsManager manager) {
        super(null);
        this.manager = manager;
    }

    @Override
    public void performAction(SipControllerApi sipApi, SipStack sipStack) throws SipException {
        // supportedCodecs is static, so the list is built only on the first run; later runs reuse
        // it and only reapply priorities.
        if (manager.supportedCodecs == null) {
            List availableRtpNames = new ArrayList();
            availableRtpNames.addAll(Arrays.asList(sipStack.getAudioCodecs()));
            availableRtpNames.addAll(Arrays.asList(sipStack.getVideoCodecs()));
            manager.supportedCodecs = new ArrayList<Codec>();

            // Matching is by prefix, so a stack name that starts with an enum's rtpName, such as
            // "PCMU/8000", counts even if more text follows; the list keeps enum declaration
            // order, and the break adds each codec at most once.
            for (Codec audioCodec : Codec.values()) {
                for (String rtpName : (List<String>) availableRtpNames) {
                    if (rtpName.startsWith(audioCodec.rtpName)) {
                        manager.supportedCodecs.add(audioCodec);
                        break;
                    }
                }
            }
        }

        manager.controller.updateCodecPriorities(manager.supportedCodecs);
    }
}
