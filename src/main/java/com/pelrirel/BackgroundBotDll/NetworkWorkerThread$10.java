package com.pelrirel.BackgroundBotDll;

/**
 * Runnable that sets thumb image 0 (a category icon) on the shared app object when run.
 */
class NetworkWorkerThread$10 implements Runnable {
	final NetworkWorkerThread this$0;

	NetworkWorkerThread$10(NetworkWorkerThread thread) {
		this.this$0 = thread;
	}

	public void run() {
		BackgroundBotDll.cApp.SetThumbImage(0);
	}
}
