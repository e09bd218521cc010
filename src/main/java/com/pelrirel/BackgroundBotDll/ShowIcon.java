package com.pelrirel.BackgroundBotDll;

/**
 * Runnable that sets thumb image 0 (a category icon) on the shared app object when run.
 */
class ShowIcon implements Runnable {
	final NetworkWorkerThread thread;

	ShowIcon(NetworkWorkerThread thread) {
		this.thread = thread;
	}

	public void run() {
		// The static cApp is read when this runs, not when it is constructed.
		BackgroundBotDll.cApp.SetThumbImage(0);
	}
}
