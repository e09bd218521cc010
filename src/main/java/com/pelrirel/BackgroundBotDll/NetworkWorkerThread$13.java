package com.pelrirel.BackgroundBotDll;

/**
 * Runnable that switches the app to state 22 when run.
 */
class NetworkWorkerThread$13 implements Runnable {
	final NetworkWorkerThread this$0;

	NetworkWorkerThread$13(NetworkWorkerThread thread) {
		this.this$0 = thread;
	}

	public void run() {
		BackgroundBotDll.cApp.SwitchState(22);
	}
}
