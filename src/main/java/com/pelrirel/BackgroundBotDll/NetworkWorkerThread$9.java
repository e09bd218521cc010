package com.pelrirel.BackgroundBotDll;

/**
 * Runnable that sets the app status to 3 when run.
 */
class NetworkWorkerThread$9 implements Runnable {
	final NetworkWorkerThread this$0;

	NetworkWorkerThread$9(NetworkWorkerThread thread) {
		this.this$0 = thread;
	}

	public void run() {
		BackgroundBotDll.cApp.SetStatus(3);
	}
}
