package com.pelrirel.BackgroundBotDll;

/**
 * Runnable that sets the app state to 16 when run.
 */
class SetStateCommUsersFollowingYou implements Runnable {
	final NetworkWorkerThread thread;

	SetStateCommUsersFollowingYou(NetworkWorkerThread thread) {
		this.thread = thread;
	}

	public void run() {
		// The static cApp is read only when this runs, so it must be set by then.
		BackgroundBotDll.cApp.SetState(16);
	}
}
