/*
 * Fetches the user's profile by POSTing the default account's login and password, then stores the
 * JSON reply in the profile settings. parseResponse copies the keys fn, ln, em, co, ci and pn into
 * ProfileHolder.settings through one SettingsEditor and a single commit, and reports OK.
 * ProfileFetchCallback reads these same settings back on OK. Only a reply that is not valid JSON
 * yields FAIL.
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
import org.json.JSONException;
import org.json.JSONObject;

import com.jalvatra.accounts.AccountManagerLocator;
import com.jalvatra.config.ProfileHolder;
import com.jalvatra.config.SettingsEditor;
import com.jalvatra.settings.AccountSettings2;

import unique.packagename.http.HttpMethods;
import unique.packagename.http.HttpAction;
import unique.packagename.http.HttpResult;
import unique.packagename.http.ResultCode;
import unique.packagename.widget.country.CountryCodeResolver;

final class ProfileFetchRequest implements HttpAction
{
    final MyProfileEditFragment fragment;
    
    ProfileFetchRequest(MyProfileEditFragment fragment)
    {
        this.fragment = fragment;
    }

    @Override
    public final HttpEntity getBody()
    {
        return ProfileFetchRequest.buildLoginEntity();
    }

    @Override
    public final String getUrl()
    {
        return "https://wa.calltopbx.com/emcd/profile.ashx";
    }

    @Override
    public final HttpResult parseResponse(String jsonData)
    {
        HttpResult result = null;
        try
        {
            // optString returns an empty string for an absent key, so a reply such as {"fn":"A"}
            // stores "A" and blanks every other field instead of failing.
            JSONObject object = new JSONObject(jsonData);
            String firstName = object.optString("fn");
            String lastName = object.optString("ln");
            String email = object.optString("em");
            String country = object.optString("co");
            String city = object.optString("ci");
            String phone = object.optString("pn");
            
            SettingsEditor editor = ProfileHolder.settings.getEditor();
            // The login is not taken from the reply; it comes from the default account's user
            // name.
            editor.putLogin(AccountManagerLocator.getManager().getDefaultSettings().getUserName());
            editor.putFirstName(firstName);
            editor.putLastName(lastName);
            editor.putEmail(email);
            editor.putPhone(phone);
            editor.putCountryIso(country);
            // The numeric dialing prefix is derived from the ISO code through CountryCodeResolver,
            // which needs the fragment's activity as its context.
            editor.putCode(new CountryCodeResolver(fragment.getActivity()).getPrefix(country));
            editor.putLocation(city);
            // The fields are written in one commit, only after every put.
            editor.commit();
            
            result = new HttpResult(ResultCode.OK);
        }
        catch (JSONException e)
        {
            Log.w("MyProfileEditFragment", e);
            // Only the JSONObject constructor can throw here, so on FAIL nothing has been written
            // to the settings.
            result = new HttpResult(ResultCode.FAIL, "Provisioning failed", e);
        }
        return result;
    }

    /**
     * Builds a form body of two fields, l and p, from the default account. No charset is given,
     * unlike the UTF-8 used by ProfileUpdateRequest. If creation fails, the error is logged and
     * null is returned.
     */
    private static StringEntity buildLoginEntity()
    {
        AccountSettings2 accountSettings = AccountManagerLocator.getManager().getDefaultSettings();

        List<NameValuePair> settings = new ArrayList<NameValuePair>(2);
        settings.add(new BasicNameValuePair("l", accountSettings.getUserName()));
        settings.add(new BasicNameValuePair("p", accountSettings.getPassword()));

        UrlEncodedFormEntity entity = null;
        try
        {
            entity = new UrlEncodedFormEntity(settings);
        }
        catch (UnsupportedEncodingException e)
        {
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
		// This action supplies no extra headers; the method returns null.
		return null;
	}
}
