/*
 * Runnable that sets the app status to 3 on the shared app object when run.
 */
package com.pelrirel.BackgroundBotDll;

class ShowLoadingBackgroundList implements Runnable {
	final NetworkWorkerThread thread;

	ShowLoadingBackgroundList(NetworkWorkerThread thread) {
		this.thread = thread;
	}

	public void run() {
		BackgroundBotDll.cApp.SetStatus(3);
	}
}
