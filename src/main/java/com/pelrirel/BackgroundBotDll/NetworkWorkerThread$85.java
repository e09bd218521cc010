package com.pelrirel.BackgroundBotDll;

/**
 * Runnable that sets the app state to 12 when run.
 */
class NetworkWorkerThread$85 implements Runnable {
	final NetworkWorkerThread this$0;

	NetworkWorkerThread$85(NetworkWorkerThread thread) {
		this.this$0 = thread;
	}

	public void run() {
		BackgroundBotDll.cApp.SetState(12);
	}
}
