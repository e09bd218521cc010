package com.pelrirel.BackgroundBotDll;

/**
 * Runnable that sets the app state to 55 when run.
 */
class NetworkWorkerThread$56 implements Runnable {
	final NetworkWorkerThread this$0;

	NetworkWorkerThread$56(NetworkWorkerThread thread) {
		this.this$0 = thread;
	}

	public void run() {
		BackgroundBotDll.cApp.SetState(55);
	}
}
