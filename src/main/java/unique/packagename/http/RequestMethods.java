package unique.packagename.http;

/**
 * The HTTP methods an HttpAction names. HttpMethods holds the same values under its own names.
 */
public final class RequestMethods {
	public static final int GET = 0;
	public static final int POST = 1;
}
