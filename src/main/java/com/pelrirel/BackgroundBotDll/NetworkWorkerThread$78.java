package com.pelrirel.BackgroundBotDll;

/**
 * Runnable that sets the app state (not status) to 1 when run.
 */
class NetworkWorkerThread$78 implements Runnable {
	final NetworkWorkerThread this$0;

	NetworkWorkerThread$78(NetworkWorkerThread thread) {
		this.this$0 = thread;
	}

	public void run() {
		BackgroundBotDll.cApp.SetState(1);
	}
}
