package com.pelrirel.BackgroundBotDll;

/**
 * Runnable that sets the app state to 5 when run.
 */
class NetworkWorkerThread$97 implements Runnable {
	final NetworkWorkerThread this$0;

	NetworkWorkerThread$97(NetworkWorkerThread thread) {
		this.this$0 = thread;
	}

	public void run() {
		BackgroundBotDll.cApp.SetState(5);
	}
}
