/*
 * Dialpad listener for InVideoCallFragment. It sends only the last character of the dialpad text
 * as DTMF to the current call; for example, the text "12#" sends "#".
 */
package unique.packagename.call;

import unique.packagename.dialer.widget.DialpadListener;

final class DialerKeyListener implements DialpadListener {
	final InVideoCallFragment fragment;
	DialerKeyListener(InVideoCallFragment fragment) {
		this.fragment = fragment;
	}
	@Override
	public final void onNumberChanged(String number) {
		fragment.callActivity.sendDtmf(fragment.callActivity.getCurrentCall(),
				number.substring(number.length() - 1));
	}
	public final void onOneKeyPressed() {
	}
}
