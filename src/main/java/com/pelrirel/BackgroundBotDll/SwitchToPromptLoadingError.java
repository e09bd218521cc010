package com.pelrirel.BackgroundBotDll;

/**
 * Runnable that switches the app to state 20 when run.
 */
class SwitchToPromptLoadingError implements Runnable {
	final NetworkWorkerThread thread;

	SwitchToPromptLoadingError(NetworkWorkerThread thread) {
		this.thread = thread;
	}

	public void run() {
		// The static cApp is read when this runs, not when it is constructed.
		BackgroundBotDll.cApp.SwitchState(20);
	}
}
