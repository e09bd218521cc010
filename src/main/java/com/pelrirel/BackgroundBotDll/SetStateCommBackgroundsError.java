package com.pelrirel.BackgroundBotDll;

/**
 * Runnable that sets the app state to 14 when run.
 */
class SetStateCommBackgroundsError implements Runnable {
	final NetworkWorkerThread thread;

	SetStateCommBackgroundsError(NetworkWorkerThread thread) {
		this.thread = thread;
	}

	public void run() {
		// The static cApp is read only when this runs, so it must be set by then.
		BackgroundBotDll.cApp.SetState(14);
	}
}
