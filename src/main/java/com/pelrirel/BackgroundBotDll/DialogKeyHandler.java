/*
 * Dialog key listener that runs BackupState on key-down of Back and consumes it. Any other key,
 * and any key-up, returns false so the dialog handles it normally.
 */
package com.pelrirel.BackgroundBotDll;

import android.content.DialogInterface;
import android.view.KeyEvent;

public class DialogKeyHandler implements DialogInterface.OnKeyListener 
{
	//***************************************************************************************************************
	//OnKeyListener
	//***************************************************************************************************************	
	@Override
	public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent keyEvent) 
	{
		// The key-up of Back falls through to false, so BackupState runs only on key-down.
		if(keyEvent.getAction() == KeyEvent.ACTION_DOWN)
		{
			switch(keyCode)
			{
				case KeyEvent.KEYCODE_BACK:
					BackgroundBotDll.cApp.BackupState();
					return(true);
			}
		}
		
		return(false);
	}
}
