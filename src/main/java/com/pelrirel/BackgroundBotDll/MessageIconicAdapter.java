/*
 * Adapter that always shows exactly one row, the view held by cApp.retry, whatever data it was
 * built with. getView returns retry.view tagged with retry when no convertView is given, and
 * returns a recycled convertView unchanged.
 */
package com.pelrirel.BackgroundBotDll;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;

public class MessageIconicAdapter extends ArrayAdapter<Object> 
{
	public LayoutInflater mInflater;
    public Activity context;
    
    MessageIconicAdapter(Activity context, int layout_id)
    {
        super(context, layout_id);
        this.context = context;
        mInflater = LayoutInflater.from(context);
    }
    
    MessageIconicAdapter(Activity context, int layout_id, LayoutInflater mInflater)
    {
        super(context, layout_id);
        this.context = context;
        this.mInflater = mInflater;
    }
    
    public int getCount() 
    {
        return(1);
    }
    
    public long getItemId(int id) 
    {
    	return(id);
    }    
    
    public View getView(int position, View convertView, ViewGroup parent) 
    {
    	// If retry or its view is null, the exception is printed and null is returned.
    	if(convertView == null)
		{
    		try
    		{
    			convertView = BackgroundBotDll.cApp.retry.view;
    			// Tagging the view with retry lets code that reads the tag get the retry row back
    			// from it.
    			convertView.setTag(BackgroundBotDll.cApp.retry);
    		}
    		catch(Exception ex)
    		{
    			ex.printStackTrace();
    		}		
		}
		
        return(convertView);
    }    
}
