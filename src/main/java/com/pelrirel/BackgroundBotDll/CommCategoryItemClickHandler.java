/*
 * Handles a tap on a category row by reading its tagged ViewHolder, recording the id and a
 * breadcrumb path in cApp, and switching state based on the numeric id. Negative ids from -1 to -5
 * each map to their own state.
 */
package com.pelrirel.BackgroundBotDll;

import static com.pelrirel.BackgroundBotDll.BackgroundBotDll.cApp;

import android.view.View;
import android.widget.AdapterView;

public class CommCategoryItemClickHandler implements AdapterView.OnItemClickListener {
	@Override
	public void onItemClick(AdapterView<?> av, View view, int index, long row_id) {

		// Taps are skipped while clicks are ignored, when retry is null, or when the tapped view
		// is the retry view.
		if (cApp.ignoreClicks == false) {
			if (view != null && cApp.retry != null && cApp.retry.view != view) {
				ViewHolder holder = (ViewHolder)view.getTag();
				if (holder != null) {
					
					cApp.commSelectedCategory = holder.id;
					
					int numParent = -1;
					try {
						// A non-numeric id parses to -1, so it takes the same branch as id "-1".
						numParent = Integer.parseInt(holder.id);
					} catch(Exception ex) {
						numParent = -1;
					}
					
					// The path is the categories label, " >> ", and the category name, for example
					// "<label> >> Nature".
					cApp.commBackgroundsPath = cApp.getString(R.string.comm_categories) + " >> " + holder.nameStr;
					
					// negative ids are special categories
					if (numParent >= 0) {
						cApp.SwitchState(13);
					} else if (numParent == -1) {
						cApp.SwitchState(16);
					} else if (numParent == -2) {
						cApp.SwitchState(15);
					} else if (numParent == -3) {
						cApp.SwitchState(17);
					} else if (numParent == -4) {
						cApp.SwitchState(68);
					} else if (numParent == -5) {
						cApp.SwitchState(67);
					}
					
				}
			}
		}
	}
}
