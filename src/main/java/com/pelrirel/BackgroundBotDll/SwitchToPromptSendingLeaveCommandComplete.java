package com.pelrirel.BackgroundBotDll;

/**
 * Runnable that switches the app to state 32 when run.
 */
class SwitchToPromptSendingLeaveCommandComplete implements Runnable {
	final NetworkWorkerThread thread;

	SwitchToPromptSendingLeaveCommandComplete(NetworkWorkerThread thread) {
		this.thread = thread;
	}

	public void run() {
		// The static cApp is read only when this runs, so it must be set by then.
		BackgroundBotDll.cApp.SwitchState(32);
	}
}
