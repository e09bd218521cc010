package com.pelrirel.BackgroundBotDll;

/**
 * Runnable that sets the app status to 232 when run.
 */
class ShowLoadingRecentMessages implements Runnable {
	final NetworkWorkerThread thread;

	ShowLoadingRecentMessages(NetworkWorkerThread thread) {
		this.thread = thread;
	}

	public void run() {
		// The static cApp is read when this runs, not when it is constructed.
		BackgroundBotDll.cApp.SetStatus(232);
	}
}
