package com.pelrirel.BackgroundBotDll;

/**
 * Runnable that switches the app to state 38 when run.
 */
class NetworkWorkerThread$19 implements Runnable {
	final NetworkWorkerThread this$0;

	NetworkWorkerThread$19(NetworkWorkerThread thread) {
		this.this$0 = thread;
	}

	public void run() {
		BackgroundBotDll.cApp.SwitchState(38);
	}
}
