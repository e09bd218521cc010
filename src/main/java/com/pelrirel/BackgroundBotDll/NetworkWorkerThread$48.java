package com.pelrirel.BackgroundBotDll;

/**
 * Runnable that sets the app status to 19 when run.
 */
class NetworkWorkerThread$48 implements Runnable {
	final NetworkWorkerThread this$0;

	NetworkWorkerThread$48(NetworkWorkerThread thread) {
		this.this$0 = thread;
	}

	public void run() {
		BackgroundBotDll.cApp.SetStatus(19);
	}
}
