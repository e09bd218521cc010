package com.pelrirel.BackgroundBotDll;

/**
 * Runnable that sets the app status to 18 when run.
 */
class NetworkWorkerThread$47 implements Runnable {
	final NetworkWorkerThread this$0;

	NetworkWorkerThread$47(NetworkWorkerThread thread) {
		this.this$0 = thread;
	}

	public void run() {
		BackgroundBotDll.cApp.SetStatus(18);
	}
}
