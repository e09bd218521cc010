package com.pelrirel.BackgroundBotDll;

/**
 * Runnable that sets the app status to 231 when run.
 */
class NetworkWorkerThread$64 implements Runnable {
	final NetworkWorkerThread this$0;

	NetworkWorkerThread$64(NetworkWorkerThread thread) {
		this.this$0 = thread;
	}

	public void run() {
		BackgroundBotDll.cApp.SetStatus(231);
	}
}
