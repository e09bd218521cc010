package com.pelrirel.BackgroundBotDll;

/**
 * Runnable that sets the app state to 15 when run.
 */
class SetStateCommUsersYourFollowing implements Runnable {
	final NetworkWorkerThread thread;

	SetStateCommUsersYourFollowing(NetworkWorkerThread thread) {
		this.thread = thread;
	}

	public void run() {
		// The static cApp is read when this runs, not when it is constructed.
		BackgroundBotDll.cApp.SetState(15);
	}
}
