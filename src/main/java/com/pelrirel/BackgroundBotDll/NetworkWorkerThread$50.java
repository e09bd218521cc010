package com.pelrirel.BackgroundBotDll;

/**
 * Runnable that switches the app to state 29 when run.
 */
class NetworkWorkerThread$50 implements Runnable {
	final NetworkWorkerThread this$0;

	NetworkWorkerThread$50(NetworkWorkerThread thread) {
		this.this$0 = thread;
	}

	public void run() {
		BackgroundBotDll.cApp.SwitchState(29);
	}
}
