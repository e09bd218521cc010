package com.pelrirel.BackgroundBotDll;

/**
 * Runnable that sets the app state to 9 when run.
 */
class SetStateProfileAvatarListError implements Runnable {
	final NetworkWorkerThread thread;

	SetStateProfileAvatarListError(NetworkWorkerThread thread) {
		this.thread = thread;
	}

	public void run() {
		// The static cApp is read when this runs, not when it is constructed.
		BackgroundBotDll.cApp.SetState(9);
	}
}
