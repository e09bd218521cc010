package com.pelrirel.BackgroundBotDll;

/**
 * Runnable that switches the app to state 21 when run.
 */
class NetworkWorkerThread$15 implements Runnable {
	final NetworkWorkerThread this$0;

	NetworkWorkerThread$15(NetworkWorkerThread thread) {
		this.this$0 = thread;
	}

	public void run() {
		BackgroundBotDll.cApp.SwitchState(21);
	}
}
