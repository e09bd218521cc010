/*
 * Runnable that sets the app state to 0 on the shared app object when run.
 */
package com.pelrirel.BackgroundBotDll;

class SetStateMmgCategories implements Runnable {
	final NetworkWorkerThread thread;

	SetStateMmgCategories(NetworkWorkerThread thread) {
		this.thread = thread;
	}

	public void run() {
		BackgroundBotDll.cApp.SetState(0);
	}
}
