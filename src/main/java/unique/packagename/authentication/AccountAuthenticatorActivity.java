package unique.packagename.authentication;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.support.v7.app.ActionBarActivity;

import joinexpress.app.R;

/**
 * The "auth_type" extra chooses the screen. "operator_code" shows the operator code form; any
 * other value, or no intent or extra, shows the login form.
 */
public class AccountAuthenticatorActivity extends ActionBarActivity {
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.setContentView(R.layout.base_frame);

		FragmentTransaction trx = getSupportFragmentManager().beginTransaction();

		String authType = getIntent() != null ? getIntent().getStringExtra("auth_type") : null;
		Fragment fragment;
		if ("operator_code".equals(authType)) {
			fragment = new OperatorCodeFragment();
		} else {
			fragment = new LoginFragment();
		}

		trx.replace(R.id.content_frame, fragment).commit();

	}

}
