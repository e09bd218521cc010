package com.pelrirel.BackgroundBotDll;

/**
 * Runnable that switches the app to state 25 when run.
 */
class NetworkWorkerThread$16 implements Runnable {
	final NetworkWorkerThread this$0;

	NetworkWorkerThread$16(NetworkWorkerThread thread) {
		this.this$0 = thread;
	}

	public void run() {
		BackgroundBotDll.cApp.SwitchState(25);
	}
}
