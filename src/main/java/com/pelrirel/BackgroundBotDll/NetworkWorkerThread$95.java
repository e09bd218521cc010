package com.pelrirel.BackgroundBotDll;

/**
 * Runnable that sets the app status to 21 when run.
 */
class NetworkWorkerThread$95 implements Runnable {
	final NetworkWorkerThread this$0;

	NetworkWorkerThread$95(NetworkWorkerThread thread) {
		this.this$0 = thread;
	}

	public void run() {
		BackgroundBotDll.cApp.SetStatus(21);
	}
}
