package com.pelrirel.BackgroundBotDll;

/**
 * Runnable that sets thumb image 1 on the shared app object when run.
 */
class NetworkWorkerThread$91 implements Runnable {
	final NetworkWorkerThread this$0;

	NetworkWorkerThread$91(NetworkWorkerThread thread) {
		this.this$0 = thread;
	}

	public void run() {
		BackgroundBotDll.cApp.SetThumbImage(1);
	}
}
