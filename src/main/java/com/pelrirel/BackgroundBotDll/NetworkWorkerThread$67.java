package com.pelrirel.BackgroundBotDll;

/**
 * Runnable that sets the app state to 53 when run.
 */
class NetworkWorkerThread$67 implements Runnable {
	final NetworkWorkerThread this$0;

	NetworkWorkerThread$67(NetworkWorkerThread thread) {
		this.this$0 = thread;
	}

	public void run() {
		BackgroundBotDll.cApp.SetState(53);
	}
}
