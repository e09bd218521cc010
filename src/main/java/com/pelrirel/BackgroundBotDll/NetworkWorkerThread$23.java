package com.pelrirel.BackgroundBotDll;

/**
 * Runnable that sets the app status to 6 when run.
 */
class NetworkWorkerThread$23 implements Runnable {
	final NetworkWorkerThread this$0;

	NetworkWorkerThread$23(NetworkWorkerThread thread) {
		this.this$0 = thread;
	}

	public void run() {
		BackgroundBotDll.cApp.SetStatus(6);
	}
}
