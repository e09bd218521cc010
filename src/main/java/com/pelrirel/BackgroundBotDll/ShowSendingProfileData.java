package com.pelrirel.BackgroundBotDll;

/**
 * Runnable that sets the app status to 15 when run.
 */
class ShowSendingProfileData implements Runnable {
	final NetworkWorkerThread thread;

	ShowSendingProfileData(NetworkWorkerThread thread) {
		this.thread = thread;
	}

	public void run() {
		// The static cApp is read only when this runs, so it must be set by then.
		BackgroundBotDll.cApp.SetStatus(15);
	}
}
