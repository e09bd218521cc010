package com.pelrirel.BackgroundBotDll;

/**
 * Runnable that sets the app status to 13 when run.
 */
class NetworkWorkerThread$32 implements Runnable {
	final NetworkWorkerThread this$0;

	NetworkWorkerThread$32(NetworkWorkerThread thread) {
		this.this$0 = thread;
	}

	public void run() {
		BackgroundBotDll.cApp.SetStatus(13);
	}
}
