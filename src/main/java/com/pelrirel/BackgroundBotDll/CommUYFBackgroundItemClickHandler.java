/*
 * Handles taps on user-list rows. Unless clicks are ignored, it copies the tapped row's ViewHolder
 * into the app's selection fields and switches to state 52 when the user id is not "-1".
 */
package com.pelrirel.BackgroundBotDll;

import android.view.View;
import android.widget.AdapterView;

public class CommUYFBackgroundItemClickHandler implements AdapterView.OnItemClickListener 
{
	//***************************************************************************************************************
	//OnItemClickListener	
	//***************************************************************************************************************	
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) 
	{
		if (!BackgroundBotDll.cApp.ignoreClicks)
		{
			// Nothing is handled while retry is null, and a tap on the retry row's own view is
			// skipped.
			if(view != null && BackgroundBotDll.cApp.retry != null)
	        {
		        if(BackgroundBotDll.cApp.retry.view != view)
		        {
		        	ViewHolder vh = (ViewHolder)view.getTag();
		        	if(vh != null)
		        	{	
		        		BackgroundBotDll.cApp.commSelectedBackground = vh.id;
		        		BackgroundBotDll.cApp.currentSelectedUser = vh;
		        		BackgroundBotDll.cApp.currentCommUserId = vh.user_id;
		        		BackgroundBotDll.cApp.currentCommUsername = vh.nameStr;

						// A user id of "-1" still records the selection but does not change state.
						if(vh.user_id != null && !vh.user_id.equals("-1"))
							BackgroundBotDll.cApp.SwitchState(52);
		        	}
		        }
	        }
		}
    }
}
