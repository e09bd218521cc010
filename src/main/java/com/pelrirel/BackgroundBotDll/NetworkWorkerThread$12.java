package com.pelrirel.BackgroundBotDll;

/**
 * Runnable that sets thumb image 3 on the shared app object when run.
 */
class NetworkWorkerThread$12 implements Runnable {
	final NetworkWorkerThread this$0;

	NetworkWorkerThread$12(NetworkWorkerThread thread) {
		this.this$0 = thread;
	}

	public void run() {
		BackgroundBotDll.cApp.SetThumbImage(3);
	}
}
