package com.pelrirel.BackgroundBotDll;

/**
 * Runnable that sets the app status to 24 when run.
 */
class NetworkWorkerThread$54 implements Runnable {
	final NetworkWorkerThread this$0;

	NetworkWorkerThread$54(NetworkWorkerThread thread) {
		this.this$0 = thread;
	}

	public void run() {
		BackgroundBotDll.cApp.SetStatus(24);
	}
}
