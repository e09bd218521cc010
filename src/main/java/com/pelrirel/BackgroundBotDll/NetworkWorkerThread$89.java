package com.pelrirel.BackgroundBotDll;

/**
 * Runnable that sets the app status to 2 when run.
 */
class NetworkWorkerThread$89 implements Runnable {
	final NetworkWorkerThread this$0;

	NetworkWorkerThread$89(NetworkWorkerThread thread) {
		this.this$0 = thread;
	}

	public void run() {
		BackgroundBotDll.cApp.SetStatus(2);
	}
}
