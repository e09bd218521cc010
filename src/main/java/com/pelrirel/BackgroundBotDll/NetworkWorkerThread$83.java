package com.pelrirel.BackgroundBotDll;

/**
 * Runnable that sets the app status to 0 when run.
 */
class NetworkWorkerThread$83 implements Runnable {
	final NetworkWorkerThread this$0;

	NetworkWorkerThread$83(NetworkWorkerThread thread) {
		this.this$0 = thread;
	}

	public void run() {
		BackgroundBotDll.cApp.SetStatus(0);
	}
}
