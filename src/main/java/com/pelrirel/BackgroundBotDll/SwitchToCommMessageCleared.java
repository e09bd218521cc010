package com.pelrirel.BackgroundBotDll;

/**
 * Runnable that switches the app to state 64 when run.
 */
class SwitchToCommMessageCleared implements Runnable {
	final NetworkWorkerThread thread;

	SwitchToCommMessageCleared(NetworkWorkerThread thread) {
		this.thread = thread;
	}

	public void run() {
		// The static cApp is read only when this runs, so it must be set by then.
		BackgroundBotDll.cApp.SwitchState(64);
	}
}
