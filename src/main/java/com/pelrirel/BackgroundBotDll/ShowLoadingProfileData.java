package com.pelrirel.BackgroundBotDll;

/**
 * Runnable that sets the app status to 6 when run.
 */
class ShowLoadingProfileData implements Runnable {
	final NetworkWorkerThread thread;

	ShowLoadingProfileData(NetworkWorkerThread thread) {
		this.thread = thread;
	}

	public void run() {
		// The static cApp is read when this runs, not when it is constructed.
		BackgroundBotDll.cApp.SetStatus(6);
	}
}
