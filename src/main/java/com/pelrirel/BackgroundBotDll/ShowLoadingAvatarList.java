package com.pelrirel.BackgroundBotDll;

/**
 * Runnable that sets the app status to 7 when run.
 */
class ShowLoadingAvatarList implements Runnable {
	final NetworkWorkerThread thread;

	ShowLoadingAvatarList(NetworkWorkerThread thread) {
		this.thread = thread;
	}

	public void run() {
		// The static cApp is read when this runs, not when it is constructed.
		BackgroundBotDll.cApp.SetStatus(7);
	}
}
