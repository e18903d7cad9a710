package unique.packagename.authentication;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import joinexpress.app.R;

/**
 * Operator code sign-in. The code is activated through AccountManager, then the SIP sign-in screen
 * follows.
 */
public final class OperatorCodeFragment extends Fragment {
	EditText operatorCodeInput;
	TextView statusText;
	AccountAuthenticatorActivity activity;
	/**
	 * Created by SignInClickListener on the first submit and reused on later ones.
	 */
	ProgressDialog progressDialog;
	private TextWatcher textWatcher;

	public OperatorCodeFragment() {
		super();
		textWatcher = new OperatorCodeTextWatcher(this);
	}

	// Shows a status message and hides the progress dialog
	void showStatus(int textId) {
		// Expects progressDialog to exist, so call this only after a sign-in attempt.
		statusText.setText(textId);
		if (progressDialog.isShowing()) {
			progressDialog.dismiss();
		}
	}

	// Hides the progress dialog and continues with the SIP sign-in screen
	void openSipAuthenticator() {
		if (progressDialog.isShowing()) {
			progressDialog.dismiss();
		}
		// The host finishes, so going back does not return to the code form.
		getActivity().startActivity(new Intent(getActivity(), SipAuthenticatorActivity.class));
		getActivity().finish();
	}

	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		final View view = inflater.inflate(R.layout.operator_code, null);
		operatorCodeInput = (EditText) view.findViewById(R.id.operator_code);
		operatorCodeInput.addTextChangedListener(textWatcher);

		statusText = (TextView) view.findViewById(R.id.registration_status);

		final View signInButton = view.findViewById(R.id.sign_in_button);
		signInButton.setOnClickListener(new SignInClickListener(this));
		return view;
	}

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		try {
			// The sign-in listener reads the host through this field, so the host must be an
			// AccountAuthenticatorActivity.
			this.activity = (AccountAuthenticatorActivity) activity;
		} catch (ClassCastException e) {
			throw new ClassCastException(activity.toString() + " must implement SipAuthenticatorActivity");
		}
	}

}
