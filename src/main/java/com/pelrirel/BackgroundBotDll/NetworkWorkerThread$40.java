package com.pelrirel.BackgroundBotDll;

/**
 * Runnable that sets the app state to 65 when run.
 */
class NetworkWorkerThread$40 implements Runnable {
	final NetworkWorkerThread this$0;

	NetworkWorkerThread$40(NetworkWorkerThread thread) {
		this.this$0 = thread;
	}

	public void run() {
		BackgroundBotDll.cApp.SetState(65);
	}
}
