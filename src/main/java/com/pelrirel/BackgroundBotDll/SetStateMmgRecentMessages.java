package com.pelrirel.BackgroundBotDll;

/**
 * Runnable that sets the app state to 65 when run.
 */
class SetStateMmgRecentMessages implements Runnable {
	final NetworkWorkerThread thread;

	SetStateMmgRecentMessages(NetworkWorkerThread thread) {
		this.thread = thread;
	}

	public void run() {
		// The static cApp is read when this runs, not when it is constructed.
		BackgroundBotDll.cApp.SetState(65);
	}
}
