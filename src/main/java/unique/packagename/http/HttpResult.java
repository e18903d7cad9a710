package unique.packagename.http;

/**
 * A request's status and the values it carries. A failure built from a message or an exception
 * carries that message as its single value.
 */
public final class HttpResult {
	private final String status;
	private final String[] values;

	public HttpResult(String status) {
		this(status, new String[0]);
	}

	public HttpResult(String status, String[] values) {
		this.status = status;
		this.values = values;
	}

	public HttpResult(String status, Exception e) {
		this(status, String.valueOf(e), e);
	}

	public HttpResult(String status, String message, Exception e) {
		this(status, new String[]{message});
	}

	public String getRootStatus() {
		return status;
	}

	public String[] getRootValues() {
		return values;
	}
}
