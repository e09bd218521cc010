package com.pelrirel.BackgroundBotDll;

/**
 * Runnable that sets thumb image 5 on the shared app object when run.
 */
class ShowProfileAvatar implements Runnable {
	final NetworkWorkerThread thread;

	ShowProfileAvatar(NetworkWorkerThread thread) {
		this.thread = thread;
	}

	public void run() {
		// The static cApp is read only when this runs, so it must be set by then.
		BackgroundBotDll.cApp.SetThumbImage(5);
	}
}
