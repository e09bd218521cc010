/*
 * Runnable that sets the app status to -1, which the network jobs post to hide the status.
 */
package com.pelrirel.BackgroundBotDll;

class HideStatus implements Runnable {
	final NetworkWorkerThread thread;

	HideStatus(NetworkWorkerThread thread) {
		this.thread = thread;
	}

	public void run() {
		BackgroundBotDll.cApp.SetStatus(-1);
	}
}
