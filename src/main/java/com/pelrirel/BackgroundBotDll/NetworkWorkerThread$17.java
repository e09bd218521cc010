package com.pelrirel.BackgroundBotDll;

/**
 * Runnable that sets the app state to 66 when run.
 */
class NetworkWorkerThread$17 implements Runnable {
	final NetworkWorkerThread this$0;

	NetworkWorkerThread$17(NetworkWorkerThread thread) {
		this.this$0 = thread;
	}

	public void run() {
		BackgroundBotDll.cApp.SetState(66);
	}
}
