/*
 * Builds the rows for a user list from parallel arrays of user ids, names, last-upload and
 * last-message text, custom values and avatar ids. As in the messaging adapter, getView inflates a
 * new row, reuses or creates a ViewHolder in cApp.viewHolderCache keyed by user id, fills it and
 * tags the row with it. When no real thumbnail is cached, the holder is queued on
 * cApp.avatarLoaderWork. A NetworkWorkerThread is started to load the thumbnail from the SD card
 * or from RAM when no loader is running.
 */
package com.pelrirel.BackgroundBotDll;

import static com.pelrirel.BackgroundBotDll.BackgroundBotDll.cApp;

import android.app.Activity;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.LinkedList;

public class CommUFYBackgroundIconicAdapter extends ArrayAdapter<Object> {
	public Activity context;

    /**
     * Parallel arrays indexed by row position; userIds backs the ArrayAdapter, while getCount
     * reads usernames.
     */
    public Object[] userIds = null;
    public Object[] usernames = null;
    public Object[] lastMessages = null;
    public Object[] lastUploads = null;
    public Object[] customs = null;
    public Object[] avatarIds = null;
	public LayoutInflater mInflater;

	/**
	 * The arguments take last uploads before last messages, which is the reverse of the field
	 * order.
	 */
	CommUFYBackgroundIconicAdapter(Activity context, int resource, Object[] _userIds, Object[] _usernames, Object[] _lastUploads, Object[] _lastMessages, Object[] _customs, Object[] _avatarIds) {
		super(context, resource, _userIds);
		this.context = context;

        this.userIds = _userIds;
        this.usernames = _usernames;
        this.lastMessages = _lastMessages;
        this.lastUploads = _lastUploads;
        this.customs = _customs;
        this.avatarIds = _avatarIds;

		mInflater = LayoutInflater.from(context);
	}

	CommUFYBackgroundIconicAdapter(Activity context, int resource, Object[] _userIds, Object[] _usernames, Object[] _lastUploads, Object[] _lastMessages, Object[] _customs, Object[] _avatarIds, LayoutInflater mInflater) {
		super(context, resource, _userIds);
		this.context = context;

        this.userIds = _userIds;
        this.usernames = _usernames;
        this.lastMessages = _lastMessages;
        this.lastUploads = _lastUploads;
        this.customs = _customs;
        this.avatarIds = _avatarIds;

		this.mInflater = mInflater;
	}

	public int getCount() {
		// The row count comes from usernames, so userIds and the other arrays need at least that
		// many entries.
		return usernames.length;
	}

	public long getItemId(int position) {
		return position;
	}

	public synchronized View getView(int position, View convertView, ViewGroup parent) {

		ViewHolder holder;
		Bitmap bmp = null;
		boolean cacheExists = false;

		try {
			// For example, user id "7" gives the key cApp.App + "-comm_user_thumb_cache-7.png".
			String filename = cApp.App + "-comm_user_thumb_cache-" + userIds[position] + ".png";

			convertView = mInflater.inflate(R.layout.comm_user_row, null);

			if (cApp.viewHolderCache.containsKey(filename)) {
				holder = (ViewHolder) cApp.viewHolderCache.get(filename);
				if (holder != null) {
					bmp = holder.bmp;
					if (bmp != null && !bmp.equals(cApp.qicon)) { cacheExists = true; }

				}

			} else {
				holder = new ViewHolder();
			}

			holder.name = (TextView) convertView.findViewById(R.id.name);
			holder.thumb = (ImageView) convertView.findViewById(R.id.thumb);
			// The holder's version and downloads slots point at the last-image and last-message
			// views in this layout.
			holder.version = (TextView) convertView.findViewById(R.id.last_image_post);
			holder.downloads = (TextView) convertView.findViewById(R.id.last_message_post);

			// id and user_id both hold the user id; the item handlers navigate by user_id.
			holder.id = (String) userIds[position];
            holder.user_id = (String) userIds[position];

			holder.name.setText((String) usernames[position]);
			holder.nameStr = (String) usernames[position];
			holder.extraStr = (String) customs[position];
			// ratingStr holds the avatar id and extraStr holds the custom value.
			holder.ratingStr = (String) avatarIds[position];
			holder.version.setText(cApp.getString(R.string.last_image_post) + " " + lastUploads[position]);
            holder.versionStr = (String) lastUploads[position];
			holder.downloads.setText(cApp.getString(R.string.last_message_post) + " " + lastMessages[position]);
			holder.downloadsStr = (String) lastMessages[position];

			if (cacheExists) {
				if (holder.bmp != null) { holder.thumb.setImageBitmap(holder.bmp); }
				else { holder.thumb.setImageBitmap(cApp.qicon); }

			} else {
				holder.thumb.setImageBitmap(cApp.qicon);
				//Add the holder to the thumbnail cache
				holder.row_id = (String) userIds[position];
				holder.position = position;
				holder.iconPath = filename;
                holder.isCategory = false;
                // Set false here, while the messaging adapter sets true.
                holder.isBackground = false;
				cApp.viewHolderCache.put(filename, holder);

			}

			holder.thumb.refreshDrawableState();
			convertView.setTag(holder);

			// The work queue is created on first use and shared through cApp.
			if (cApp.avatarLoaderWork == null) { cApp.avatarLoaderWork = new LinkedList<>(); }

			if (!cacheExists) {
				//Queue the comm_user row for thumbnail download
				if (cApp.avatarLoaderWork.contains(holder)) { cApp.avatarLoaderWork.remove(holder); }

				if (cApp.sd_card_on) {
					Boolean running = (Boolean) cApp.isRunningHash.get("avatarLoader");
					// A new loader starts only when none exists or isRunningHash reports
					// "avatarLoader" as false; an existing loader with no entry counts as running,
					// so the holder is only queued.
					if (cApp.avatarLoader == null || (running != null && !running)) {
						cApp.avatarLoaderWork.addLast(holder);
						cApp.avatarLoader = new NetworkWorkerThread();
						cApp.avatarLoader.job = NetworkWorkerThreadJobs.LOAD_COMM_USER_THUMB_FROM_SD_CARD;
						cApp.avatarLoader.start();
					} else { cApp.avatarLoaderWork.addLast(holder); }

				} else {
					Boolean running = (Boolean) cApp.isRunningHash.get("avatarLoader");
					if (cApp.avatarLoader == null || (running != null && !running)) {
						cApp.avatarLoaderWork.addLast(holder);
						cApp.avatarLoader = new NetworkWorkerThread();
						cApp.avatarLoader.job = NetworkWorkerThreadJobs.LOAD_COMM_USER_THUMB_FROM_RAM;
						cApp.avatarLoader.start();
					} else { cApp.avatarLoaderWork.addLast(holder); }

				}

			}

		} catch (Exception e) {
			// A failure is printed and the row is returned as filled so far.
			e.printStackTrace();
		}

		return convertView;

	}

}
