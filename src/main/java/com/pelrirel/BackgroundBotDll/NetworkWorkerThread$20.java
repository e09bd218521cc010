package com.pelrirel.BackgroundBotDll;

/**
 * Runnable that switches the app to state 41 when run.
 */
class NetworkWorkerThread$20 implements Runnable {
	final NetworkWorkerThread this$0;

	NetworkWorkerThread$20(NetworkWorkerThread thread) {
		this.this$0 = thread;
	}

	public void run() {
		BackgroundBotDll.cApp.SwitchState(41);
	}
}
