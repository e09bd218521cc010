package com.pelrirel.BackgroundBotDll;

/**
 * Runnable that switches the app to state 46 when run.
 */
class SwitchToFeedbackMessageError implements Runnable {
	final NetworkWorkerThread thread;

	SwitchToFeedbackMessageError(NetworkWorkerThread thread) {
		this.thread = thread;
	}

	public void run() {
		// The static cApp is read only when this runs, so it must be set by then.
		BackgroundBotDll.cApp.SwitchState(46);
	}
}
