package com.pelrirel.BackgroundBotDll;

/**
 * Runnable that sets the app state to 8 when run.
 */
class SetStateProfileError implements Runnable {
	final NetworkWorkerThread thread;

	SetStateProfileError(NetworkWorkerThread thread) {
		this.thread = thread;
	}

	public void run() {
		// The static cApp is read only when this runs, so it must be set by then.
		BackgroundBotDll.cApp.SetState(8);
	}
}
