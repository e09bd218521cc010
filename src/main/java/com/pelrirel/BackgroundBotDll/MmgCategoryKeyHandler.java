/*
 * Handles key presses on the category list. Back calls BackupState. Centre or Enter routes
 * cApp.currentSelectedObject exactly as a category tap would. Other keys and key-up events return
 * false; unlike the click handler, no retry check is made here.
 */
package com.pelrirel.BackgroundBotDll;

import static com.pelrirel.BackgroundBotDll.BackgroundBotDll.cApp;

import android.view.KeyEvent;
import android.view.View;

public class MmgCategoryKeyHandler implements View.OnKeyListener {
	
	public boolean onKey(View v, int keyCode, final KeyEvent event) {
		 
		if (event.getAction() == KeyEvent.ACTION_DOWN)
		{
			switch (keyCode)
			{
				case KeyEvent.KEYCODE_BACK:
					cApp.BackupState();
					return(true);
				case KeyEvent.KEYCODE_DPAD_CENTER:
				case KeyEvent.KEYCODE_ENTER:
					
					try {
						// The selection must already exist, and only the global list view is
						// handled.
						if (v == cApp.globalListView && !cApp.ignoreClicks && cApp.currentSelectedObject != null) {
							final ViewHolder holder = (ViewHolder)cApp.currentSelectedObject;
							
							if (holder != null) {					
								cApp.mmgSelectedCategory = holder.id;

								int row_id = -1;
								
								try {
									row_id = Integer.parseInt(holder.id);
								} catch (Exception ex) {
									
								}
								
								cApp.mmgBackgroundsPath = cApp.getString(R.string.mmg_categories) + " >> " + holder.nameStr;
								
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
					} catch (Exception ex) {
						ex.printStackTrace();
					}
					
					// Centre and Enter are consumed even if nothing was routed.
					return(true);
			}
		}
		
		return(false);
	}
}
