package com.pelrirel.BackgroundBotDll;

/**
 * Runnable that sets the app state to 52 when run.
 */
class NetworkWorkerThread$66 implements Runnable {
	final NetworkWorkerThread this$0;

	NetworkWorkerThread$66(NetworkWorkerThread thread) {
		this.this$0 = thread;
	}

	public void run() {
		BackgroundBotDll.cApp.SetState(52);
	}
}
