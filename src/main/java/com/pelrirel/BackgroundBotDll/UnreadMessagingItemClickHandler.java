/*
 * Opens the message of a tapped row in the unread messages list through the shared cApp instance,
 * but only while clicks are not ignored and the tapped view is not the retry row's view.
 */
package com.pelrirel.BackgroundBotDll;

import static com.pelrirel.BackgroundBotDll.BackgroundBotDll.cApp;

import android.view.View;
import android.widget.AdapterView;

public class UnreadMessagingItemClickHandler implements AdapterView.OnItemClickListener {
	public void onItemClick(
			AdapterView<?> parent,
			View view,
			int position,
			long id) {

		// If cApp.retry is null, no row opens here. The view's tag must be the ViewHolder that the
		// adapter stored on the row.
		if (!cApp.ignoreClicks && view != null && cApp.retry != null && cApp.retry.view != view) {
			ViewHolder holder = (ViewHolder) view.getTag();
			if (holder != null) {
				cApp.OpenUnreadMessage(holder);
			}
		}
	}
}
