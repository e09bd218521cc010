package com.pelrirel.BackgroundBotDll;

/**
 * Runnable that sets the app state to 71 when run.
 */
class NetworkWorkerThread$35 implements Runnable {
	final NetworkWorkerThread this$0;

	NetworkWorkerThread$35(NetworkWorkerThread thread) {
		this.this$0 = thread;
	}

	public void run() {
		BackgroundBotDll.cApp.SetState(71);
	}
}
