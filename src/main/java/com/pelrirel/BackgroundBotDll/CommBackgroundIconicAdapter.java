/*
 * Builds the rows of the background list from parallel arrays that are read at the same position.
 * Each call to getView inflates a new row and finds or creates a ViewHolder in the shared
 * cApp.viewHolderCache, keyed by an icon path made from cApp.App and the item id. When the holder
 * has no real bitmap yet, the row shows the placeholder cApp.qicon and the holder is queued on
 * cApp.thumbLoaderWork. A NetworkWorkerThread is started when none is marked as running, reading
 * from the SD card or from RAM depending on cApp.sd_card_on. The row's tag holds the holder, which
 * the background click and key handlers later read.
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

public class CommBackgroundIconicAdapter extends ArrayAdapter<Object> {
	public Activity context;
	/**
	 * The data arrays are indexed by the same position, so each must be at least as long as names,
	 * because getCount takes the row count from names alone.
	 */
	public Object[] names = null;
	public Object[] ids = null;
	public Object[] users = null;
	public Object[] downloads = null;
	public Object[] ratings = null;
	public Object[] userIds = null;
	public LayoutInflater mInflater;
	
	/**
	 * Gets the inflater from the activity; the other constructor takes one from the caller
	 * instead.
	 */
	CommBackgroundIconicAdapter(Activity context, int textViewResourceId,
			Object[] _names, Object[] _ids, Object[] _users,Object[] _userIds, Object[] _downloads, Object[] _ratings) {
		super(context, textViewResourceId, _names);
		this.context = context;
		this.names = _names;
		this.ids = _ids;
		this.users = _users;
		this.downloads = _downloads;
		this.ratings = _ratings;
		this.userIds = _userIds;
		mInflater = LayoutInflater.from(context);
	}
	
	CommBackgroundIconicAdapter(Activity context, int textViewResourceId,
			Object[] _names, Object[] _ids, Object[] _users, Object[] _userIds,Object[] _downloads, Object[] _ratings, LayoutInflater MInflator) {
		super(context, textViewResourceId, _names);
		this.context = context;
		this.names = _names;
		this.ids = _ids;
		this.users = _users;
		this.downloads = _downloads;
		this.ratings = _ratings;
		this.userIds = _userIds;
		mInflater = MInflator;
	}
    @Override
    public int getCount() {
        // The row count is the length of names; a null names array throws here.
        return names.length;
    }

    @Override
    public long getItemId(int position) {
        // A row's id is just its position.
        return position;
    }
    
	/**
	 * Synchronized on the adapter, so rows are built one at a time. The passed convertView is
	 * never reused: a new row is inflated on every call. Any exception is printed, and whatever
	 * convertView holds is returned, which is the caller's view if the failure happens before the
	 * inflate.
	 */
	@Override
	public synchronized View getView(int position, View convertView, ViewGroup parent) {

		try {
			boolean foundIcon = false;
			
			// For example, App "X" and id "42" give "X-comm_bground_cache-42.png". This string is
			// both the cache key and the iconPath given to the loader.
			String path = cApp.App + "-comm_bground_cache-" + ids[position] + ".png";
			
			convertView = mInflater.inflate(R.layout.comm_background_row, null);
			
			ViewHolder holder = null;
			
			// A cached holder counts as found only when its bitmap is set and is not the
			// placeholder. A cached holder that is still waiting is reused and queued again.
			if (cApp.viewHolderCache.containsKey(path)) {
				holder = (ViewHolder)cApp.viewHolderCache.get(path);
				if (holder != null && holder.bmp != null && holder.bmp.equals(cApp.qicon) == false) {
					foundIcon = true;
				} else {
					foundIcon = false;
				}
			} else {
				foundIcon = false;
				holder = new ViewHolder();
			}
			
			// The holder's views are rebound to the newly inflated row, so the holder always
			// refers to the views of the row this call returns.
			holder.name = ((TextView)convertView.findViewById(R.id.name));
			holder.thumb = ((ImageView)convertView.findViewById(R.id.thumb));
			holder.version = ((TextView)convertView.findViewById(R.id.version));
			holder.downloads = ((TextView)convertView.findViewById(R.id.downloads));
			holder.rating = ((TextView)convertView.findViewById(R.id.rating));
			holder.extra = ((TextView)convertView.findViewById(R.id.extra));
			holder.name.setText((String)names[position]);
			holder.nameStr = (String)names[position];
			holder.rating.setText(cApp.getString(R.string.rating_label) + ratings[position]);
			holder.ratingStr = (String)ratings[position];
			holder.downloads.setText(cApp.getString(R.string.downloads_label) + downloads[position]);
			holder.downloadsStr = (String)downloads[position];
			// A user value of "-1" shows the "n/a" string instead of an uploader name.
			if (((String)users[position]).equals("-1") == false) {
				holder.extra.setText(cApp.getString(R.string.uploaded_by) + " " + (String)users[position]);
			} else {
				holder.extra.setText(cApp.getString(R.string.uploaded_by) + cApp.getString(R.string.na));
			}		
			holder.extraStr = (String)users[position];
			holder.username = (String)users[position];
			holder.user_id = (String)userIds[position];
			holder.version.setVisibility(View.INVISIBLE);
			// The check runs on the full label-plus-value text. Downloads are hidden when that
			// text contains a space followed by "0" or "-1". For example, a label ending in a
			// space with the value "-1" gives text ending " -1", which is hidden.
			if (holder.downloads.getText().toString().indexOf(" 0") != -1 || holder.downloads.getText().toString().indexOf(" -1") != -1) {
				holder.downloads.setVisibility(View.INVISIBLE);
			} else {
				holder.downloads.setVisibility(View.VISIBLE);
			}
			if (holder.rating.getText().toString().indexOf(" 0") != -1 || holder.rating.getText().toString().indexOf(" -1") != -1) {
				holder.rating.setVisibility(View.INVISIBLE);
			} else {
				holder.rating.setVisibility(View.VISIBLE);
			}
			if (foundIcon) {
				if (holder.bmp != null) {
					holder.thumb.setImageBitmap(holder.bmp);
				} else {
					holder.thumb.setImageBitmap(cApp.qicon);
				}
			} else {
				// The identity fields are filled, and the holder cached, only when no real icon
				// exists. A later call for the same path therefore reuses this holder.
				holder.thumb.setImageBitmap(cApp.qicon);
				holder.id = (String)ids[position];
				holder.row_id = (String)ids[position];
				holder.position = position;
				holder.iconPath = path;
				holder.isCategory = false;
				holder.isBackground = true;
				cApp.viewHolderCache.put(path, holder);
			}
			holder.thumb.refreshDrawableState();
			
			convertView.setTag(holder);
			
			// The shared work queue is created on first use.
			if (cApp.thumbLoaderWork == null) {
				cApp.thumbLoaderWork = new LinkedList<Object>();
			}
			
			if (foundIcon == false) {
				if (cApp.sd_card_on == true) {
					// An earlier queue entry for this holder is removed first, so it is re-added
					// once at the tail. This happens only while a loader thread object exists.
					if (cApp.thumbLoader != null && cApp.thumbLoaderWork.contains(holder)) {
						cApp.thumbLoaderWork.remove(holder);
					}

					// If a loader exists and its running flag is null or true, the holder is only
					// queued. Otherwise a new thread is started, unless backgroundImageLoaderOff
					// is set, in which case the holder stays queued without a thread.
					final Boolean tmp = (Boolean)cApp.isRunningHash.get("thumbLoader");

			    	if (cApp.thumbLoader != null && (tmp == null || tmp == true)) {
			        	cApp.thumbLoaderWork.addLast(holder);
			        } else {
			        	cApp.thumbLoaderWork.addLast(holder);
			        	if (cApp.backgroundImageLoaderOff == false) {
			        		cApp.thumbLoader = new NetworkWorkerThread();
			        		cApp.thumbLoader.job = NetworkWorkerThreadJobs.LOAD_COMM_SMALL_THUMB_FROM_SD_CARD;
			        		cApp.thumbLoader.start();
			        	}
			        }
					
				} else {
					// The RAM path uses the same rule, but no earlier queue entry is removed in
					// this branch.
					final Boolean tmp = (Boolean)cApp.isRunningHash.get("thumbLoader");
					
					if (cApp.thumbLoader != null && (tmp == null || tmp == true)) {
			        	cApp.thumbLoaderWork.addLast(holder);
			        } else {
			        	cApp.thumbLoaderWork.addLast(holder);
			        	if (cApp.backgroundImageLoaderOff == false) {
			        		cApp.thumbLoader = new NetworkWorkerThread();
			        		cApp.thumbLoader.job = NetworkWorkerThreadJobs.LOAD_COMM_SMALL_THUMB_FROM_RAM;
			        		cApp.thumbLoader.start();
			        	}
			        }
					
				}
			}
			
		} catch (Exception ex) {
			ex.printStackTrace();
		}
		
		return convertView;
	}

}
