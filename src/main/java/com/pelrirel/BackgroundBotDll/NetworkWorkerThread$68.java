package com.pelrirel.BackgroundBotDll;

/**
 * Runnable that sets the app state to 8 when run.
 */
class NetworkWorkerThread$68 implements Runnable {
	final NetworkWorkerThread this$0;

	NetworkWorkerThread$68(NetworkWorkerThread thread) {
		this.this$0 = thread;
	}

	public void run() {
		BackgroundBotDll.cApp.SetState(8);
	}
}
