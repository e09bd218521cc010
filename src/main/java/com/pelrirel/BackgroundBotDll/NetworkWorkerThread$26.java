package com.pelrirel.BackgroundBotDll;

/**
 * Runnable that sets the app status to 14 when run.
 */
class NetworkWorkerThread$26 implements Runnable {
	final NetworkWorkerThread this$0;

	NetworkWorkerThread$26(NetworkWorkerThread thread) {
		this.this$0 = thread;
	}

	public void run() {
		BackgroundBotDll.cApp.SetStatus(14);
	}
}
