package unique.packagename.http;

/**
 * Other names the code uses for the RequestMethods values.
 */
public final class HttpMethods {
	public static final int METHOD_GET = RequestMethods.GET;
	public static final int METHOD_POST = RequestMethods.POST;
	public static final int POST = RequestMethods.POST;
	/** A form is sent, so the default is POST. */
	public static final int DEFAULT_METHOD = RequestMethods.POST;
}
