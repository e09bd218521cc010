package com.pelrirel.BackgroundBotDll;

/**
 * Runnable that sets the app state to 17 when run.
 */
class SetStateCommUploadPhoto implements Runnable {
	final NetworkWorkerThread thread;

	SetStateCommUploadPhoto(NetworkWorkerThread thread) {
		this.thread = thread;
	}

	public void run() {
		// The static cApp is read when this runs, not when it is constructed.
		BackgroundBotDll.cApp.SetState(17);
	}
}
