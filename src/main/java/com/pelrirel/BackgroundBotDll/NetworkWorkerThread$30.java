package com.pelrirel.BackgroundBotDll;

/**
 * Runnable that sets the app state to 7 when run.
 */
class NetworkWorkerThread$30 implements Runnable {
	final NetworkWorkerThread this$0;

	NetworkWorkerThread$30(NetworkWorkerThread thread) {
		this.this$0 = thread;
	}

	public void run() {
		BackgroundBotDll.cApp.SetState(7);
	}
}
