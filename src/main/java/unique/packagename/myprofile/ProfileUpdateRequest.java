/*
 * Sends the edited profile to the server as a UTF-8 form POST: the default account's credentials
 * plus the current text of the fragment's fields. The reply is judged by its exact text: "200"
 * means OK, and anything else means FAIL with the reply kept so ProfileUpdateCallback can show it.
 * getBody reads the fragment's views, so it has to run while they exist.
 */
package unique.packagename.myprofile;

import android.content.Context;
import android.util.Log;

import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.apache.http.HttpEntity;
import org.apache.http.NameValuePair;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.entity.StringEntity;
import org.apache.http.message.BasicNameValuePair;

import com.jalvatra.accounts.AccountManagerLocator;
import com.jalvatra.settings.AccountSettings2;

import unique.packagename.http.HttpMethods;
import unique.packagename.http.HttpAction;
import unique.packagename.http.HttpResult;
import unique.packagename.http.ResultCode;

final class ProfileUpdateRequest implements HttpAction
{
    final MyProfileEditFragment fragment;
    
    ProfileUpdateRequest(MyProfileEditFragment fragment)
    {
        this.fragment = fragment;
    }

    @Override
    public final HttpEntity getBody()
    {
        return buildUpdateEntity();
    }

    @Override
    public final String getUrl()
    {
        return "https://wa.calltopbx.com/emcd/pd.ashx";
    }

    @Override
    public final HttpResult parseResponse(String response)
    {
        // The match is exact, so a reply of "200\n" or " 200" counts as FAIL.
        if("200".equals(response))
            return new HttpResult(ResultCode.OK, (String[]) null);
         else
            return new HttpResult(ResultCode.FAIL, new String[]{response});
    }

    private StringEntity buildUpdateEntity()
    {
        AccountSettings2 accountSettings = AccountManagerLocator.getManager().getDefaultSettings();

        // The capacity of 2 is only the starting size; the list grows to seven or eight pairs,
        // depending on whether the country is included.
        List<NameValuePair> settings = new ArrayList<NameValuePair>(2);
        settings.add(new BasicNameValuePair("l", accountSettings.getUserName()));
        settings.add(new BasicNameValuePair("p", accountSettings.getPassword()));
        // Form keys fn, ln, em, pn and ci match the keys ProfileFetchRequest reads from the fetch
        // reply.
        settings.add(new BasicNameValuePair("fn", fragment.firstNameField.getText().toString()));
        settings.add(new BasicNameValuePair("ln", fragment.lastNameField.getText().toString()));
        settings.add(new BasicNameValuePair("em", fragment.emailField.getText().toString()));
        settings.add(new BasicNameValuePair("pn", fragment.phoneField.getText().toString()));
        // Country is sent as the ISO code for the spinner's selected position, when the list was fetched.
        if (fragment.countryAdapter != null) {
            settings.add(new BasicNameValuePair("co", fragment.countryAdapter.getCountryIso(fragment.countrySpinner.getSelectedItemPosition())));
        }
        settings.add(new BasicNameValuePair("ci", fragment.cityField.getText().toString()));

        UrlEncodedFormEntity entity = null;
        try
        {
            // UTF-8 makes non-ASCII text encode as UTF-8 bytes; for example, "é" is sent as
            // %C3%A9.
            entity = new UrlEncodedFormEntity(settings, "UTF-8");
        }
        catch (UnsupportedEncodingException e)
        {
            // If encoding fails, the error is logged and getBody returns null.
            Log.e("MyProfileEditFragment", "Cannot create Entity", e);
        }

        return entity;
    }

	@Override
	public final int getMethod()
	{
		return HttpMethods.POST;
	}

	
	@Override
	public final Map getHeaders(Context context)
	{
		return null;
	}
}
