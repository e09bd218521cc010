package com.pelrirel.BackgroundBotDll;

/**
 * Runnable that sets the app status to 18 when run.
 */
class ShowSendingUploadData implements Runnable {
	final NetworkWorkerThread thread;

	ShowSendingUploadData(NetworkWorkerThread thread) {
		this.thread = thread;
	}

	public void run() {
		// The static cApp is read when this runs, not when it is constructed.
		BackgroundBotDll.cApp.SetStatus(18);
	}
}
