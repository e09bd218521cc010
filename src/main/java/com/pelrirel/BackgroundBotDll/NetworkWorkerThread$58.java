package com.pelrirel.BackgroundBotDll;

/**
 * Runnable that sets the app status to 27 when run.
 */
class NetworkWorkerThread$58 implements Runnable {
	final NetworkWorkerThread this$0;

	NetworkWorkerThread$58(NetworkWorkerThread thread) {
		this.this$0 = thread;
	}

	public void run() {
		BackgroundBotDll.cApp.SetStatus(27);
	}
}
