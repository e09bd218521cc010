package com.pelrirel.BackgroundBotDll;

/**
 * Runnable that empties the upload form after an upload when run.
 */
class ResetUploadFormAfterUpload implements Runnable {
	final NetworkWorkerThread thread;

	ResetUploadFormAfterUpload(NetworkWorkerThread thread) {
		this.thread = thread;
	}

	public void run() {
		// The static cApp is read only when this runs, so it must be set by then.
		BackgroundBotDll.cApp.ResetUploadForm();
	}
}
