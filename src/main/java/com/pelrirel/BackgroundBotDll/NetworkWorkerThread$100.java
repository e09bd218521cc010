package com.pelrirel.BackgroundBotDll;

import android.graphics.Color;
import android.widget.TextView;

/**
 * Runnable that shows the error text in the upload form's notice line when run.
 */
class NetworkWorkerThread$100 implements Runnable {
	final NetworkWorkerThread this$0;

	NetworkWorkerThread$100(NetworkWorkerThread thread) {
		this.this$0 = thread;
	}

	public void run() {
		TextView tv = (TextView) BackgroundBotDll.cApp.findViewById(R.id.upload_image_notice_message);
		tv.setText(R.string.error_message);
		tv.setTextColor(Color.RED);
	}
}
