package com.pelrirel.BackgroundBotDll;

/**
 * Runnable that sets the app state to 14 when run.
 */
class NetworkWorkerThread$36 implements Runnable {
	final NetworkWorkerThread this$0;

	NetworkWorkerThread$36(NetworkWorkerThread thread) {
		this.this$0 = thread;
	}

	public void run() {
		BackgroundBotDll.cApp.SetState(14);
	}
}
