/*
 * Runnable that sets thumb image 1 on the shared app object when run.
 */
package com.pelrirel.BackgroundBotDll;

class ShowPictureThumb implements Runnable {
	final NetworkWorkerThread thread;

	ShowPictureThumb(NetworkWorkerThread thread) {
		this.thread = thread;
	}

	public void run() {
		BackgroundBotDll.cApp.SetThumbImage(1);
	}
}
