package com.pelrirel.BackgroundBotDll;

/**
 * Runnable that sets thumb image 1 on the shared app object when run.
 */
class ShowJob1Image implements Runnable {
	final NetworkWorkerThread thread;

	ShowJob1Image(NetworkWorkerThread thread) {
		this.thread = thread;
	}

	public void run() {
		BackgroundBotDll.cApp.SetThumbImage(1);
	}
}
