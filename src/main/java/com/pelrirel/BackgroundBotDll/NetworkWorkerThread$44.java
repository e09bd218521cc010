package com.pelrirel.BackgroundBotDll;

/**
 * Runnable that sets the app state to 17 when run.
 */
class NetworkWorkerThread$44 implements Runnable {
	final NetworkWorkerThread this$0;

	NetworkWorkerThread$44(NetworkWorkerThread thread) {
		this.this$0 = thread;
	}

	public void run() {
		BackgroundBotDll.cApp.SetState(17);
	}
}
