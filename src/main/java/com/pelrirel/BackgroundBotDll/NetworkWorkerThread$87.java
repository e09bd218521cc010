package com.pelrirel.BackgroundBotDll;

/**
 * Runnable that sets the app state to 12; same effect as the $85 runnable.
 */
class NetworkWorkerThread$87 implements Runnable {
	final NetworkWorkerThread this$0;

	NetworkWorkerThread$87(NetworkWorkerThread thread) {
		this.this$0 = thread;
	}

	public void run() {
		BackgroundBotDll.cApp.SetState(12);
	}
}
