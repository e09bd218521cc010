/*
 * Tracks keyboard or trackball selection in the user list. On each selection it requests focus for
 * the main view and stores the row's ViewHolder tag in currentSelectedUser, the holder the key
 * handler acts on for Enter. Any exception, such as a tag of another type, is swallowed and leaves
 * the earlier selection in place.
 */
package com.pelrirel.BackgroundBotDll;

import android.view.View;
import android.widget.AdapterView;

/**
 * Like ListViewItemSelectedHandler, but stores the holder in currentSelectedUser.
 */
public class UserListItemSelectedHandler implements AdapterView.OnItemSelectedListener
{
	//***************************************************************************************************************
	//OnItemSelectedListener
	//***************************************************************************************************************	
    @Override
	public void onItemSelected(AdapterView<?> adapView, View view, int i, long l) 
	{
		try
		{
        	BackgroundBotDll.cApp.main.requestFocus();
        	BackgroundBotDll.cApp.main.requestFocusFromTouch();
            
            if(view != null)
            {
            	if(view.getTag() != null)
            	{	
            		if(BackgroundBotDll.cApp != null)
            		{
            			// This value, not the focused view, is what CommUYFBackgroundKeyHandler
            			// copies into the selection fields on Enter.
            			BackgroundBotDll.cApp.currentSelectedUser = (ViewHolder)view.getTag();
            		}
            	}
            }  
		}
		catch(Exception ex)
		{
		}
	}
	
	@Override
	public void onNothingSelected(AdapterView<?> arg0) 
	{
		// Clears currentSelectedObject, not currentSelectedUser, so the Enter key handler
		// ignores keys afterwards.
		BackgroundBotDll.cApp.currentSelectedObject = null;
	}
}
