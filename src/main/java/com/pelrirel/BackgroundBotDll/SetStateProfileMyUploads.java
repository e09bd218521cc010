package com.pelrirel.BackgroundBotDll;

/**
 * Runnable that sets the app state to 70 when run.
 */
class SetStateProfileMyUploads implements Runnable {
	final NetworkWorkerThread thread;

	SetStateProfileMyUploads(NetworkWorkerThread thread) {
		this.thread = thread;
	}

	public void run() {
		// The static cApp is read when this runs, not when it is constructed.
		BackgroundBotDll.cApp.SetState(70);
	}
}
