package com.pelrirel.BackgroundBotDll;

/**
 * Runnable that sets the app status to 8 when run.
 */
class NetworkWorkerThread$72 implements Runnable {
	final NetworkWorkerThread this$0;

	NetworkWorkerThread$72(NetworkWorkerThread thread) {
		this.this$0 = thread;
	}

	public void run() {
		BackgroundBotDll.cApp.SetStatus(8);
	}
}
