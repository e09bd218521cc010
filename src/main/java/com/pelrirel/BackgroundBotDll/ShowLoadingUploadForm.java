package com.pelrirel.BackgroundBotDll;

/**
 * Runnable that sets the app status to 16 when run.
 */
class ShowLoadingUploadForm implements Runnable {
	final NetworkWorkerThread thread;

	ShowLoadingUploadForm(NetworkWorkerThread thread) {
		this.thread = thread;
	}

	public void run() {
		// The static cApp is read only when this runs, so it must be set by then.
		BackgroundBotDll.cApp.SetStatus(16);
	}
}
