package com.pelrirel.BackgroundBotDll;

/**
 * Runnable that sets the app status to 10 when run.
 */
class NetworkWorkerThread$90 implements Runnable {
	final NetworkWorkerThread this$0;

	NetworkWorkerThread$90(NetworkWorkerThread thread) {
		this.this$0 = thread;
	}

	public void run() {
		BackgroundBotDll.cApp.SetStatus(10);
	}
}
