/*
 * Runnable that sets the app status to 21 on the shared app object when run.
 */
package com.pelrirel.BackgroundBotDll;

class ShowLoadingNewsAndFeedback implements Runnable {
	final NetworkWorkerThread thread;

	ShowLoadingNewsAndFeedback(NetworkWorkerThread thread) {
		this.thread = thread;
	}

	public void run() {
		BackgroundBotDll.cApp.SetStatus(21);
	}
}
