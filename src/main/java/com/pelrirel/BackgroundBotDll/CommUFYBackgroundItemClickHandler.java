/*
 * Handles a tap on a user row by copying the row's holder, user id and name into cApp, then
 * switching to state 53 for any user id other than "-1".
 */
package com.pelrirel.BackgroundBotDll;

import static com.pelrirel.BackgroundBotDll.BackgroundBotDll.cApp;

import android.view.View;
import android.widget.AdapterView;

public class CommUFYBackgroundItemClickHandler implements AdapterView.OnItemClickListener {
	public void onItemClick(
			AdapterView<?> parent,
			View view,
			int position,
			long id) {

		// Uses the same guard as the messaging tap handler.
		if (!cApp.ignoreClicks && view != null && cApp.retry != null && cApp.retry.view != view) {
			ViewHolder holder = (ViewHolder) view.getTag();
			if (holder != null) {

                // commSelectedBackground receives the user id here, not message text.
                cApp.commSelectedBackground = holder.id;
                cApp.currentSelectedUser = holder;
                cApp.currentCommUserId = holder.user_id;
                cApp.currentCommUsername = holder.nameStr;
                if (holder.user_id != null && !holder.user_id.equals("-1")) { cApp.SwitchState(53); }

			}
		}
	}
}
