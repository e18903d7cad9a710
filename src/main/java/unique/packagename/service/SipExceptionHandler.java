/*
 * Logs each frame of an uncaught throwable's own stack trace to the Android log under the
 * "SipService" tag. It then passes the thread and throwable on to the handler it wraps.
 */
package unique.packagename.service;

import android.util.Log;

public final class SipExceptionHandler implements Thread.UncaughtExceptionHandler {
	private Thread.UncaughtExceptionHandler defaultHandler;
	final SipService service;
	
	
	public SipExceptionHandler(final SipService service,final Thread.UncaughtExceptionHandler defaultHandler) {		
		this.service = service;
		this.defaultHandler = defaultHandler;
	}

	@Override
	public final void uncaughtException(final Thread t, final Throwable e) {
	
    	if (e != null ) {
    		StackTraceElement[] e2=e.getStackTrace();	
			if ( e2  != null ) {
				for (StackTraceElement el : e2 ) {
					String str = String.format("%s:%s (%s:%d)", el.getClassName() , el.getMethodName(), el.getFileName(), el.getLineNumber());
					Log.e("SipService",str);			
				}
			}
    	}
    	// Passing on after logging lets the wrapped handler still act; with a null handler, the
    	// logging is the only effect.
    	if ( defaultHandler != null ) 
    		defaultHandler.uncaughtException(t, e);
    	
    }
}
