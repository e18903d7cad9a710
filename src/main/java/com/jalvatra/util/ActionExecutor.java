/*
 * Runs posted actions one at a time on one worker thread: post queues an action and wakes the
 * worker, which hands each to the subclass's execute. Running turns true on post and false once
 * the worker finds the queue empty, and each change reaches onRunningChanged.
 */
package com.jalvatra.util;

import java.util.LinkedList;
import java.util.Queue;

public abstract class ActionExecutor {
	Queue queue = new LinkedList();
	private ActionExecutorThread thread;
	Object currentAction;
	private boolean running;

	public abstract void execute(Object action);

	protected void onRunningChanged(boolean isRunning) {
	}

	public synchronized void post(Object action) {
		if(this.thread == null) {
			// Reached before start and after stop, since both leave thread null.
			throw new IllegalStateException("Executor not inited");
		}

		queue.offer(action);

		signalWorker();
	}

	private synchronized void signalWorker() {
		setRunning(true);
		notifyAll();
	}

	void setRunning(boolean isRunning) {
		if(running != isRunning) {
			running = isRunning;
			onRunningChanged(isRunning);
		}
	}

	public synchronized void start() {
		if(thread == null) {
			thread = new ActionExecutorThread(this);
			thread.start();
		}
	}

	public synchronized void stop() {
		if(thread != null) {
			thread.interrupt();
			thread = null;
		}
	}
}
