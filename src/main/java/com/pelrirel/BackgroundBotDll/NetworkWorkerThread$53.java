package com.pelrirel.BackgroundBotDll;

/**
 * Runnable that sets the app state to 16 when run.
 */
class NetworkWorkerThread$53 implements Runnable {
	final NetworkWorkerThread this$0;

	NetworkWorkerThread$53(NetworkWorkerThread thread) {
		this.this$0 = thread;
	}

	public void run() {
		BackgroundBotDll.cApp.SetState(16);
	}
}
