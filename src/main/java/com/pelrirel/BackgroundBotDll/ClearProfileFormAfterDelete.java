package com.pelrirel.BackgroundBotDll;

/**
 * Runnable that clears the profile form of the deleted account when run.
 */
class ClearProfileFormAfterDelete implements Runnable {
	final NetworkWorkerThread thread;

	ClearProfileFormAfterDelete(NetworkWorkerThread thread) {
		this.thread = thread;
	}

	public void run() {
		// DeleteAccount posts this only after the server accepted the delete.
		BackgroundBotDll.cApp.ClearProfileForm();
	}
}
