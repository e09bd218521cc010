package com.pelrirel.BackgroundBotDll;

/**
 * Runnable that sets the app status to 19 when run.
 */
class ShowUploadSuccess implements Runnable {
	final NetworkWorkerThread thread;

	ShowUploadSuccess(NetworkWorkerThread thread) {
		this.thread = thread;
	}

	public void run() {
		// The static cApp is read when this runs, not when it is constructed.
		BackgroundBotDll.cApp.SetStatus(19);
	}
}
