/*
 * Applies the result of a profile fetch to the edit fragment. On an OK status it makes sure an
 * account exists, runs the first-run check, and fills the form from ProfileHolder.settings, which
 * ProfileFetchRequest.parseResponse has written. On any other status it only shows a long toast
 * with the sync error text.
 */
package unique.packagename.myprofile;

import android.widget.Toast;

import joinexpress.app.R;

import com.jalvatra.config.ProfileHolder;
import com.jalvatra.config.SettingsProvider;

import unique.packagename.authentication.AccountAuthenticator;
import unique.packagename.http.HttpRequestTask;
import unique.packagename.http.HttpResult;
import unique.packagename.http.ResultCode;
import unique.packagename.main.FirstRunChecker;

final class ProfileFetchCallback extends HttpRequestTask
{
	final MyProfileEditFragment fragment;
	
	public ProfileFetchCallback(MyProfileEditFragment fragment)
	{
		super(fragment.getActivity());
		this.fragment = fragment;
	}

	@Override
	public final void onRequestFinished(HttpResult result)
	{
		if(ResultCode.OK.equals(result.getRootStatus()))
		{
			SettingsProvider settings = ProfileHolder.settings;
			if(!AccountAuthenticator.hasAccount(fragment.getActivity()))
			{
            	// When the device holds no account yet, the stored email is passed as both
            	// arguments of addAccount.
            	fragment.addAccount(settings.getEmail(), settings.getEmail());
			}
			FirstRunChecker.checkFirstRun(fragment.getActivity());

			// These fields are read back from the shared settings, not from the HTTP result, which
			// carries only the status here.
			fragment.firstNameField.setText(settings.getFirstName());
			fragment.lastNameField.setText(settings.getLastName());
			fragment.emailField.setText(settings.getEmail());
			fragment.phoneField.setText(settings.getPhone());
	        // The spinner receives the stored ISO code rather than display text, so the fragment
	        // chooses the matching entry.
	        fragment.setupCountrySpinner(settings.getCountryIso());
            fragment.cityField.setText(settings.getCity());
		}
		else
		{
            Toast.makeText(
                    fragment.getActivity(),
                    fragment.getString(R.string.myprofile_sync_error),
                    Toast.LENGTH_LONG
            ).show();
		}
		
	}

}
