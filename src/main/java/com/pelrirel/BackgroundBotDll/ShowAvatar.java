/*
 * Runnable that sets thumb image 4 on the shared app object when run.
 */
package com.pelrirel.BackgroundBotDll;

class ShowAvatar implements Runnable {
	final NetworkWorkerThread thread;

	ShowAvatar(NetworkWorkerThread thread) {
		this.thread = thread;
	}

	public void run() {
		BackgroundBotDll.cApp.SetThumbImage(4);
	}
}
