package com.pelrirel.BackgroundBotDll;

/**
 * Runnable that switches the app to state 20 when run.
 */
class NetworkWorkerThread$14 implements Runnable {
	final NetworkWorkerThread this$0;

	NetworkWorkerThread$14(NetworkWorkerThread thread) {
		this.this$0 = thread;
	}

	public void run() {
		BackgroundBotDll.cApp.SwitchState(20);
	}
}
