package com.pelrirel.BackgroundBotDll;

/**
 * Runnable that sets the app status to 25 when run.
 */
class ShowUserData implements Runnable {
	final NetworkWorkerThread thread;

	ShowUserData(NetworkWorkerThread thread) {
		this.thread = thread;
	}

	public void run() {
		// The static cApp is read only when this runs, so it must be set by then.
		BackgroundBotDll.cApp.SetStatus(25);
	}
}
