/*
 * Describes the HTTP call for the balance. getUrl reads the configured balance URL, records
 * whether it contains '?', and puts the default account's URL-encoded user name and password in
 * place of the @user@ and @password@ placeholders. That flag picks the method and body: GET with
 * no body when the URL has a query, otherwise POST with a form body carrying the user name as pin
 * and a fixed function name. hasQuery starts false and is set only in getUrl, so getUrl must run
 * before getMethod and getBody for the two to match. Every response text is wrapped as a single OK
 * value.
 */
package unique.packagename.balance.service;

import android.content.Context;
import android.util.Log;

import com.jalvatra.accounts.AccountManager2;
import com.jalvatra.accounts.AccountManagerLocator;
import com.jalvatra.accounts.SipAccount;
import com.jalvatra.settings.AccountSettings2;
import com.jalvatra.settings.SettingsHolder;
import com.jalvatra.util.UrlReplacer;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.http.HttpEntity;
import org.apache.http.NameValuePair;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.entity.StringEntity;
import org.apache.http.message.BasicNameValuePair;

import unique.packagename.http.HttpMethods;
import unique.packagename.http.HttpAction;
import unique.packagename.http.HttpResult;
import unique.packagename.http.ResultCode;

final class BalanceRequest implements HttpAction {

  private boolean hasQuery;

  final BalanceManager manager;

	BalanceRequest(final BalanceManager manager) {
		super();
		this.manager = manager;
		hasQuery = false;
	}

	@Override
	public final HttpEntity getBody() {
		return createBalanceEntity();
	}

	@Override
	public final String getUrl() {
		final String rawQuery = SettingsHolder.settings.getBalanceUrl();
		hasQuery = rawQuery.contains("?");
		// fill the default account's credentials into the url placeholders
		final UrlReplacer replacer = new UrlReplacer(rawQuery);
		try {
			// If looking up or encoding the credentials fails, the failure is logged and the URL
			// is returned with its placeholders unchanged.
			final SipAccount account = replacer.accountManager.getDefaultAccount();
			final AccountSettings2 accountSettings = replacer.accountManager.getSettings(account);
			final String user = URLEncoder.encode(accountSettings.getUserName(), "UTF-8");
			final String password = URLEncoder.encode(accountSettings.getPassword(), "UTF-8");
			// Example: a user name "a b" is encoded as a+b, so ?u=@user@ becomes ?u=a+b.
			replacer.url = replacer.url.replace("@user@", user).replace("@password@", password);
		} catch (final Exception e) {
			Log.w("UrlReplacer", "DialerActivity replacing user/pass in url failed: " + e);
		}
		return replacer.url;
	}

  @Override
  public final HttpResult parseResponse(final String resultText) {

    // No status check happens here; whatever the text says, it becomes the single root value with
    // status OK.
    return new HttpResult(ResultCode.OK, new String[] { resultText });
  }

  private StringEntity createBalanceEntity() {
    StringEntity entity = null;
    // Returns null when the URL already carries its parameters in its query.
    if ( !hasQuery ) {
	  final List<NameValuePair> params = new ArrayList<NameValuePair>(2);

	  final AccountManager2 accountManager = AccountManagerLocator.getManager();
	  final AccountSettings2 settings = accountManager.getSettings(
					accountManager.getDefaultAccount());
			final String user = settings.getUserName();

     params.add(new BasicNameValuePair("pin", user));
     params.add(new BasicNameValuePair("f", "getClientBalance"));
			
				try {
					// Form-encodes the body as pin=<user>&f=getClientBalance; after an encoding
					// error the body stays null.
					entity = new UrlEncodedFormEntity(params);
				} catch (final UnsupportedEncodingException e) {
					Log.e("HttpBalance", "Cannot create Entity", e);
				}
			
		}
		return entity;
  }

  @Override
  public final int getMethod() {
    return hasQuery ? HttpMethods.METHOD_GET : HttpMethods.METHOD_POST;
  }

  @Override
  public final Map getHeaders(Context aContext) {
    return new HashMap<String, String>();
  }

}
