package com.pelrirel.BackgroundBotDll;

/**
 * Runnable that switches the app to state 38 when run.
 */
class SwitchToMessageLoadingError implements Runnable {
	final NetworkWorkerThread thread;

	SwitchToMessageLoadingError(NetworkWorkerThread thread) {
		this.thread = thread;
	}

	public void run() {
		// The static cApp is read when this runs, not when it is constructed.
		BackgroundBotDll.cApp.SwitchState(38);
	}
}
