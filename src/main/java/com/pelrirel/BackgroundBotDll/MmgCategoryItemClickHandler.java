/*
 * Handles a tap on a category row by storing its id as the selected category, building the
 * breadcrumb text in mmgBackgroundsPath, and switching the app state according to the id. Taps are
 * dropped under the same conditions as in the background click handler.
 */
package com.pelrirel.BackgroundBotDll;

import static com.pelrirel.BackgroundBotDll.BackgroundBotDll.cApp;

import android.view.View;
import android.widget.AdapterView;

public class MmgCategoryItemClickHandler implements AdapterView.OnItemClickListener {
	public void onItemClick(AdapterView<?> parent, final View view, int position, long id) {

		if (cApp.ignoreClicks || view == null || cApp.retry == null || cApp.retry.view == view)
			return;
		
		final ViewHolder holder = (ViewHolder)view.getTag();
		
		if (holder != null) {
			cApp.mmgSelectedCategory = holder.id;
			
			int row_id = -1;
			
			try {
				row_id = Integer.parseInt(holder.id);
			} catch (Exception ex) {
				
			}
			
			cApp.mmgBackgroundsPath = cApp.getString(R.string.mmg_categories) + " >> " + holder.nameStr;
			
			// An id that does not parse stays -1 and goes to state 4. An id below -4, such as
			// "-7", switches no state, but the selection and the path are still updated.
			if (row_id >= 0)
				cApp.SwitchState(2);
			else if (row_id == -1)
				cApp.SwitchState(4);
			else if (row_id == -2)
				cApp.SwitchState(3);
			else if (row_id == -3)
				cApp.SwitchState(65);
			else if (row_id == -4)
				cApp.SwitchState(66);
		}
	}
}
