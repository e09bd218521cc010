/*
 * Gives D-pad center and Enter the same effect as tapping a category row, working on
 * cApp.currentSelectedObject instead of a row tag. The id maps to a state in the same way as for a
 * tap. Back calls cApp.BackupState. Only key-down events on these keys are consumed.
 */
package com.pelrirel.BackgroundBotDll;

import static com.pelrirel.BackgroundBotDll.BackgroundBotDll.cApp;

import android.view.KeyEvent;
import android.view.View;

public class CommCategoryKeyHandler implements View.OnKeyListener {

  @Override
  public boolean onKey(View v, int keyCode, KeyEvent event) {
    // Only key-down events are handled
    if (event.getAction() == KeyEvent.ACTION_DOWN) {
    	switch(keyCode) {
	    	case KeyEvent.KEYCODE_DPAD_CENTER:
	    	case KeyEvent.KEYCODE_ENTER:
	    		
	    		try {
		    		// Acts only when the key comes from cApp.globalListView, clicks are allowed,
		    		// and a selection exists.
		    		if (v == cApp.globalListView && cApp.ignoreClicks == false && cApp.currentSelectedObject != null) {
		    			
		    			ViewHolder holder = (ViewHolder)cApp.currentSelectedObject;
		    			if (holder != null) {
							
							cApp.commSelectedCategory = holder.id;
							
							int numParent = -1;
							try {
								// An id that does not parse becomes -1, so it is handled as the -1
								// category.
								numParent = Integer.parseInt(holder.id);
							} catch(Exception ex) {
								numParent = -1;
							}
							
							cApp.commBackgroundsPath = cApp.getString(R.string.comm_categories) + " >> " + holder.nameStr;
							
							// Non-negative ids share one state, -1 through -5 each have their own,
							// and lower ids switch nothing.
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
		    		
	    		} catch(Exception ex) {
	    			ex.printStackTrace();
	    		}
		    	
		    	// Center and Enter are reported as consumed even when no state changed or an
		    	// exception was printed.
		    	return true;
		    	
			case KeyEvent.KEYCODE_BACK: {
		    	// Back restores the previous state through BackupState.
		    	cApp.BackupState();
		    	return true;
			}
	    }
    }
    
    // Key-up events and other keys are not consumed.
    return false;
  }

}
