/*
 * Runnable that sets the app status to 0 on the shared app object when run.
 */
package com.pelrirel.BackgroundBotDll;

class ShowConnecting implements Runnable {
	final NetworkWorkerThread thread;

	ShowConnecting(NetworkWorkerThread thread) {
		this.thread = thread;
	}

	public void run() {
		BackgroundBotDll.cApp.SetStatus(0);
	}
}
