package com.pelrirel.BackgroundBotDll;

/**
 * Runnable that switches the app to state 59 when run.
 */
class NetworkWorkerThread$59 implements Runnable {
	final NetworkWorkerThread this$0;

	NetworkWorkerThread$59(NetworkWorkerThread thread) {
		this.this$0 = thread;
	}

	public void run() {
		BackgroundBotDll.cApp.SwitchState(59);
	}
}
