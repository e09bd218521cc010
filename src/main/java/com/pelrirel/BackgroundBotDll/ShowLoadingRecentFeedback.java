/*
 * Runnable that sets the app status to 22 on the shared app object when run.
 */
package com.pelrirel.BackgroundBotDll;

class ShowLoadingRecentFeedback implements Runnable {
	final NetworkWorkerThread thread;

	ShowLoadingRecentFeedback(NetworkWorkerThread thread) {
		this.thread = thread;
	}

	public void run() {
		BackgroundBotDll.cApp.SetStatus(22);
	}
}
