package com.pelrirel.BackgroundBotDll;

/**
 * Runnable that switches the app to state 60 when run.
 */
class SwitchToCommMessageError implements Runnable {
	final NetworkWorkerThread thread;

	SwitchToCommMessageError(NetworkWorkerThread thread) {
		this.thread = thread;
	}

	public void run() {
		// The static cApp is read when this runs, not when it is constructed.
		BackgroundBotDll.cApp.SwitchState(60);
	}
}
