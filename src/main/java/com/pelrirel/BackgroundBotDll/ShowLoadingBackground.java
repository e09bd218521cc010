/*
 * Runnable that sets the app status to 10 on the shared app object when run.
 */
package com.pelrirel.BackgroundBotDll;

class ShowLoadingBackground implements Runnable {
	final NetworkWorkerThread thread;

	ShowLoadingBackground(NetworkWorkerThread thread) {
		this.thread = thread;
	}

	public void run() {
		BackgroundBotDll.cApp.SetStatus(10);
	}
}
