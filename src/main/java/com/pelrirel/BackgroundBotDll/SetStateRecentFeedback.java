package com.pelrirel.BackgroundBotDll;

/**
 * Runnable that sets the app state to 4 when run.
 */
class SetStateRecentFeedback implements Runnable {
	final NetworkWorkerThread thread;

	SetStateRecentFeedback(NetworkWorkerThread thread) {
		this.thread = thread;
	}

	public void run() {
		// The static cApp is read when this runs, not when it is constructed.
		BackgroundBotDll.cApp.SetState(4);
	}
}
