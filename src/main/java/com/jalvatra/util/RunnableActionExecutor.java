/*
 * Wake-lock executor whose actions must be Runnables: each posted object is cast and run on the
 * worker thread.
 */
package com.jalvatra.util;

import android.content.Context;

public final class RunnableActionExecutor extends WakeLockActionExecutor {

    public RunnableActionExecutor(final Context context) {
	super(context);
    }

    @Override
    public final void execute(final Object action) {
	final Runnable runnable = (Runnable)action;
	runnable.run();
    }

}
