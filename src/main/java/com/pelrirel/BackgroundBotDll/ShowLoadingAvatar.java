/*
 * Runnable that sets the app status to 8 on the shared app object when run.
 */
package com.pelrirel.BackgroundBotDll;

class ShowLoadingAvatar implements Runnable {
	final NetworkWorkerThread thread;

	ShowLoadingAvatar(NetworkWorkerThread thread) {
		this.thread = thread;
	}

	public void run() {
		BackgroundBotDll.cApp.SetStatus(8);
	}
}
