package com.pelrirel.BackgroundBotDll;

/**
 * Runnable that sets the app status to 23 when run.
 */
class ShowLoadingUsersYourFollowing implements Runnable {
	final NetworkWorkerThread thread;

	ShowLoadingUsersYourFollowing(NetworkWorkerThread thread) {
		this.thread = thread;
	}

	public void run() {
		// The static cApp is read when this runs, not when it is constructed.
		BackgroundBotDll.cApp.SetStatus(23);
	}
}
