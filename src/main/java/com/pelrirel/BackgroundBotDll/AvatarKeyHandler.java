/*
 * Key handling for the avatar list: Back steps back to the previous state, and Center or Enter
 * applies the selected row the same way a tap does, choosing a stock avatar or opening the image
 * chooser.
 */
package com.pelrirel.BackgroundBotDll;

import android.content.Intent;
import android.view.KeyEvent;
import android.view.View;

public class AvatarKeyHandler implements View.OnKeyListener 
{
	@Override
	public boolean onKey(View v, int keyCode, KeyEvent event) 
	{
		// Only key-down events act; key-up and all other keys return false so the view handles
		// them.
		if (event.getAction() == KeyEvent.ACTION_DOWN) 
		{
			switch (keyCode) {
			case KeyEvent.KEYCODE_BACK:
						BackgroundBotDll.cApp.BackupState();
			
					return(true);
				
			case KeyEvent.KEYCODE_DPAD_CENTER:
			case KeyEvent.KEYCODE_ENTER:
					if(BackgroundBotDll.cApp.ignoreClicks==false && v!=null && BackgroundBotDll.cApp.retry!=null && BackgroundBotDll.cApp.retry.view!=v)
					{
						// The row comes from currentSelectedObject, not from v's tag; a null value
						// does nothing.
						ViewHolder holder=(ViewHolder)BackgroundBotDll.cApp.currentSelectedObject;
						if(holder!=null)
						{	
							int tmp=-1;
							
							try
							{
								// Non-numeric ids leave tmp at -1, which matches neither branch.
								tmp=Integer.parseInt(holder.id);
							}
							catch(Exception e)
							{
								
							}
							
							if(tmp>0)
							{
								BackgroundBotDll.cApp.profileAvatarIdTmp=holder.id;
								BackgroundBotDll.cApp.profileAvatarId=BackgroundBotDll.cApp.profileAvatarIdTmp;
								BackgroundBotDll.cApp.largeAvatarCache=null;
								BackgroundBotDll.cApp.profileAvatarType=ProfileAvatarTypes.DEFAULT_AVATAR;
								BackgroundBotDll.cApp.profileAvatarTypeTmp=ProfileAvatarTypes.DEFAULT_AVATAR;
								BackgroundBotDll.cApp.SwitchState(AppStates.PROFILE);
							}
							else if(tmp==0) //launch picker
							{
								BackgroundBotDll.cApp.profileAvatarType=ProfileAvatarTypes.CUSTOM_AVATAR;
								BackgroundBotDll.cApp.profileAvatarTypeTmp=ProfileAvatarTypes.CUSTOM_AVATAR;
								
								Intent intent1=new Intent(Intent.ACTION_GET_CONTENT);
								intent1.addCategory(Intent.CATEGORY_OPENABLE);
								intent1.setType("image/*");
								BackgroundBotDll.cApp.startActivityForResult(Intent.createChooser(intent1, BackgroundBotDll.cApp.getString(R.string.choose_photo)), 0);
							}
						}
					}
					// Center and Enter are consumed even when the guard or the id skips the
					// action.
					return(true);
			}
		}
		
		return false;
	}
}
