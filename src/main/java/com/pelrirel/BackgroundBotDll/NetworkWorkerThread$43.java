package com.pelrirel.BackgroundBotDll;

/**
 * Runnable that sets the app status to 16 when run.
 */
class NetworkWorkerThread$43 implements Runnable {
	final NetworkWorkerThread this$0;

	NetworkWorkerThread$43(NetworkWorkerThread thread) {
		this.this$0 = thread;
	}

	public void run() {
		BackgroundBotDll.cApp.SetStatus(16);
	}
}
