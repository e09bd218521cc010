package com.pelrirel.BackgroundBotDll;

/**
 * Runnable that sets the app state to 67 when run.
 */
class NetworkWorkerThread$39 implements Runnable {
	final NetworkWorkerThread this$0;

	NetworkWorkerThread$39(NetworkWorkerThread thread) {
		this.this$0 = thread;
	}

	public void run() {
		BackgroundBotDll.cApp.SetState(67);
	}
}
