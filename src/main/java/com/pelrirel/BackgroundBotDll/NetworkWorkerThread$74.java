package com.pelrirel.BackgroundBotDll;

/**
 * Runnable that sets thumb image 1 on the shared app object when run.
 */
class NetworkWorkerThread$74 implements Runnable {
	final NetworkWorkerThread this$0;

	NetworkWorkerThread$74(NetworkWorkerThread thread) {
		this.this$0 = thread;
	}

	public void run() {
		BackgroundBotDll.cApp.SetThumbImage(1);
	}
}
