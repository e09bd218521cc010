/*
 * Handles key presses on the background list. Back calls BackupState. Centre or Enter repeats the
 * background click handler's routing for cApp.currentSelectedObject, which the click handler also
 * sets. Every other key, and every key-up event, returns false so the platform handles it.
 */
package com.pelrirel.BackgroundBotDll;

import static com.pelrirel.BackgroundBotDll.BackgroundBotDll.cApp;

import android.view.KeyEvent;
import android.view.View;

public class MmgBackgroundKeyHandler implements View.OnKeyListener {

	public boolean onKey(final View v, int keyCode, final KeyEvent event) {

		if (event.getAction() == KeyEvent.ACTION_DOWN) {
			switch (keyCode) {
			case KeyEvent.KEYCODE_BACK:
				cApp.BackupState();
				return (true);
			case KeyEvent.KEYCODE_DPAD_CENTER:
			case KeyEvent.KEYCODE_ENTER:

				try {
					// Acts only on the global list view and only when a selection exists; the
					// selected object, not the focused row, decides the route.
					if (v == cApp.globalListView
							&& !cApp.ignoreClicks
							&& cApp.currentSelectedObject != null) {
						final ViewHolder holder = (ViewHolder) cApp.currentSelectedObject;

						if (holder != null) {
							cApp.mmgSelectedBackground = holder.id;

							cApp.prompt.vh = cApp.CopyViewHolder(holder);

							int row_id = -1;

							try {
								row_id = Integer.parseInt(cApp.prompt.vh.row_id);
							} catch (Exception ex) {

							}

							if (row_id > 0) {

								if (cApp.LiteVersion && holder.position >= 10) {
									cApp.SwitchState(51);
									return (true);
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
				} catch (Exception ex) {
					ex.printStackTrace();
				}

				// Centre and Enter are consumed even when nothing was selected or the routing
				// threw.
				return (true);
			}
		}

		return (false);
	}
}
