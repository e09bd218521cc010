package com.pelrirel.BackgroundBotDll;

/**
 * Runnable that sets the app state to 54 when run.
 */
class NetworkWorkerThread$57 implements Runnable {
	final NetworkWorkerThread this$0;

	NetworkWorkerThread$57(NetworkWorkerThread thread) {
		this.this$0 = thread;
	}

	public void run() {
		BackgroundBotDll.cApp.SetState(54);
	}
}
