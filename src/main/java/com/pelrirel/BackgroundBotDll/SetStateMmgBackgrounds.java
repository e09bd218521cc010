/*
 * Runnable that sets the app state to 2 on the shared app object when run.
 */
package com.pelrirel.BackgroundBotDll;

class SetStateMmgBackgrounds implements Runnable {
	final NetworkWorkerThread thread;

	SetStateMmgBackgrounds(NetworkWorkerThread thread) {
		this.thread = thread;
	}

	public void run() {
		BackgroundBotDll.cApp.SetState(2);
	}
}
