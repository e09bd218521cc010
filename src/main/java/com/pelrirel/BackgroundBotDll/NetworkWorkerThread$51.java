package com.pelrirel.BackgroundBotDll;

/**
 * Runnable that switches the app to state 32 when run.
 */
class NetworkWorkerThread$51 implements Runnable {
	final NetworkWorkerThread this$0;

	NetworkWorkerThread$51(NetworkWorkerThread thread) {
		this.this$0 = thread;
	}

	public void run() {
		BackgroundBotDll.cApp.SwitchState(32);
	}
}
