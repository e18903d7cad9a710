package unique.packagename.activation;

import android.content.Context;
import android.util.Log;

import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.apache.http.HttpEntity;
import org.apache.http.NameValuePair;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONException;
import org.json.JSONObject;

import unique.packagename.http.HttpAction;
import unique.packagename.http.HttpResult;
import unique.packagename.http.RequestMethods;
import unique.packagename.http.ResultCode;

/**
 * Posts the token type ("t") and a code or token ("c") to /activation/&lt;path&gt;; the reply is
 * JSON {"status": n}, carried as the single value.
 */
final class ActivationRequest implements HttpAction {
	private final String path;
	private final String type;
	private final String value;

	ActivationRequest(String path, String type, String value) {
		this.path = path;
		this.type = type;
		this.value = value;
	}

	public int getMethod() {
		return RequestMethods.POST;
	}

	public String getUrl() {
		return "/activation/" + path;
	}

	public Map getHeaders(Context context) {
		return null;
	}

	public HttpEntity getBody() {
		List<NameValuePair> params = new ArrayList<NameValuePair>(2);
		params.add(new BasicNameValuePair("t", type));
		if (value != null) {
			params.add(new BasicNameValuePair("c", value));
		}
		try {
			return new UrlEncodedFormEntity(params, "UTF-8");
		} catch (UnsupportedEncodingException e) {
			Log.e("ActivationRequest", "Cannot create Entity", e);
			return null;
		}
	}

	public HttpResult parseResponse(String body) {
		try {
			return new HttpResult(ResultCode.OK, new String[]{Integer.toString(new JSONObject(body).getInt("status"))});
		} catch (JSONException e) {
			Log.w("ActivationRequest", e);
			return new HttpResult(ResultCode.FAIL, e);
		}
	}
}
