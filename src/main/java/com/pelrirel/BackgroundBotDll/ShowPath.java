/*
 * Runnable that sets the app status to 2 on the shared app object when run.
 */
package com.pelrirel.BackgroundBotDll;

class ShowPath implements Runnable {
	final NetworkWorkerThread thread;

	ShowPath(NetworkWorkerThread thread) {
		this.thread = thread;
	}

	public void run() {
		BackgroundBotDll.cApp.SetStatus(2);
	}
}
