/*
 * Callback a TouchInterceptingFrame makes when it observes a touch; no event details are passed.
 */
package unique.packagename.dialer.widget;

public interface TouchInterceptor
{
	void onTouchIntercepted();
}
