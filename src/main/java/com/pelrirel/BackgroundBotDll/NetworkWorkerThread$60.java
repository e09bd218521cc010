package com.pelrirel.BackgroundBotDll;

/**
 * Runnable that switches the app to state 60 when run.
 */
class NetworkWorkerThread$60 implements Runnable {
	final NetworkWorkerThread this$0;

	NetworkWorkerThread$60(NetworkWorkerThread thread) {
		this.this$0 = thread;
	}

	public void run() {
		BackgroundBotDll.cApp.SwitchState(60);
	}
}
