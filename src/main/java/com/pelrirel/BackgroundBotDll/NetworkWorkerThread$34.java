package com.pelrirel.BackgroundBotDll;

/**
 * Runnable that sets the app state to 70 when run.
 */
class NetworkWorkerThread$34 implements Runnable {
	final NetworkWorkerThread this$0;

	NetworkWorkerThread$34(NetworkWorkerThread thread) {
		this.this$0 = thread;
	}

	public void run() {
		BackgroundBotDll.cApp.SetState(70);
	}
}
