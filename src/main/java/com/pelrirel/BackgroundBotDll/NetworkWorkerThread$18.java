package com.pelrirel.BackgroundBotDll;

/**
 * Runnable that switches the app to state 37 when run.
 */
class NetworkWorkerThread$18 implements Runnable {
	final NetworkWorkerThread this$0;

	NetworkWorkerThread$18(NetworkWorkerThread thread) {
		this.this$0 = thread;
	}

	public void run() {
		BackgroundBotDll.cApp.SwitchState(37);
	}
}
