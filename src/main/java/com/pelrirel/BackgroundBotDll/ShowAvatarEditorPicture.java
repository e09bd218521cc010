package com.pelrirel.BackgroundBotDll;

/**
 * Runnable that sets thumb image 6 on the shared app object when run.
 */
class ShowAvatarEditorPicture implements Runnable {
	final NetworkWorkerThread thread;

	ShowAvatarEditorPicture(NetworkWorkerThread thread) {
		this.thread = thread;
	}

	public void run() {
		// The static cApp is read when this runs, not when it is constructed.
		BackgroundBotDll.cApp.SetThumbImage(6);
	}
}
