package com.pelrirel.BackgroundBotDll;

/**
 * Runnable that sets the app status to 13 when run.
 */
class ShowLoadingPicture implements Runnable {
	final NetworkWorkerThread thread;

	ShowLoadingPicture(NetworkWorkerThread thread) {
		this.thread = thread;
	}

	public void run() {
		// The static cApp is read when this runs, not when it is constructed.
		BackgroundBotDll.cApp.SetStatus(13);
	}
}
