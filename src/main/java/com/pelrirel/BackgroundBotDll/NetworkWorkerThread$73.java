package com.pelrirel.BackgroundBotDll;

/**
 * Runnable that sets thumb image 4; identical in effect to the $70 runnable.
 */
class NetworkWorkerThread$73 implements Runnable {
	final NetworkWorkerThread this$0;

	NetworkWorkerThread$73(NetworkWorkerThread thread) {
		this.this$0 = thread;
	}

	public void run() {
		BackgroundBotDll.cApp.SetThumbImage(4);
	}
}
