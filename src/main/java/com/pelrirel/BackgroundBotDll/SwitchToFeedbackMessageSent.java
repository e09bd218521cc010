package com.pelrirel.BackgroundBotDll;

/**
 * Runnable that switches the app to state 45 when run.
 */
class SwitchToFeedbackMessageSent implements Runnable {
	final NetworkWorkerThread thread;

	SwitchToFeedbackMessageSent(NetworkWorkerThread thread) {
		this.thread = thread;
	}

	public void run() {
		// The static cApp is read when this runs, not when it is constructed.
		BackgroundBotDll.cApp.SwitchState(45);
	}
}
