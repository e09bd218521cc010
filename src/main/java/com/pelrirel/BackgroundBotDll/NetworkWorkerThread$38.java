package com.pelrirel.BackgroundBotDll;

/**
 * Runnable that sets the app state to 13 when run.
 */
class NetworkWorkerThread$38 implements Runnable {
	final NetworkWorkerThread this$0;

	NetworkWorkerThread$38(NetworkWorkerThread thread) {
		this.this$0 = thread;
	}

	public void run() {
		BackgroundBotDll.cApp.SetState(13);
	}
}
