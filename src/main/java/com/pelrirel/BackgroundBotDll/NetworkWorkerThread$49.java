package com.pelrirel.BackgroundBotDll;

/**
 * Runnable that empties the upload form after an upload when run.
 */
class NetworkWorkerThread$49 implements Runnable {
	final NetworkWorkerThread this$0;

	NetworkWorkerThread$49(NetworkWorkerThread thread) {
		this.this$0 = thread;
	}

	public void run() {
		BackgroundBotDll.cApp.ResetUploadForm();
	}
}
