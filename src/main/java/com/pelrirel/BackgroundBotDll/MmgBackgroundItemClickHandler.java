/*
 * Handles a tap on a background row by reading the ViewHolder from the row's tag, storing it as
 * the current selection and as a copy in cApp.prompt.vh, then picking the next app state from the
 * row id. Taps are dropped while clicks are ignored, when cApp.retry is null, or when the tapped
 * view is the retry row.
 */
package com.pelrirel.BackgroundBotDll;

import static com.pelrirel.BackgroundBotDll.BackgroundBotDll.cApp;

import android.view.View;
import android.widget.AdapterView;

public class MmgBackgroundItemClickHandler implements
		AdapterView.OnItemClickListener {
	public void onItemClick(AdapterView<?> parent, final View view, int position,
			long id) {

		if (cApp.ignoreClicks || view == null || cApp.retry == null
				|| cApp.retry.view == view)
			return;

		final ViewHolder holder = (ViewHolder) view.getTag();

		if (holder != null) {
			cApp.mmgSelectedBackground = holder.id;
			cApp.currentSelectedObject = holder;

			cApp.prompt.vh = cApp.CopyViewHolder(holder);

			int row_id = -1;

			try {
				// A row id that does not parse keeps the default -1 and so leads to state 43. For
				// example, in the lite version a row at position 12 with row id "57" goes to state
				// 51 instead of 18.
				row_id = Integer.parseInt(cApp.prompt.vh.row_id);
			} catch (Exception ex) {

			}

			if (row_id > 0) {

				if (cApp.LiteVersion && holder.position >= 10) {
					cApp.SwitchState(51);
					return;
				}

				cApp.SwitchState(18);
			} else if (row_id <= -2) {
				if (!cApp.mmgSelectedCategory.equals("-1"))
					cApp.SwitchState(36);
				else if (cApp.mmgSelectedCategory.equals("-1"))
					cApp.SwitchState(40);
			} else if (row_id == -1) {
				cApp.SwitchState(43);
			}
		}
	}
}
