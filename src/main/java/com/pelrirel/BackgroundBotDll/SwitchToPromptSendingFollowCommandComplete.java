package com.pelrirel.BackgroundBotDll;

/**
 * Runnable that switches the app to state 29 when run.
 */
class SwitchToPromptSendingFollowCommandComplete implements Runnable {
	final NetworkWorkerThread thread;

	SwitchToPromptSendingFollowCommandComplete(NetworkWorkerThread thread) {
		this.thread = thread;
	}

	public void run() {
		// The static cApp is read when this runs, not when it is constructed.
		BackgroundBotDll.cApp.SwitchState(29);
	}
}
