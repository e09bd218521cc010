/*
 * Handles key-down events for the user list. Back calls BackupState. Enter or D-pad center repeats
 * the tap handler's selection steps for currentSelectedUser and switches to state 52 for a user id
 * other than "-1". Both keys are consumed; other keys and all key-up events return false for
 * default handling.
 */
package com.pelrirel.BackgroundBotDll;

import android.view.KeyEvent;
import android.view.View;

public class CommUYFBackgroundKeyHandler implements View.OnKeyListener 
{
	//***************************************************************************************************************
	//OnKeyListener
	//***************************************************************************************************************	
    @Override
	public boolean onKey(View keyView, int keyCode, KeyEvent keyEvent) 
	{
		// Key-up events skip the switch and return false, so each action runs only on key-down.
		if(keyEvent.getAction() == KeyEvent.ACTION_DOWN)
		{
			switch(keyCode)
			{
				case KeyEvent.KEYCODE_BACK:
					BackgroundBotDll.cApp.BackupState();
					return(true);
					
				case KeyEvent.KEYCODE_ENTER:
				case KeyEvent.KEYCODE_DPAD_CENTER:
					try
					{
						// Checks currentSelectedObject but reads currentSelectedUser, which
						// UserListItemSelectedHandler sets.
						if(keyView == BackgroundBotDll.cApp.globalListView && !BackgroundBotDll.cApp.ignoreClicks && BackgroundBotDll.cApp.currentSelectedObject != null)
				        {
							// The holder comes from the selection handler, not from the focused
							// view, so Enter acts on the last row selected by keyboard or
							// trackball.
							ViewHolder vh = (ViewHolder)BackgroundBotDll.cApp.currentSelectedUser;
				        	if(vh != null)
				        	{	
				        		BackgroundBotDll.cApp.commSelectedBackground = vh.id;
				        		BackgroundBotDll.cApp.currentSelectedUser = vh;
				        		BackgroundBotDll.cApp.currentCommUserId = vh.user_id;
				        		BackgroundBotDll.cApp.currentCommUsername = vh.nameStr;
				        		
								if(vh.user_id != null && !vh.user_id.equals("-1"))
									BackgroundBotDll.cApp.SwitchState(52);
				        	}
				        }
					}
					catch(Exception ex)
					{
						ex.printStackTrace();
					}
					
					// Enter is consumed whether or not a row was selected or an exception was
					// caught.
					return(true);
			}
		}
		
		return(false);
	}
}
