/*
 * Handles a tap on a user search row: unless clicks are ignored, cApp.retry is unset, or the
 * tapped view is the retry view, it copies the row's ViewHolder from the view tag into the prompt
 * and the current selection.
 */
package com.pelrirel.BackgroundBotDll;

import static com.pelrirel.BackgroundBotDll.BackgroundBotDll.cApp;

import android.view.View;
import android.widget.AdapterView;

public class ProfileUserSearchItemClickHandler implements AdapterView.OnItemClickListener {
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
    	if (!cApp.ignoreClicks && view != null && cApp.retry != null && cApp.retry.view != view) {
            ViewHolder vh = (ViewHolder) view.getTag();
            if (vh != null) {
            	if (vh.extraStr == null) {
            		vh.extraStr = cApp.getString(R.string.none);
            	}
            	cApp.commSelectedBackground = vh.id;
        		cApp.prompt.vh = cApp.CopyViewHolder(vh);
        		cApp.currentSelectedObject = vh;
        		cApp.currentCommUserId = vh.user_id;
        		cApp.currentCommUsername = vh.nameStr;
        		// A user id of "-1" leaves the selection set but does not switch state.
        		if (vh.user_id != null && !vh.user_id.equals("-1")) {
	        		cApp.SwitchState(27);
	    		}
        	}
            
        }
    }  	
}
