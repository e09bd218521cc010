package com.pelrirel.BackgroundBotDll;

/**
 * Runnable that sets the app status to 1 when run.
 */
class NetworkWorkerThread$77 implements Runnable {
	final NetworkWorkerThread this$0;

	NetworkWorkerThread$77(NetworkWorkerThread thread) {
		this.this$0 = thread;
	}

	public void run() {
		BackgroundBotDll.cApp.SetStatus(1);
	}
}
