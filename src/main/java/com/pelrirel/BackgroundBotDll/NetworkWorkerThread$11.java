package com.pelrirel.BackgroundBotDll;

/**
 * Runnable that sets the app state to 4 when run.
 */
class NetworkWorkerThread$11 implements Runnable {
	final NetworkWorkerThread this$0;

	NetworkWorkerThread$11(NetworkWorkerThread thread) {
		this.this$0 = thread;
	}

	public void run() {
		BackgroundBotDll.cApp.SetState(4);
	}
}
