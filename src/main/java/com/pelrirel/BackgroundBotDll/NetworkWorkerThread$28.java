package com.pelrirel.BackgroundBotDll;

/**
 * Runnable that sets the app status to 20 when run.
 */
class NetworkWorkerThread$28 implements Runnable {
	final NetworkWorkerThread this$0;

	NetworkWorkerThread$28(NetworkWorkerThread thread) {
		this.this$0 = thread;
	}

	public void run() {
		BackgroundBotDll.cApp.SetStatus(20);
	}
}
