package com.pelrirel.BackgroundBotDll;

/**
 * Runnable that sets the app state to 11 when run.
 */
class NetworkWorkerThread$86 implements Runnable {
	final NetworkWorkerThread this$0;

	NetworkWorkerThread$86(NetworkWorkerThread thread) {
		this.this$0 = thread;
	}

	public void run() {
		BackgroundBotDll.cApp.SetState(11);
	}
}
