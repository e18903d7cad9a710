package unique.packagename.authentication;

import android.content.Context;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import joinexpress.app.R;

import unique.packagename.http.HttpAction;

/**
 * Only an empty code is rejected here; the server validates the rest. Whitespace alone passes.
 */
final class ProvisioningSubmitListener implements View.OnClickListener {
	final LoginFragment fragment;

	ProvisioningSubmitListener(LoginFragment fragment) {
		super();
		this.fragment = fragment;
	}

	@Override
	public void onClick(View v) {
		// just do the check and let server to validate the input.
		if ("".equals(this.fragment.provisioningInput.getText().toString())) {
			this.fragment.provisioningInput.setError(this.fragment.getString(R.string.auth_provisioning_miss));
		} else {
			this.fragment.provisioningInput.setError(null);
			// The keyboard is hidden before the request starts.
			InputMethodManager imm = (InputMethodManager) this.fragment.activity
					.getSystemService(Context.INPUT_METHOD_SERVICE);
			imm.hideSoftInputFromWindow(this.fragment.provisioningInput.getWindowToken(), 0);
			new ProvisioningTask(this.fragment, fragment.getActivity()).execute(new HttpAction[]{new ProvisioningRequest(
					this.fragment.provisioningInput.getText().toString())});
		}
	}
}
