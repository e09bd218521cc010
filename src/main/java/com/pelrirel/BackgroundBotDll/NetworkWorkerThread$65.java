package com.pelrirel.BackgroundBotDll;

/**
 * Runnable that sets the app status to 26 when run.
 */
class NetworkWorkerThread$65 implements Runnable {
	final NetworkWorkerThread this$0;

	NetworkWorkerThread$65(NetworkWorkerThread thread) {
		this.this$0 = thread;
	}

	public void run() {
		BackgroundBotDll.cApp.SetStatus(26);
	}
}
