package com.pelrirel.BackgroundBotDll;

/**
 * Runnable that sets the app status to 20 when run.
 */
class ShowUsernameError implements Runnable {
	final NetworkWorkerThread thread;

	ShowUsernameError(NetworkWorkerThread thread) {
		this.thread = thread;
	}

	public void run() {
		// The static cApp is read when this runs, not when it is constructed.
		BackgroundBotDll.cApp.SetStatus(20);
	}
}
