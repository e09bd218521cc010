package com.pelrirel.BackgroundBotDll;

/**
 * Runnable that sets the app status to 14 when run.
 */
class ShowProfileDataLoaded implements Runnable {
	final NetworkWorkerThread thread;

	ShowProfileDataLoaded(NetworkWorkerThread thread) {
		this.thread = thread;
	}

	public void run() {
		// The static cApp is read when this runs, not when it is constructed.
		BackgroundBotDll.cApp.SetStatus(14);
	}
}
