/*
 * Runnable that sets the app state to 12 on the shared app object when run.
 */
package com.pelrirel.BackgroundBotDll;

class SetStateCommCategoriesError implements Runnable {
	final NetworkWorkerThread thread;

	SetStateCommCategoriesError(NetworkWorkerThread thread) {
		this.thread = thread;
	}

	public void run() {
		BackgroundBotDll.cApp.SetState(12);
	}
}
