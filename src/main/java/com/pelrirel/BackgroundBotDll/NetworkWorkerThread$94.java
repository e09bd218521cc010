package com.pelrirel.BackgroundBotDll;

/**
 * Runnable that sets the app status to 22 when run.
 */
class NetworkWorkerThread$94 implements Runnable {
	final NetworkWorkerThread this$0;

	NetworkWorkerThread$94(NetworkWorkerThread thread) {
		this.this$0 = thread;
	}

	public void run() {
		BackgroundBotDll.cApp.SetStatus(22);
	}
}
