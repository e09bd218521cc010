/*
 * Handles key presses on the user search screen and acts only on key-down: Back calls
 * cApp.BackupState, and Enter or D-pad center repeat the item click handler's selection for
 * cApp.currentSelectedUser when the event comes from cApp.globalListView.
 */
package com.pelrirel.BackgroundBotDll;

import static com.pelrirel.BackgroundBotDll.BackgroundBotDll.cApp;

import android.view.KeyEvent;
import android.view.View;

public class ProfileUserSearchKeyHandler implements View.OnKeyListener {
    public boolean onKey(View v, int keyCode, KeyEvent event) {
        if(event.getAction() == KeyEvent.ACTION_DOWN) {
            switch(keyCode) {
	        	case KeyEvent.KEYCODE_BACK:
	        		cApp.BackupState();
	        		return true;
	            case KeyEvent.KEYCODE_DPAD_CENTER:
	            case KeyEvent.KEYCODE_ENTER:
	            	try {
		        		if (v == cApp.globalListView
		        				&& !cApp.ignoreClicks
		        				&& cApp.currentSelectedObject != null) {
		        			// This reads currentSelectedUser, while the check above tests
		        			// currentSelectedObject.
		        			ViewHolder vh = (ViewHolder) cApp.currentSelectedUser;
		        			if (vh != null) {
		        				if (vh.extraStr == null) {
		    	            		vh.extraStr = cApp.getString(R.string.none);
		    	            	}
				            	cApp.commSelectedBackground = vh.id;
					    		cApp.prompt.vh = cApp.CopyViewHolder(vh);
					    		cApp.currentSelectedObject = vh;
				        		cApp.currentCommUserId = vh.user_id;
				        		cApp.currentCommUsername = vh.nameStr;
				        		if (vh.user_id != null && !vh.user_id.equals("-1")) {
				        			cApp.SwitchState(27);
				    			}
		        			}
		        		}
	            	} catch (Exception e) {
	            		e.printStackTrace();
	            	}
	                // Enter and center are consumed even when nothing was selected or an exception
	                // was printed.
	                return true;
            }
        }
        // Other keys and all key-up events fall through to default handling.
        return false;
    }
}
