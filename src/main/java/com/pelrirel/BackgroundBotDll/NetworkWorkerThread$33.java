package com.pelrirel.BackgroundBotDll;

/**
 * Runnable that sets thumb image 6 on the shared app object when run.
 */
class NetworkWorkerThread$33 implements Runnable {
	final NetworkWorkerThread this$0;

	NetworkWorkerThread$33(NetworkWorkerThread thread) {
		this.this$0 = thread;
	}

	public void run() {
		BackgroundBotDll.cApp.SetThumbImage(6);
	}
}
