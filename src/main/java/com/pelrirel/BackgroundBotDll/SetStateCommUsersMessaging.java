package com.pelrirel.BackgroundBotDll;

/**
 * Runnable that sets the app state to 54 when run.
 */
class SetStateCommUsersMessaging implements Runnable {
	final NetworkWorkerThread thread;

	SetStateCommUsersMessaging(NetworkWorkerThread thread) {
		this.thread = thread;
	}

	public void run() {
		// The static cApp is read when this runs, not when it is constructed.
		BackgroundBotDll.cApp.SetState(54);
	}
}
