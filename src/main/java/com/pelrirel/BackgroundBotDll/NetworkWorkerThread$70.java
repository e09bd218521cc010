package com.pelrirel.BackgroundBotDll;

/**
 * Runnable that sets thumb image 4 on the shared app object when run.
 */
class NetworkWorkerThread$70 implements Runnable {
	final NetworkWorkerThread this$0;

	NetworkWorkerThread$70(NetworkWorkerThread thread) {
		this.this$0 = thread;
	}

	public void run() {
		BackgroundBotDll.cApp.SetThumbImage(4);
	}
}
