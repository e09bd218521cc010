package com.pelrirel.BackgroundBotDll;

/**
 * Runnable that sets the app state (not status) to 0 when run.
 */
class NetworkWorkerThread$79 implements Runnable {
	final NetworkWorkerThread this$0;

	NetworkWorkerThread$79(NetworkWorkerThread thread) {
		this.this$0 = thread;
	}

	public void run() {
		BackgroundBotDll.cApp.SetState(0);
	}
}
