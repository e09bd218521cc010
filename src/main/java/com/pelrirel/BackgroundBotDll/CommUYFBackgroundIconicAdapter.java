/*
 * Builds the rows of a user list from six parallel arrays read at the same index: user ids,
 * usernames, last uploads, last messages, customs and avatar ids. Each getView call inflates a new
 * row and reuses or creates a ViewHolder stored in the shared viewHolderCache under a per-user
 * thumbnail path. It then fills the holder's text fields and shows the stored bitmap if one is
 * cached. A row with no cached bitmap shows the placeholder qicon and its holder is queued on
 * avatarLoaderWork. A NetworkWorkerThread is started to load thumbnails from the SD card or from
 * RAM when no loader exists or the loader is marked not running.
 */
package com.pelrirel.BackgroundBotDll;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.LinkedList;

public class CommUYFBackgroundIconicAdapter extends ArrayAdapter<Object> 
{
	public LayoutInflater mInflater;
    public Activity context;
    /**
     * The arrays are parallel: getView reads index position from each, and getCount uses
     * usernames.length, so each array needs at least that many entries; an out-of-range index
     * throws inside getView, where it is caught and printed.
     */
    public Object[] userIds = null;
    public Object[] usernames = null;
    public Object[] lastMessages = null;
    public Object[] lastUploads = null;
    public Object[] customs = null;
    public Object[] avatarIds = null;
    
    CommUYFBackgroundIconicAdapter(Activity context, int layout_id, Object[] userIds, Object[] usernames, Object[] lastUploads, Object[] lastMessages, Object[] customs, Object[] avatarIds)
    {
        // The superclass gets userIds as its backing array, but getCount is overridden to report
        // the usernames length instead.
        super(context, layout_id, userIds);
        this.context = context;
        this.userIds = userIds;
        this.usernames = usernames;
        this.lastMessages = lastMessages;
        this.lastUploads = lastUploads;
        this.customs = customs;
        this.avatarIds = avatarIds;
        mInflater = LayoutInflater.from(context);
    }
    
    /**
     * Same as the first constructor, except that the caller supplies the inflater instead of it
     * being built from the activity.
     */
    CommUYFBackgroundIconicAdapter(Activity context, int layout_id, Object[] userIds, Object[] usernames, Object[] lastUploads, Object[] lastMessages, Object[] customs, Object[] avatarIds, LayoutInflater mInflater)
    {
        super(context, layout_id, userIds);
        this.context = context;
        this.userIds = userIds;
        this.usernames = usernames;
        this.lastMessages = lastMessages;
        this.lastUploads = lastUploads;
        this.customs = customs;
        this.avatarIds = avatarIds;
        this.mInflater = mInflater;
    }

    public int getCount() 
    {
        return usernames.length;
    }
    
