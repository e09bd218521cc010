package com.pelrirel.BackgroundBotDll;

/**
 * Runnable that sets the app status to 23 when run.
 */
class NetworkWorkerThread$63 implements Runnable {
	final NetworkWorkerThread this$0;

	NetworkWorkerThread$63(NetworkWorkerThread thread) {
		this.this$0 = thread;
	}

	public void run() {
		BackgroundBotDll.cApp.SetStatus(23);
	}
}
