package com.pelrirel.BackgroundBotDll;

/**
 * Runnable that sets the app state to 1; same effect as the $78 runnable.
 */
class NetworkWorkerThread$80 implements Runnable {
	final NetworkWorkerThread this$0;

	NetworkWorkerThread$80(NetworkWorkerThread thread) {
		this.this$0 = thread;
	}

	public void run() {
		BackgroundBotDll.cApp.SetState(1);
	}
}
