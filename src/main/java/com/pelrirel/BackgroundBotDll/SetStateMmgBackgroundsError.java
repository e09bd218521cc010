/*
 * Runnable that sets the app state to 5 on the shared app object when run.
 */
package com.pelrirel.BackgroundBotDll;

class SetStateMmgBackgroundsError implements Runnable {
	final NetworkWorkerThread thread;

	SetStateMmgBackgroundsError(NetworkWorkerThread thread) {
		this.thread = thread;
	}

	public void run() {
		BackgroundBotDll.cApp.SetState(5);
	}
}
