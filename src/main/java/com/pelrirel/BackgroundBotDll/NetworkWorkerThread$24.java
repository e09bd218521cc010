package com.pelrirel.BackgroundBotDll;

/**
 * Runnable that sets the app status to 9 when run.
 */
class NetworkWorkerThread$24 implements Runnable {
	final NetworkWorkerThread this$0;

	NetworkWorkerThread$24(NetworkWorkerThread thread) {
		this.this$0 = thread;
	}

	public void run() {
		BackgroundBotDll.cApp.SetStatus(9);
	}
}
