package com.pelrirel.BackgroundBotDll;

/**
 * Runnable that sets the app state to 52 when run.
 */
class SetStateCommUsersProfileFollowing implements Runnable {
	final NetworkWorkerThread thread;

	SetStateCommUsersProfileFollowing(NetworkWorkerThread thread) {
		this.thread = thread;
	}

	public void run() {
		// The static cApp is read when this runs, not when it is constructed.
		BackgroundBotDll.cApp.SetState(52);
	}
}
