package com.pelrirel.BackgroundBotDll;

/**
 * Runnable that sets the app status to 17 when run.
 */
class ShowUploadFormLoaded implements Runnable {
	final NetworkWorkerThread thread;

	ShowUploadFormLoaded(NetworkWorkerThread thread) {
		this.thread = thread;
	}

	public void run() {
		// The static cApp is read when this runs, not when it is constructed.
		BackgroundBotDll.cApp.SetStatus(17);
	}
}
