package com.pelrirel.BackgroundBotDll;

/**
 * Runnable that sets thumb image 7 on the shared app object when run.
 */
class ShowUploadPreview implements Runnable {
	final NetworkWorkerThread thread;

	ShowUploadPreview(NetworkWorkerThread thread) {
		this.thread = thread;
	}

	public void run() {
		// The static cApp is read only when this runs, so it must be set by then.
		BackgroundBotDll.cApp.SetThumbImage(7);
	}
}
