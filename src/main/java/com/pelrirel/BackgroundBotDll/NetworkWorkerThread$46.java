package com.pelrirel.BackgroundBotDll;

/**
 * Runnable that sets thumb image 7 on the shared app object when run.
 */
class NetworkWorkerThread$46 implements Runnable {
	final NetworkWorkerThread this$0;

	NetworkWorkerThread$46(NetworkWorkerThread thread) {
		this.this$0 = thread;
	}

	public void run() {
		BackgroundBotDll.cApp.SetThumbImage(7);
	}
}
