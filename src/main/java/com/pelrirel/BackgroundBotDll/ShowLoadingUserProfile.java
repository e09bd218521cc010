package com.pelrirel.BackgroundBotDll;

/**
 * Runnable that sets the app status to 24 when run.
 */
class ShowLoadingUserProfile implements Runnable {
	final NetworkWorkerThread thread;

	ShowLoadingUserProfile(NetworkWorkerThread thread) {
		this.thread = thread;
	}

	public void run() {
		// The static cApp is read when this runs, not when it is constructed.
		BackgroundBotDll.cApp.SetStatus(24);
	}
}
