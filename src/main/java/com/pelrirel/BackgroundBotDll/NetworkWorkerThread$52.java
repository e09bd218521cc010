package com.pelrirel.BackgroundBotDll;

/**
 * Runnable that sets the app state to 15 when run.
 */
class NetworkWorkerThread$52 implements Runnable {
	final NetworkWorkerThread this$0;

	NetworkWorkerThread$52(NetworkWorkerThread thread) {
		this.this$0 = thread;
	}

	public void run() {
		BackgroundBotDll.cApp.SetState(15);
	}
}
