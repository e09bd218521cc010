package com.pelrirel.BackgroundBotDll;

/**
 * Runnable that sets the app status to 25 when run.
 */
class NetworkWorkerThread$55 implements Runnable {
	final NetworkWorkerThread this$0;

	NetworkWorkerThread$55(NetworkWorkerThread thread) {
		this.this$0 = thread;
	}

	public void run() {
		BackgroundBotDll.cApp.SetStatus(25);
	}
}
