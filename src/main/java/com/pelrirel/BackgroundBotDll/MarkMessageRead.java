package com.pelrirel.BackgroundBotDll;

/**
 * Runnable that sets the app status to 27 when run.
 */
class MarkMessageRead implements Runnable {
	final NetworkWorkerThread thread;

	MarkMessageRead(NetworkWorkerThread thread) {
		this.thread = thread;
	}

	public void run() {
		// SetMessageViewed posts this only after the server accepted command 35.
		BackgroundBotDll.cApp.SetStatus(27);
	}
}
