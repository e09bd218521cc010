/*
 * Supplies rows for a user search list from parallel arrays indexed by position. getView fills a
 * ViewHolder per row and looks it up in the shared cApp.viewHolderCache by a per-user icon path to
 * decide whether a loaded avatar bitmap can be shown. If not, the placeholder cApp.qicon is shown
 * and the holder is queued on cApp.avatarLoaderWork for a NetworkWorkerThread, which is started
 * when no loader is running.
 */
package com.pelrirel.BackgroundBotDll;

import static com.pelrirel.BackgroundBotDll.BackgroundBotDll.cApp;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.LinkedList;

public class ProfileUserSearchIconicAdapter extends ArrayAdapter<Object> {
    public Activity context;
    /**
     * Parallel arrays: index i of each describes the same user, and userIds also backs the
     * ArrayAdapter.
     */
    public Object[] userIds = null;
    public Object[] usernames = null;
    public Object[] lastMessages = null;
    public Object[] lastUploads = null;
    public Object[] customs = null;
    public Object[] avatarIds = null;
    public LayoutInflater mInflater;

    ProfileUserSearchIconicAdapter(Activity context
            , int layout
            , Object objects []
            , Object _usernames []
            , Object _lastUploads []
            , Object _lastMessages []
            , Object _customs []
            , Object _avatarIds []) {
        super(context, layout, objects);
        this.context = context;
        userIds = objects;
        usernames = _usernames;
        lastMessages = _lastMessages;
        lastUploads = _lastUploads;
        customs = _customs;
        avatarIds = _avatarIds;
        mInflater = LayoutInflater.from(context);
    }
    
    ProfileUserSearchIconicAdapter(Activity context
            , int layout
            , Object objects []
            , Object _usernames []
            , Object _lastUploads []
            , Object _lastMessages []
            , Object _customs []
            , Object _avatarIds [], LayoutInflater MInflator) {
        super(context, layout, objects);
        this.context = context;
        userIds = objects;
        usernames = _usernames;
        lastMessages = _lastMessages;
        lastUploads = _lastUploads;
        customs = _customs;
        avatarIds = _avatarIds;
        mInflater = MInflator;
    }

    /**
     * The row count comes from usernames, so every other array must be at least as long or getView
     * fails for the rows past its end.
     */
    public int getCount () {
    	return usernames.length;
    }

    public long getItemId(int position) {
          return position;
    }
    
    /**
     * Synchronized on the adapter; any exception is printed and the row is returned as far as it
     * was filled.
     */
    public synchronized View getView(int position, View convertView, ViewGroup parent) {
        try {
        Boolean cached = false;
        // Example: user id 42 gives cApp.App + "-comm_user_thumb_cache-42.png", which is the key
        // for the holder cache.
        String iconPath = cApp.App + "-comm_user_thumb_cache-" + userIds[position] + ".png";

        convertView = mInflater.inflate(R.layout.comm_user_row, null);

        ViewHolder vh;
        // A row counts as cached only if the stored holder is non-null and has a bitmap other than
        // the placeholder; a stored holder still waiting for its load is reused but queued again.
        if (cApp.viewHolderCache.containsKey(iconPath)) {
            vh = (ViewHolder) cApp.viewHolderCache.get(iconPath);
            if (vh == null) {
            	cached = false;
            }
            else {
            	if (vh.bmp == null || vh.bmp.equals(cApp.qicon)) {
            		cached = false;
            	}
            	else {
            	    cached = true;
            	}
            }
        }
        else {
            vh = new ViewHolder();
        	cached = false;
        }

        // Views are rebound to the new row even for a cached holder, and the copied strings let
        // the click and key handlers read the row back from its tag.
        vh.name = (TextView) convertView.findViewById(R.id.name);
        vh.thumb = (ImageView) convertView.findViewById(R.id.thumb);
        vh.version = (TextView) convertView.findViewById(R.id.last_image_post);
        vh.downloads = (TextView) convertView.findViewById(R.id.last_message_post);
        vh.id = (String) userIds[position];
        vh.user_id = (String) userIds[position];
        vh.name.setText((String) usernames[position]);
        vh.nameStr = (String) usernames[position];
        vh.extraStr = (String) customs[position];
        vh.ratingStr = (String) avatarIds[position];
        vh.version.setText(cApp.getString(R.string.last_image_post) + " " + lastUploads[position]);
        vh.versionStr = (String) lastUploads[position];
        vh.downloads.setText(cApp.getString(R.string.last_message_post) + " " + lastMessages[position]);
        vh.downloadsStr = (String) lastMessages[position];
        if (cached) {
        	if (vh.bmp != null) {
        		vh.thumb.setImageBitmap(vh.bmp);
        	}
        	else {
        		vh.thumb.setImageBitmap(cApp.qicon);
        	}
        }
        else {
            // Only uncached holders are stored, so a later call for the same user finds the holder
            // that the loader has filled.
            vh.thumb.setImageBitmap(cApp.qicon);
            vh.row_id = (String) userIds[position];
            vh.position = position;
            vh.iconPath = iconPath;
            vh.isCategory = false;
            vh.isBackground = false;
            cApp.viewHolderCache.put(iconPath, vh);
        }
        vh.thumb.refreshDrawableState();
        convertView.setTag(vh);
        
        if (cApp.avatarLoaderWork == null) {
	    	cApp.avatarLoaderWork = new LinkedList<Object>();
	    }
        
        // Queue the avatar and start a loader thread if none is running
        if (!cached) {
        	// Removing and then appending moves a holder that is already waiting to the tail, so
        	// it is not queued twice.
        	if (cApp.avatarLoaderWork.contains(vh)) {
        		cApp.avatarLoaderWork.remove(vh);
        	}
	        // The loader job reads thumbnails from the SD card when cApp.sd_card_on is set and
	        // from RAM otherwise; both branches queue the holder the same way.
	        if (cApp.sd_card_on) {
	        	// A new loader starts only when none exists or the flag is explicitly false; if a
	        	// loader exists and there is no flag, the holder is just appended.
	        	Boolean isRunning = (Boolean) cApp.isRunningHash.get("avatarLoader");
	        	if (cApp.avatarLoader == null || isRunning != null && !isRunning) {
	        		cApp.avatarLoaderWork.addLast(vh);
	        		cApp.avatarLoader = new NetworkWorkerThread();
					cApp.avatarLoader.job = NetworkWorkerThreadJobs.LOAD_COMM_USER_THUMB_FROM_SD_CARD;
					cApp.avatarLoader.start();
				}
	        	else {
					cApp.avatarLoaderWork.addLast(vh);
				}
	        }
	        else {
	        	Boolean isRunning = (Boolean) cApp.isRunningHash.get("avatarLoader");
	        	if (cApp.avatarLoader == null || isRunning != null && !isRunning) {
	        		cApp.avatarLoaderWork.addLast(vh);
	        		cApp.avatarLoader = new NetworkWorkerThread();
					cApp.avatarLoader.job = NetworkWorkerThreadJobs.LOAD_COMM_USER_THUMB_FROM_RAM;
					cApp.avatarLoader.start();
	        	}
	        	else {
					cApp.avatarLoaderWork.addLast(vh);
				}
	        }
        }
        } catch (Exception e) {
        	e.printStackTrace();
        }
        return (convertView);
    }
}
