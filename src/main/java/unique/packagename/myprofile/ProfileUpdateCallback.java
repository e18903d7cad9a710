/*
 * Runs after the profile update request. On FAIL it shows a long toast, then it always finishes
 * the activity, whether or not the update succeeded.
 */
package unique.packagename.myprofile;

import android.widget.Toast;

import joinexpress.app.R;

import unique.packagename.http.HttpRequestTask;
import unique.packagename.http.HttpResult;
import unique.packagename.http.ResultCode;

final class ProfileUpdateCallback extends HttpRequestTask
{
    final MyProfileEditFragment fragment;


    public ProfileUpdateCallback(MyProfileEditFragment fragment)
    {
        super(fragment.getActivity());
        this.fragment = fragment;
    }

	@Override
	public final void onRequestFinished(HttpResult result)
	{
        if(ResultCode.FAIL.equals(result.getRootStatus()))
        {
            Toast.makeText(
                    fragment.getActivity(),
                    fragment.getString(R.string.myprofile_sync_error) + result.getRootValues()[0],
                    Toast.LENGTH_LONG
            ).show();
        }

        fragment.getActivity().finish();
	}

}
