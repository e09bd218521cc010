package com.pelrirel.BackgroundBotDll;

/**
 * Runnable that sets the app state to 5; same effect as the $97 runnable.
 */
class NetworkWorkerThread$99 implements Runnable {
	final NetworkWorkerThread this$0;

	NetworkWorkerThread$99(NetworkWorkerThread thread) {
		this.this$0 = thread;
	}

	public void run() {
		BackgroundBotDll.cApp.SetState(5);
	}
}
