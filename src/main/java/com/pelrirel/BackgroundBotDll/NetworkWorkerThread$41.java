package com.pelrirel.BackgroundBotDll;

/**
 * Runnable that sets the app state to 68 when run.
 */
class NetworkWorkerThread$41 implements Runnable {
	final NetworkWorkerThread this$0;

	NetworkWorkerThread$41(NetworkWorkerThread thread) {
		this.this$0 = thread;
	}

	public void run() {
		BackgroundBotDll.cApp.SetState(68);
	}
}
