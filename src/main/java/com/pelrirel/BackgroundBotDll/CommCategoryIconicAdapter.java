/*
 * Builds the rows of the category list from parallel name, id and count arrays, using the same
 * pattern as the background list. Each row is newly inflated. Its ViewHolder is found in
 * cApp.viewHolderCache under an icon path made from the id, or created and cached there. Holders
 * without a real bitmap show cApp.qicon and are queued on cApp.iconLoaderWork for a
 * NetworkWorkerThread, which is started when none is marked as running. The job reads from the SD
 * card or from RAM, depending on cApp.sd_card_on. The category click and key handlers later read
 * the tagged holder.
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

public class CommCategoryIconicAdapter extends ArrayAdapter<Object> {
	public Activity context;
	public Object[] names = null;
	public Object[] ids = null;
	/**
	 * Counts are read at the same position as names and ids, so they must be at least as long as
	 * names.
	 */
	public Object[] counts = null;
	public LayoutInflater mInflater;
	
	CommCategoryIconicAdapter(Activity context, int textViewResourceId,
			Object[] _names, Object[] _ids, Object[] _counts) {
		super(context, textViewResourceId, _names);
		this.context = context;
		this.names = _names;
		this.ids = _ids;
		this.counts = _counts;
		mInflater = LayoutInflater.from(context);
	}
	
	CommCategoryIconicAdapter(Activity context, int textViewResourceId,
			Object[] _names, Object[] _ids, Object[] _counts, LayoutInflater MInflator) {
		super(context, textViewResourceId, _names);
		this.context = context;
		this.names = _names;
		this.ids = _ids;
		this.counts = _counts;
		mInflater = MInflator;
	}
    @Override
    public int getCount() {
        // The row count comes from names alone.
        return names.length;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }
    
	/**
	 * Synchronized and never reuses convertView. Exceptions are printed, and the current
	 * convertView is returned.
	 */
	@Override
	public synchronized View getView(int position, View convertView, ViewGroup parent) {

		try {
			boolean foundIcon = false;
			
			// For example, App "X" and id "7" give "X-comm_icon_cache-7.png", which is used both
			// as the cache key and as the loader's icon path.
			String path = cApp.App + "-comm_icon_cache-" + ids[position] + ".png";
			
			convertView = mInflater.inflate(R.layout.category_row, null);
			
			ViewHolder holder = null;
			
			// A holder counts as found only when it has a bitmap that is not the placeholder.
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
			
			holder.name = ((TextView)convertView.findViewById(R.id.name));
			holder.thumb = ((ImageView)convertView.findViewById(R.id.thumb));
			holder.count = ((TextView)convertView.findViewById(R.id.count));
			holder.extra = ((TextView)convertView.findViewById(R.id.extra));
			holder.name.setText((String)names[position]);
			holder.nameStr = (String)names[position];
			// Exactly "1" takes the singular word: "1 image", but "3 images".
			if (counts[position].equals("1") == true) {
				holder.count.setText((String)counts[position] + " image");
			} else {
				holder.count.setText((String)counts[position] + " images");
			}
			// Counts of "0" or "-1" hide the count. The id check below then overrides this
			// visibility for every row.
			if (counts[position].equals("0") || counts[position].equals("-1")) {
				holder.count.setVisibility(View.INVISIBLE);
			} else {
				holder.count.setVisibility(View.VISIBLE);
			}
			if (foundIcon) {
				if (holder.bmp != null) {
					holder.thumb.setImageBitmap(holder.bmp);
				} else {
					holder.thumb.setImageBitmap(cApp.qicon);
				}
			} else {
				holder.thumb.setImageBitmap(cApp.qicon);
				// Identity fields are set only for holders that have no icon yet, so a holder with
				// an icon keeps the id from an earlier call.
				holder.id = (String)ids[position];
				holder.position = position;
				holder.iconPath = path;
				holder.isCategory = true;
				holder.isBackground = false;
				cApp.viewHolderCache.put(path, holder);
			}
			
			// Category id "-4" reuses the count and extra fields to show the last post and the
			// unread total from cApp.commCategories. Every other row ends with both fields GONE.
			if (holder.id.equals("-4")) {
				holder.extra.setText(cApp.getString(R.string.last_post) + " " + cApp.commCategories.lastUserMessagePost);
				holder.extra.setVisibility(View.VISIBLE);
				holder.count.setText(cApp.getString(R.string.unread) + ": " + cApp.commCategories.unreadMessageCount);
				holder.count.setVisibility(View.VISIBLE);
			} else {
				holder.extra.setVisibility(View.GONE);
				holder.count.setVisibility(View.GONE);
			}
			 
			holder.thumb.refreshDrawableState();
			
			convertView.setTag(holder);
			
			if (cApp.iconLoaderWork == null) {
				cApp.iconLoaderWork = new LinkedList<Object>();
			}
			
			if (foundIcon == false) {
				
				// Any earlier entry for this holder is removed, so it is queued once, at the tail.
				if (cApp.iconLoaderWork.contains(holder)) {
					cApp.iconLoaderWork.remove(holder);
				}
				
				if (cApp.sd_card_on == true) {
					final Boolean tmp = (Boolean)cApp.isRunningHash.get("iconLoader");
					
					// If a loader exists and its running flag is null or true, the holder is only
					// queued. Otherwise a new thread is started, unless backgroundImageLoaderOff
					// is set.
					if (cApp.iconLoader != null && (tmp == null || tmp == true)) {
			        	cApp.iconLoaderWork.addLast(holder);
			        } else {
			        	cApp.iconLoaderWork.addLast(holder);
			        	if (cApp.backgroundImageLoaderOff == false) {
			        		cApp.iconLoader = new NetworkWorkerThread();
			        		cApp.iconLoader.job = NetworkWorkerThreadJobs.LOAD_COMM_ICON_FROM_SD_CARD;
			        		cApp.iconLoader.start();
			        	}
			        }
					
				} else {
					final Boolean tmp = (Boolean)cApp.isRunningHash.get("iconLoader");
					
					// Same rule for the RAM job.
					if (cApp.iconLoader != null && (tmp == null || tmp == true)) {
			        	cApp.iconLoaderWork.addLast(holder);
			        } else {
			        	cApp.iconLoaderWork.addLast(holder);
			        	if (cApp.backgroundImageLoaderOff == false) {
			        		cApp.iconLoader = new NetworkWorkerThread();
			        		cApp.iconLoader.job = NetworkWorkerThreadJobs.LOAD_COMM_ICON_FROM_RAM;
			        		cApp.iconLoader.start();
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
