package com.jalvatra.sip.action;

import com.jalvatra.pjsip.SipException;
import com.jalvatra.pjsip.SipStack;
import com.jalvatra.sip.c.Codec;

import java.util.Iterator;
import java.util.List;

public final class UpdateCodecPrioritiesAction extends BaseSipAction {

	private List codecs;

	public UpdateCodecPrioritiesAction(List codecs) {
		// Not tied to an account. codecs must be a non-null list of Codec.
		super(null);
		this.codecs = codecs;
	}

	@Override
	public void performAction(SipControllerApi controller, SipStack pjsipEndpoint)
			throws SipException {
		Codec info;
		Iterator iterator = codecs.iterator();
		while (iterator.hasNext()) {
			// Media types other than AUDIO and VIDEO match no case and are skipped. A disabled
			// codec gets priority 0 whatever its effective priority is.
			info = (Codec) iterator.next();
			// Sets enabled codecs to effective priority, sets disabled codecs to zero priority
			switch (info.mediaType) {
			case AUDIO:
				pjsipEndpoint.setAudioCodecPriority(info.rtpName, info.enabled ? info.effectivePriority() : 0);
				break;
			case VIDEO:
				pjsipEndpoint.setVideoCodecPriority(info.rtpName, info.enabled ? info.effectivePriority() : 0);
				break;
			}
		}
	}
}