    public long getItemId(int id) 
    {
    	return id;
    }    

    
    /**
     * synchronized makes calls on one adapter instance run one at a time while they read and
     * change the shared cache and loader queue.
     */
    public synchronized View getView(int position, View convertView, ViewGroup parent) 
    {
    	ViewHolder holder;
    	try
    	{
	    	boolean cached = false;
	        // The path serves both as the viewHolderCache key and as the holder's iconPath; for
	        // user id "42" it ends in "-comm_user_thumb_cache-42.png".
	        String path = BackgroundBotDll.cApp.App + "-comm_user_thumb_cache-" + userIds[position] + ".png";
	        
	        // A new row is inflated on every call and convertView is never reused, so the holder's
	        // widget references below always point at this latest row.
	        convertView = mInflater.inflate(R.layout.comm_user_row, null);
	        if(BackgroundBotDll.cApp.viewHolderCache.containsKey(path))
	        {
	            holder = (ViewHolder)BackgroundBotDll.cApp.viewHolderCache.get(path);
	            if(holder != null)
	            {
		            // A cached holder counts as loaded only when it has a bitmap that is not the
		            // placeholder qicon; otherwise the row goes through the loading path again.
		            if(holder.bmp != null && !holder.bmp.equals(BackgroundBotDll.cApp.qicon))
		            	cached = true;
	            }
	        }
	        else
	        	holder = new ViewHolder();
            
	    	holder.name = ((TextView)convertView.findViewById(R.id.name));
	    	holder.thumb = ((ImageView)convertView.findViewById(R.id.thumb));
	    	holder.version = ((TextView)convertView.findViewById(R.id.last_image_post));
	    	holder.downloads = ((TextView)convertView.findViewById(R.id.last_message_post));

	    	// id and user_id both take the user id; the click and key handlers copy them into the
	    	// selection fields.
	    	holder.id = (String)userIds[position];
	    	holder.user_id = (String)userIds[position];
	    	holder.name.setText((String)usernames[position]);
	    	holder.nameStr = (String)usernames[position];
	    	holder.extraStr = (String)customs[position];
	    	holder.ratingStr = (String)avatarIds[position];
	    	
	    	// The version and downloads widgets show the last upload and last message values, each
	    	// after its localized label and a space.
	    	holder.version.setText(BackgroundBotDll.cApp.getString(R.string.last_image_post) + " " + lastUploads[position]);
	    	holder.versionStr = (String)lastUploads[position];
	    	
	    	holder.downloads.setText(BackgroundBotDll.cApp.getString(R.string.last_message_post) + " " + lastMessages[position]);
	    	holder.downloadsStr = (String)lastMessages[position];
	    	
	    	if(cached)
	    	{
	    		if(holder.bmp != null)
	    			holder.thumb.setImageBitmap(holder.bmp);
	    		else
	    			holder.thumb.setImageBitmap(BackgroundBotDll.cApp.qicon);
	    	}
	    	else
	    	{
	    		holder.thumb.setImageBitmap(BackgroundBotDll.cApp.qicon);
	    		holder.row_id = (String)userIds[position];
	    		holder.position = position;
	    		holder.iconPath = path;
	    		holder.isCategory = false;
	    		holder.isBackground = false;
	    		
	    		// Storing the holder under its path lets a later getView for the same user find it
	    		// and its loaded bitmap.
	    		BackgroundBotDll.cApp.viewHolderCache.put(path, holder);
	    	}
	    	
	    	holder.thumb.refreshDrawableState();
	    	// The tag is how the click and selection handlers get this holder back from the row
	    	// view.
	    	convertView.setTag(holder);
	    	
	    	if(BackgroundBotDll.cApp.avatarLoaderWork == null)
	    		BackgroundBotDll.cApp.avatarLoaderWork = new LinkedList<>();
	 
	    	if(!cached)
	    	{
				// Removing the holder before addLast moves it to the tail of the queue instead of
				// adding it twice.
				if(BackgroundBotDll.cApp.avatarLoaderWork.contains(holder))
					BackgroundBotDll.cApp.avatarLoaderWork.remove(holder);
				
		    	if(BackgroundBotDll.cApp.sd_card_on)
		    	{
		    		// A new loader starts only when none exists or isRunningHash holds false for
		    		// "avatarLoader"; when the entry is missing and a loader exists, the holder is
		    		// only queued.
		    		Boolean tmp = (Boolean)BackgroundBotDll.cApp.isRunningHash.get("avatarLoader");
		    		if(BackgroundBotDll.cApp.avatarLoader == null || (tmp != null && !tmp))
		    		{
		    			// The holder is queued before start so the new thread already finds it in
		    			// avatarLoaderWork.
		    			BackgroundBotDll.cApp.avatarLoaderWork.addLast(holder);
		    			BackgroundBotDll.cApp.avatarLoader = new NetworkWorkerThread();
		    			BackgroundBotDll.cApp.avatarLoader.job = NetworkWorkerThreadJobs.LOAD_COMM_USER_THUMB_FROM_SD_CARD;
		    			BackgroundBotDll.cApp.avatarLoader.start();
		    		}
		    		else
		    			BackgroundBotDll.cApp.avatarLoaderWork.addLast(holder);		    			
		    			
		    	}
		    	else
		    	{
		    		Boolean tmp = (Boolean)BackgroundBotDll.cApp.isRunningHash.get("avatarLoader");
		    		if(BackgroundBotDll.cApp.avatarLoader == null || (tmp != null && !tmp))
		    		{
		    			BackgroundBotDll.cApp.avatarLoaderWork.addLast(holder);
		    			BackgroundBotDll.cApp.avatarLoader = new NetworkWorkerThread();
		    			// Without an SD card, the same queue is served by a loader whose job reads
		    			// thumbnails from RAM.
		    			BackgroundBotDll.cApp.avatarLoader.job = NetworkWorkerThreadJobs.LOAD_COMM_USER_THUMB_FROM_RAM;
		    			BackgroundBotDll.cApp.avatarLoader.start();
		    		}
		    		else
		    			BackgroundBotDll.cApp.avatarLoaderWork.addLast(holder);		    			
		    	}
	    	}
    	}
    	catch(Exception ex)
    	{
    		 // On any exception the row is returned as far as it was filled, or the incoming
    		 // convertView if the failure came before inflating.
    		 ex.printStackTrace();
    	}
    	
        return(convertView);
    }
}
