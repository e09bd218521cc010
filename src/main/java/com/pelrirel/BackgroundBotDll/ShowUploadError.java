package com.pelrirel.BackgroundBotDll;

import android.graphics.Color;
import android.widget.TextView;

/**
 * Runnable that shows the error text in the upload form's notice line when run.
 */
class ShowUploadError implements Runnable {
	final NetworkWorkerThread thread;

	ShowUploadError(NetworkWorkerThread thread) {
		this.thread = thread;
	}

	public void run() {
		// This touches views, so it must run on the UI thread. The notice view must be in the
		// current layout, or findViewById returns null and setText throws.
		TextView tv = (TextView) BackgroundBotDll.cApp.findViewById(R.id.upload_image_notice_message);
		tv.setText(R.string.error_message);
		tv.setTextColor(Color.RED);
	}
}
