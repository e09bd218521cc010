package com.pelrirel.BackgroundBotDll;

/**
 * Runnable that switches the app to state 35 when run.
 */
class NetworkWorkerThread$62 implements Runnable {
	final NetworkWorkerThread this$0;

	NetworkWorkerThread$62(NetworkWorkerThread thread) {
		this.this$0 = thread;
	}

	public void run() {
		BackgroundBotDll.cApp.SwitchState(35);
	}
}
