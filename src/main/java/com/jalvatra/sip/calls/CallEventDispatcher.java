/*
 * Moves call events onto a single background thread so that listeners are never called on the
 * thread that reports the event. Each notify method wraps its arguments in a small Runnable and
 * submits it. When that Runnable runs, it reads the shared listener set. The single-thread
 * executor runs these tasks one at a time, in the order they were submitted.
 */
package com.jalvatra.sip.calls;

import java.util.List;
import java.util.concurrent.CopyOnWriteArraySet;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public final class CallEventDispatcher {
    /**
     * Copy-on-write, so the notifiers can iterate over a snapshot while listeners are added or
     * removed from other threads.
     */
    final CopyOnWriteArraySet listeners = new CopyOnWriteArraySet();
    private ExecutorService executor;

    public final synchronized void start() {
        if (this.executor == null) {
            // Repeated start calls keep the existing thread and its queued events.
            this.executor = Executors.newSingleThreadExecutor();
        }
    }

    public final synchronized void stop() {
        if (this.executor != null) {
            // Queued events that have not been delivered are dropped, and a running delivery is
            // interrupted.
            this.executor.shutdownNow();
            this.executor = null;
        }
    }

    public final synchronized void notifyCallChanged(ISipCall call) {
        // Needs start to have run first, since the executor is null before it and after stop.
        this.executor.submit(new CallChangedNotifier(this, call));
    }

    public final synchronized void notifyMediaState(ISipCall call, int mediaStatus) {
        this.executor.submit(new MediaStateNotifier(this, call, mediaStatus));
    }

    public final synchronized void notifyCallRemoved(ISipCall call) {
        this.executor.submit(new CallRemovedNotifier(this, call));
    }

    public final synchronized void notifyVideoOffer(ISipCall call) {
        this.executor.submit(new VideoOfferNotifier(this, call));
    }

    public final synchronized void notifyCallsChanged(List calls, ISipCall activeCall) {
        this.executor.submit(new CallsChangedNotifier(this, calls, activeCall));
    }

    public final synchronized void notifyListener(List calls, ISipCall activeCall, SipCallListener listener) {
        this.executor.submit(new SingleListenerNotifier(this, listener, calls, activeCall));
    }
}
