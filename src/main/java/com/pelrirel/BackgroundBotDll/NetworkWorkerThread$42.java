package com.pelrirel.BackgroundBotDll;

/**
 * Runnable that sets the app status to 232 when run.
 */
class NetworkWorkerThread$42 implements Runnable {
	final NetworkWorkerThread this$0;

	NetworkWorkerThread$42(NetworkWorkerThread thread) {
		this.this$0 = thread;
	}

	public void run() {
		BackgroundBotDll.cApp.SetStatus(232);
	}
}
