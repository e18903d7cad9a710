package unique.packagename.http;

import android.content.Context;

import java.util.Map;

import org.apache.http.HttpEntity;

/**
 * One request that HttpRequestTask runs: where it goes, how, with what, and how its reply body
 * becomes an HttpResult.
 */
public interface HttpAction {
	/** RequestMethods.GET or RequestMethods.POST (the same values as HttpMethods.METHOD_*). */
	int getMethod();

	String getUrl();

	/** Extra request headers, or null for none. */
	Map getHeaders(Context context);

	/** The POST body, or null for none. */
	HttpEntity getBody();

	HttpResult parseResponse(String body);
}
