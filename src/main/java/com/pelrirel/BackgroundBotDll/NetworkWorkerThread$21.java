package com.pelrirel.BackgroundBotDll;

/**
 * Runnable that switches the app to state 45 when run.
 */
class NetworkWorkerThread$21 implements Runnable {
	final NetworkWorkerThread this$0;

	NetworkWorkerThread$21(NetworkWorkerThread thread) {
		this.this$0 = thread;
	}

	public void run() {
		BackgroundBotDll.cApp.SwitchState(45);
	}
}
