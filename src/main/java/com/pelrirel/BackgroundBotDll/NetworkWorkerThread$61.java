package com.pelrirel.BackgroundBotDll;

/**
 * Runnable that switches the app to state 64 when run.
 */
class NetworkWorkerThread$61 implements Runnable {
	final NetworkWorkerThread this$0;

	NetworkWorkerThread$61(NetworkWorkerThread thread) {
		this.this$0 = thread;
	}

	public void run() {
		BackgroundBotDll.cApp.SwitchState(64);
	}
}
