package com.pelrirel.BackgroundBotDll;

/**
 * Runnable that sets the app status to 17 when run.
 */
class NetworkWorkerThread$45 implements Runnable {
	final NetworkWorkerThread this$0;

	NetworkWorkerThread$45(NetworkWorkerThread thread) {
		this.this$0 = thread;
	}

	public void run() {
		BackgroundBotDll.cApp.SetStatus(17);
	}
}
