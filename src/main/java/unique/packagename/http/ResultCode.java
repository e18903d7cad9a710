package unique.packagename.http;

/**
 * Outcome of a request, as HttpResult.getRootStatus gives it: OK, FAIL (no reply, an HTTP error
 * or a reply that did not parse) or AUTH_FAIL (the server refused the credentials).
 */
public final class ResultCode {
	public static final String OK = "OK";
	public static final String FAIL = "FAIL";
	public static final String AUTH_FAIL = "AUTH_FAIL";
}
