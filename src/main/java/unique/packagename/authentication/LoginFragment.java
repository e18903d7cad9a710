package unique.packagename.authentication;

import android.app.Activity;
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
 * Holds two independent forms: provisioning with a single code, and login with username and
 * password. Each has its own status line and submit button.
 */
public final class LoginFragment extends Fragment {
	EditText provisioningInput;
	TextView provisioningStatus;
	EditText loginInput;
	EditText passwordInput;
	TextView loginStatus;
	AccountAuthenticatorActivity activity;
	private TextWatcher loginTextWatcher;

	public LoginFragment() {
		super();
		this.loginTextWatcher = new LoginTextWatcher(this);
	}


	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.account_provisioning, null);
		this.provisioningInput = (EditText) view.findViewById(R.id.provisioning);
		// One shared watcher on all three inputs clears both status lines on any edit.
		this.provisioningInput.addTextChangedListener(this.loginTextWatcher);

		this.loginInput = (EditText) view.findViewById(R.id.login);
		this.loginInput.addTextChangedListener(this.loginTextWatcher);
		this.passwordInput = (EditText) view.findViewById(R.id.password);
		this.passwordInput.addTextChangedListener(this.loginTextWatcher);
		this.loginStatus = (TextView) view.findViewById(R.id.login_status);
		this.provisioningStatus = (TextView) view.findViewById(R.id.provisioning_status);

		final View provisionButton = view.findViewById(R.id.provisioning_submit);
		provisionButton.setOnClickListener(new ProvisioningSubmitListener(this));

		final View loginButton = view.findViewById(R.id.login_submit);
		loginButton.setOnClickListener(new LoginSubmitListener(this));
		return view;
	}

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		// The host activity must be an AccountAuthenticatorActivity
		try {
			// The listeners reach the host through this field, so the host must be an
			// AccountAuthenticatorActivity, or attaching throws ClassCastException.
			this.activity = (AccountAuthenticatorActivity) activity;
		} catch (ClassCastException e) {
			throw new ClassCastException(activity.toString() + " must implement OnHeadlineSelectedListener");
		}
	}

}
