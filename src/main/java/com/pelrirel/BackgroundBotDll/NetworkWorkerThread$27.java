package com.pelrirel.BackgroundBotDll;

/**
 * Runnable that sets the app status to 15 when run.
 */
class NetworkWorkerThread$27 implements Runnable {
	final NetworkWorkerThread this$0;

	NetworkWorkerThread$27(NetworkWorkerThread thread) {
		this.this$0 = thread;
	}

	public void run() {
		BackgroundBotDll.cApp.SetStatus(15);
	}
}
