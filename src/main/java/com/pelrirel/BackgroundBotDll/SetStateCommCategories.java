/*
 * Runnable that sets the app state to 11 on the shared app object when run.
 */
package com.pelrirel.BackgroundBotDll;

class SetStateCommCategories implements Runnable {
	final NetworkWorkerThread thread;

	SetStateCommCategories(NetworkWorkerThread thread) {
		this.thread = thread;
	}

	public void run() {
		BackgroundBotDll.cApp.SetState(11);
	}
}
