package com.pelrirel.BackgroundBotDll;

/**
 * Runnable that switches the app to state 41 when run.
 */
class SwitchToFeedbackLoadingComplete implements Runnable {
	final NetworkWorkerThread thread;

	SwitchToFeedbackLoadingComplete(NetworkWorkerThread thread) {
		this.thread = thread;
	}

	public void run() {
		// The static cApp is read when this runs, not when it is constructed.
		BackgroundBotDll.cApp.SwitchState(41);
	}
}
