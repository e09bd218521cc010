package com.pelrirel.BackgroundBotDll;

/**
 * Runnable that sets the app state to 13 when run.
 */
class SetStateCommBackgrounds implements Runnable {
	final NetworkWorkerThread thread;

	SetStateCommBackgrounds(NetworkWorkerThread thread) {
		this.thread = thread;
	}

	public void run() {
		// The static cApp is read when this runs, not when it is constructed.
		BackgroundBotDll.cApp.SetState(13);
	}
}
