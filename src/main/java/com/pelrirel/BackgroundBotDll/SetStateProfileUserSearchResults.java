package com.pelrirel.BackgroundBotDll;

/**
 * Runnable that sets the app state to 71 when run.
 */
class SetStateProfileUserSearchResults implements Runnable {
	final NetworkWorkerThread thread;

	SetStateProfileUserSearchResults(NetworkWorkerThread thread) {
		this.thread = thread;
	}

	public void run() {
		// The static cApp is read only when this runs, so it must be set by then.
		BackgroundBotDll.cApp.SetState(71);
	}
}
