package com.pelrirel.BackgroundBotDll;

/**
 * Runnable that switches the app to state 46 when run.
 */
class NetworkWorkerThread$22 implements Runnable {
	final NetworkWorkerThread this$0;

	NetworkWorkerThread$22(NetworkWorkerThread thread) {
		this.this$0 = thread;
	}

	public void run() {
		BackgroundBotDll.cApp.SwitchState(46);
	}
}
