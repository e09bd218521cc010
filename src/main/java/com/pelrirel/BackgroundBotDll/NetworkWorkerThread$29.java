package com.pelrirel.BackgroundBotDll;

/**
 * Runnable that clears the profile form of the deleted account when run.
 */
class NetworkWorkerThread$29 implements Runnable {
	final NetworkWorkerThread this$0;

	NetworkWorkerThread$29(NetworkWorkerThread thread) {
		this.this$0 = thread;
	}

	public void run() {
		BackgroundBotDll.cApp.ClearProfileForm();
	}
}
