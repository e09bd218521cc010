/*
 * Handles a tap on an avatar row by reading the row's ViewHolder id: a positive id selects that
 * stock avatar and returns to the profile screen, and id 0 opens the system image chooser for a
 * custom avatar.
 */
package com.pelrirel.BackgroundBotDll;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

public class AvatarItemClickHandler implements AdapterView.OnItemClickListener 
{
	@Override
	public void onItemClick(AdapterView<?> adapter, View view, int position, long id) 
	{						
		// Taps do nothing while ignoreClicks is set, when there is no retry object, or on the
		// retry row's own view.
		if(BackgroundBotDll.cApp.ignoreClicks==false && view!=null && BackgroundBotDll.cApp.retry!=null && BackgroundBotDll.cApp.retry.view!=view)
		{
			ViewHolder holder=(ViewHolder)view.getTag();
			if(holder!=null)
			{	
				int tmp=-1;
				
				try
				{
					// A non-numeric id leaves tmp at -1, so neither branch runs.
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
					// Request code 0 is the code the activity result carries back.
					BackgroundBotDll.cApp.startActivityForResult(Intent.createChooser(intent1, BackgroundBotDll.cApp.getString(R.string.choose_photo)), 0);
				}
			}
		}
	}
}
