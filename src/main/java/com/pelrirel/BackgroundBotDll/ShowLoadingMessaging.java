package com.pelrirel.BackgroundBotDll;

/**
 * Runnable that sets the app status to 26 when run.
 */
class ShowLoadingMessaging implements Runnable {
	final NetworkWorkerThread thread;

	ShowLoadingMessaging(NetworkWorkerThread thread) {
		this.thread = thread;
	}

	public void run() {
		// The static cApp is read when this runs, not when it is constructed.
		BackgroundBotDll.cApp.SetStatus(26);
	}
}
