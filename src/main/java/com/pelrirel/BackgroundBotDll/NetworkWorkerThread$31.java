package com.pelrirel.BackgroundBotDll;

/**
 * Runnable that sets the app state to 9 when run.
 */
class NetworkWorkerThread$31 implements Runnable {
	final NetworkWorkerThread this$0;

	NetworkWorkerThread$31(NetworkWorkerThread thread) {
		this.this$0 = thread;
	}

	public void run() {
		BackgroundBotDll.cApp.SetState(9);
	}
}
