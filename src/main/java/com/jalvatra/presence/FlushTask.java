package com.jalvatra.presence;

/**
 * Flushes the presence list.
 */
final class FlushTask implements Runnable {
    /**
     * The presence manager which owns this task.
     */
    final PresenceManager owner;

    /**
     * Creates a new task.
     *
     * @param owner The presence manager which owns this task.
     */
    FlushTask(PresenceManager owner) {
        this.owner = owner;
    }

    /**
	 * Flushes the presence list.
	 */
	@Override
	public final void run() {
		// The lock is held across delivery and clearing, so no update can land between them and be
		// lost. The listener gets this live map, which is cleared as soon as it returns, so it
		// must copy anything it keeps.
		synchronized (owner.pendingPresences) {
            owner.onPresenceUpdate(owner.pendingPresences);
			owner.pendingPresences.clear();
		}
	}
}
