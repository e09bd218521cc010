/*
 * Selection listener for a list: on each selection it requests focus for the main view and, if the
 * row has a tag, stores it in currentSelectedObject. It clears that field when nothing is
 * selected. Exceptions are swallowed silently, so a tag that is not a ViewHolder leaves the
 * earlier selection in place.
 */
package com.pelrirel.BackgroundBotDll;

import android.view.View;
import android.widget.AdapterView;

public class ListViewItemSelectedHandler implements AdapterView.OnItemSelectedListener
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
            			// currentSelectedObject is the value CommUYFBackgroundKeyHandler checks
            			// for null before acting on Enter.
            			BackgroundBotDll.cApp.currentSelectedObject = (ViewHolder)view.getTag();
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
		// Clearing the field makes the Enter key handler ignore Enter until a new row is selected.
		BackgroundBotDll.cApp.currentSelectedObject = null;
	}
}
