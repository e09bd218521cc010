/*
 * Handles a tap on a background row by reading the row's ViewHolder tag, recording it as the
 * current selection in cApp, and placing a copy in cApp.prompt.vh. The state switch happens only
 * when the copied row_id parses to a positive number.
 */
package com.pelrirel.BackgroundBotDll;

import static com.pelrirel.BackgroundBotDll.BackgroundBotDll.cApp;

import android.view.View;
import android.widget.AdapterView;

public class CommBackgroundItemClickHandler implements AdapterView.OnItemClickListener {
	@Override
	public void onItemClick(AdapterView<?> av, View view, int index, long row_id) {

		// Taps are ignored while ignoreClicks is set, when retry is null, or when the tapped view
		// is the retry view.
		if (cApp.ignoreClicks == false && view != null && cApp.retry != null && cApp.retry.view != view) {
			ViewHolder holder = (ViewHolder)view.getTag();
			if (holder != null) {
				
				cApp.commSelectedBackground = holder.id;
				
				cApp.currentSelectedObject = holder;

				cApp.prompt.vh = cApp.CopyViewHolder(holder);
				cApp.currentCommUserId = holder.user_id;
				
				int numParent = -1;
				try {
					// A non-numeric or null row_id leaves numParent at -1, so the selection is
					// recorded but no state change happens.
					numParent = Integer.parseInt(cApp.prompt.vh.row_id);
				} catch(Exception ex) {
					numParent = -1;
				}
				
				if (numParent > 0) {
					// the lite version only opens the first 10 backgrounds
					if (cApp.LiteVersion && holder.position >= 10) {
						cApp.SwitchState(51);
						return;
					}
					cApp.SwitchState(18);
				}

			}
		}
	}
}
