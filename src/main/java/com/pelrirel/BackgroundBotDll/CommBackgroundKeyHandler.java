/*
 * Gives D-pad center and Enter the same effect as tapping a background row, using
 * cApp.currentSelectedObject instead of a row tag. Back calls cApp.BackupState. Only key-down
 * events on these three keys are consumed.
 */
package com.pelrirel.BackgroundBotDll;

import static com.pelrirel.BackgroundBotDll.BackgroundBotDll.cApp;

import android.view.KeyEvent;
import android.view.View;

public class CommBackgroundKeyHandler implements View.OnKeyListener {

  @Override
  public boolean onKey(View v, int keyCode, KeyEvent event) {
    // Only key-down events are handled
    if (event.getAction() == KeyEvent.ACTION_DOWN) {
    	switch(keyCode) {
	    	case KeyEvent.KEYCODE_DPAD_CENTER:
	    	case KeyEvent.KEYCODE_ENTER:
	    		
	    		try {
		    		// Acts only when the key comes from cApp.globalListView, clicks are not
		    		// ignored, and a selection exists.
		    		if (v == cApp.globalListView && cApp.ignoreClicks == false && cApp.currentSelectedObject != null) {
		    			
		    			ViewHolder holder = (ViewHolder)cApp.currentSelectedObject;
		    			if (holder != null) {
							
							cApp.commSelectedBackground = holder.id;
							
							cApp.prompt.vh = cApp.CopyViewHolder(holder);
							cApp.currentCommUserId = holder.user_id;

		    				int numParent = -1;
							try {
								// As with a tap, a row_id that does not parse becomes -1, so no
								// state change happens.
								numParent = Integer.parseInt(cApp.prompt.vh.row_id);
							} catch(Exception ex) {
								numParent = -1;
							}
							
							if (numParent > 0) {
								
								if (cApp.LiteVersion && holder.position >= 10) {
									cApp.SwitchState(51);
									return true;
								}
								
								cApp.SwitchState(18);
							}
		    			}
		    		}
		    		
	    		} catch(Exception ex) {
	    			ex.printStackTrace();
	    		}
		    	
		    	// Center and Enter are reported as consumed even when nothing was selected or an
		    	// exception was printed.
		    	return true;
		    	
			case KeyEvent.KEYCODE_BACK: {
		    	// Back goes through BackupState and is consumed.
		    	cApp.BackupState();
		    	return true;
			} 
		        	
	    }
    }
    
    // Key-up events and all other keys are left to other handlers.
    return false;
  }

}
