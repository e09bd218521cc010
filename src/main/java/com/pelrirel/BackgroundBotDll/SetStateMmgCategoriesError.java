/*
 * Runnable that sets the app state to 1 on the shared app object when run.
 */
package com.pelrirel.BackgroundBotDll;

class SetStateMmgCategoriesError implements Runnable {
	final NetworkWorkerThread thread;

	SetStateMmgCategoriesError(NetworkWorkerThread thread) {
		this.thread = thread;
	}

	public void run() {
		BackgroundBotDll.cApp.SetState(1);
	}
}
