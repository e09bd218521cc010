/*
 * Handles a tap on a messaging row by reading the ViewHolder tagged on the row and storing it,
 * plus a copy, in cApp. It then switches state by message id: -1 or an unparsable id goes to state
 * 57 and 0 goes to state 62. Any other id first writes a readable summary of the message into
 * commSelectedBackground, then goes to state 61.
 */
package com.pelrirel.BackgroundBotDll;

import static com.pelrirel.BackgroundBotDll.BackgroundBotDll.cApp;

import android.view.View;
import android.widget.AdapterView;

public class CommMessagingItemClickHandler implements AdapterView.OnItemClickListener {
	public void onItemClick(
			AdapterView<?> parent,
			View view,
			int position,
			long id) {

		// The tap is ignored while ignoreClicks is set, when cApp.retry is null, or when the
		// tapped view is the retry row itself.
		if (!cApp.ignoreClicks && view != null && cApp.retry != null && cApp.retry.view != view) {
			ViewHolder holder = (ViewHolder) view.getTag();
			if (holder != null) {
                cApp.currentSelectedObject = holder;
                cApp.prompt.vh = cApp.CopyViewHolder(holder);

                int messageId = -1;
                try {
                    // The id is read from the copy, not from the tagged holder.
                    messageId = Integer.parseInt(cApp.prompt.vh.id);
                } catch (Exception e) {
                    //do nothing
                }
                if (messageId == -1) {
                    cApp.SwitchState(57);
                } else if (messageId == 0) {
                    cApp.SwitchState(62);
                } else {
                    cApp.commSelectedBackground = holder.versionStr + " " + cApp.getString(R.string.said_to) + " " + holder.username + ": \n\n" + holder.nameStr + "\n\n" + cApp.getString(R.string.on_label) + " " + holder.extraStr;
                    cApp.SwitchState(61);
                }
			}
		}
	}
}
