package com.pelrirel.BackgroundBotDll;

/**
 * Runnable that sets the app status to 9 when run.
 */
class ShowLoadingProfileAvatar implements Runnable {
	final NetworkWorkerThread thread;

	ShowLoadingProfileAvatar(NetworkWorkerThread thread) {
		this.thread = thread;
	}

	public void run() {
		// The static cApp is read only when this runs, so it must be set by then.
		BackgroundBotDll.cApp.SetStatus(9);
	}
}
