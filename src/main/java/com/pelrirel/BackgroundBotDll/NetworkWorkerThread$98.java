package com.pelrirel.BackgroundBotDll;

/**
 * Runnable that sets the app state to 2 when run.
 */
class NetworkWorkerThread$98 implements Runnable {
	final NetworkWorkerThread this$0;

	NetworkWorkerThread$98(NetworkWorkerThread thread) {
		this.this$0 = thread;
	}

	public void run() {
		BackgroundBotDll.cApp.SetState(2);
	}
}
