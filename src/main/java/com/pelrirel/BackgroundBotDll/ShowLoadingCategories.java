/*
 * Runnable that sets the app status to 1 on the shared app object when run.
 */
package com.pelrirel.BackgroundBotDll;

class ShowLoadingCategories implements Runnable {
	final NetworkWorkerThread thread;

	ShowLoadingCategories(NetworkWorkerThread thread) {
		this.thread = thread;
	}

	public void run() {
		BackgroundBotDll.cApp.SetStatus(1);
	}
}
