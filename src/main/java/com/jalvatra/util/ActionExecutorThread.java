/*
 * Worker loop for ActionExecutor that waits on the executor itself, the same monitor post
 * notifies, and takes actions in FIFO order. It runs each action outside the lock and exposes it
 * in currentAction meanwhile, and an interrupt from stop ends the loop.
 */
package com.jalvatra.util;

final class ActionExecutorThread extends Thread {
	final ActionExecutor executor;
	private Object lock;

	ActionExecutorThread(ActionExecutor executor) {
		lock = executor;
		this.executor = executor;
	}

	public final void run() {
		super.run();

		while(!isInterrupted()) {
			Object action = takeNextAction();
			// takeNextAction returns null after an interrupt, and this check keeps that null from
			// reaching execute.
			if(isInterrupted()) {
				break;
			}
			executor.currentAction = action;
			executor.execute(action);
			executor.currentAction = null;
		}
	}

	private Object takeNextAction() {
		synchronized(lock) {
			while(true) {
				Object action = executor.queue.poll();
				if(action == null) {
					try {
						executor.setRunning(false);
						lock.wait();
					}
					catch (InterruptedException e) {
						interrupt();
						return null;
					}
				}
				else {
					return action;
				}
			}
		}
	}
}
