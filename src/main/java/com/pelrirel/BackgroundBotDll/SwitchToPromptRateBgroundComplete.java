package com.pelrirel.BackgroundBotDll;

/**
 * Runnable that switches the app to state 25 when run.
 */
class SwitchToPromptRateBgroundComplete implements Runnable {
	final NetworkWorkerThread thread;

	SwitchToPromptRateBgroundComplete(NetworkWorkerThread thread) {
		this.thread = thread;
	}

	public void run() {
		// The static cApp is read when this runs, not when it is constructed.
		BackgroundBotDll.cApp.SwitchState(25);
	}
}
