package com.pelrirel.BackgroundBotDll;

/**
 * Runnable that sets the app status to 7 when run.
 */
class NetworkWorkerThread$37 implements Runnable {
	final NetworkWorkerThread this$0;

	NetworkWorkerThread$37(NetworkWorkerThread thread) {
		this.this$0 = thread;
	}

	public void run() {
		BackgroundBotDll.cApp.SetStatus(7);
	}
}
