package unique.packagename.call;

import unique.packagename.dialer.widget.DialpadListener;

/**
 * Passes dialpad digits to the current call through sendDtmf. onOneKeyPressed does
 * nothing.
 */
final class DialpadKeyListener implements DialpadListener {

	private final InCallFragment fragment;

	DialpadKeyListener(InCallFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onOneKeyPressed() {
	}

	@Override
	public void onNumberChanged(String number) {
		// only the last entered digit is passed on
		fragment.callActivity.sendDtmf(
				fragment.callActivity.getCurrentCall(),
				number.substring(number.length() - 1));
	}
}
