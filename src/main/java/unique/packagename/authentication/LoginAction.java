package unique.packagename.authentication;

import android.content.Context;
import android.util.Log;

import com.jalvatra.accounts.AccountManager2;
import com.jalvatra.accounts.AccountManagerLocator;
import com.jalvatra.accounts.SipAccount;
import com.jalvatra.settings.AccountSettings2;
import com.jalvatra.settings.SettingsSource;

import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.apache.http.HttpEntity;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONException;
import org.json.JSONObject;

import unique.packagename.http.HttpMethods;
import unique.packagename.http.HttpAction;
import unique.packagename.http.HttpResult;
import unique.packagename.http.ResultCode;

/**
 * Posts the username and password as form fields "un" and "up". On success it writes the returned
 * SIP credentials into the default account settings.
 */
public final class LoginAction implements HttpAction {
	private AccountManager2 accountManager;
	private String username;
	private String password;

	public HttpEntity getBody() {
		// A new form body is built on each call.
		return this.buildFormEntity();
	}

	public LoginAction(String username, String password) {
		this.accountManager = AccountManagerLocator.getManager();
		this.username = username;
		this.password = password;
	}

	public String getUrl() {
		return "https://wa.provider.example/emcd/authorize.ashx";
	}

	public HttpResult parseResponse(String body) {
		HttpResult result;
		try {
			JSONObject json = new JSONObject(body);
			// A missing "l" or "p" throws JSONException, and that is reported as AUTH_FAIL with
			// nothing stored.
			String sipUserName = json.getString("l");
			String sipPassword = json.getString("p");
			AccountSettings2 settings;
			// Existing default settings are reused; otherwise an account is created first.
			if (this.accountManager.hasAccounts()) {
				settings = this.accountManager.getDefaultSettings();
			} else {
				SipAccount account = this.accountManager.createAccount(true);
				settings = this.accountManager.getSettings(account);
			}
			SettingsSource source = settings.edit();
			source.setUserName(sipUserName);
			source.setPassword(sipPassword);
			source.commit();
			// The SIP username and password are returned in that order.
			result = new HttpResult(ResultCode.OK, new String[]{sipUserName, sipPassword});
		} catch (JSONException e) {
			Log.w("LoginAction", e);
			result = new HttpResult(ResultCode.AUTH_FAIL, "Login failed", e);
		}
		return result;
	}

	public int getMethod() {
		return HttpMethods.POST;
	}

	public Map getHeaders(Context context) {
		return null;
	}

	private HttpEntity buildFormEntity() {
		UrlEncodedFormEntity entity;
		List nvps = new ArrayList(2);
		nvps.add(new BasicNameValuePair("un", this.username));
		nvps.add(new BasicNameValuePair("up", this.password));

		try {
			entity = new UrlEncodedFormEntity(nvps);
		} catch (UnsupportedEncodingException e) {
			Log.e("LoginAction", "Cannot create Entity", e);
			// An encoding failure yields a null body.
			entity = null;
		}
		return entity;
	}
}
