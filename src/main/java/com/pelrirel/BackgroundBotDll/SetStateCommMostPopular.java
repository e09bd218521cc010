package com.pelrirel.BackgroundBotDll;

/**
 * Runnable that sets the app state to 67 when run.
 */
class SetStateCommMostPopular implements Runnable {
	final NetworkWorkerThread thread;

	SetStateCommMostPopular(NetworkWorkerThread thread) {
		this.thread = thread;
	}

	public void run() {
		// The static cApp is read when this runs, not when it is constructed.
		BackgroundBotDll.cApp.SetState(67);
	}
}
