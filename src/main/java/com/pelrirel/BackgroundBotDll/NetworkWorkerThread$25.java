package com.pelrirel.BackgroundBotDll;

/**
 * Runnable that sets thumb image 5 on the shared app object when run.
 */
class NetworkWorkerThread$25 implements Runnable {
	final NetworkWorkerThread this$0;

	NetworkWorkerThread$25(NetworkWorkerThread thread) {
		this.this$0 = thread;
	}

	public void run() {
		BackgroundBotDll.cApp.SetThumbImage(5);
	}
}
