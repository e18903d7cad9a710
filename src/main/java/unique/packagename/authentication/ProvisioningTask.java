package unique.packagename.authentication;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import joinexpress.app.R;

import unique.packagename.http.HttpRequestTask;
import unique.packagename.http.HttpResult;
import unique.packagename.http.ResultCode;
import unique.packagename.main.MainActivity;
import unique.packagename.myprofile.MyProfileEditActivity;

/**
 * Handles the provisioning result. Success opens the profile editor, and the main screen is passed
 * along as the next step.
 */
final class ProvisioningTask extends HttpRequestTask {
	final LoginFragment fragment;

	public ProvisioningTask(LoginFragment fragment, Context context) {
		super(context);
		this.fragment = fragment;
	}

	public void onRequestFinished(HttpResult result) {
		if (ResultCode.OK.equals(result.getRootStatus())) {
			AccountAuthenticatorActivity activity = fragment.activity;
			Intent i = new Intent(activity, MyProfileEditActivity.class);
			// "next_activity" carries the intent the profile editor should open next.
			i.putExtra("next_activity", new Intent(activity,
					MainActivity.class));

			activity.startActivity(i);
			activity.setResult(Activity.RESULT_OK);
			activity.finish();
		} else if (ResultCode.AUTH_FAIL.equals(result.getRootStatus())) {
			// AUTH_FAIL shows the provisioning error. Any other non-OK status is reported as a
			// connection error.
			fragment.provisioningStatus.setText(R.string.auth_provisioning_error);
		} else {
			fragment.provisioningStatus.setText(R.string.connect_server_error);
		}
	}
}
