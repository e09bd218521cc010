/*
 * Builds each row of the category list and shares ViewHolders through cApp.viewHolderCache, keyed
 * by an icon cache path made from the category id. Rows without a real cached bitmap show the
 * qicon placeholder and are queued on cApp.iconLoaderWork for a NetworkWorkerThread. That thread
 * loads from the SD card or from RAM depending on cApp.sd_card_on. Ids -3, -2 and -1 also show a
 * last-post line taken from cApp.mmgCategories.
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

public class MmgCategoryIconicAdapter extends ArrayAdapter<Object> {
	public Activity context;
	public Object names[] = null;
	public Object ids[] = null;
	public Object counts[] = null;
	public LayoutInflater mInflater;

	MmgCategoryIconicAdapter(Activity context, int resource, Object[] _objects,
			Object _ids[], Object _counts[]) {
		super(context, resource, _objects);
		this.context = context;
		names = _objects;
		ids = _ids;
		counts = _counts;
		mInflater = LayoutInflater.from(context);
	}

	/**
	 * Same as the other constructor, but it uses the supplied inflater instead of creating one
	 * from the activity.
	 */
	MmgCategoryIconicAdapter(Activity context, int resource, Object[] _objects,
			Object _ids[], Object _counts[], LayoutInflater MInflator) {
		super(context, resource, _objects);
		this.context = context;
		names = _objects;
		ids = _ids;
		counts = _counts;
		mInflater = MInflator;
	}

	@Override
	public int getCount() {
		return names.length;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public synchronized View getView(int position, View convertView,
			ViewGroup parent) {
		View row = convertView;

		ViewHolder holder = null;

		try {
			// names sets the row count, so ids and counts must be at least as long; the key
			// depends only on the id.
			String path = cApp.App + "-mmg_icon_cache-" + ids[position]
					+ ".png";

			row = mInflater.inflate(R.layout.category_row, null);

			// try to re-use cache
			boolean foundCachedBitmap = false;

			if (cApp.viewHolderCache.containsKey(path)) {
				holder = (ViewHolder) cApp.viewHolderCache.get(path);
				if (holder != null) {
					if (holder.bmp != null && !holder.bmp.equals(cApp.qicon))
						foundCachedBitmap = true;
				}
			} else {
				holder = new ViewHolder();
			}

			holder.name = (TextView) row.findViewById(R.id.name);
			holder.thumb = (ImageView) row.findViewById(R.id.thumb);
			holder.count = (TextView) row.findViewById(R.id.count);
			holder.extra = (TextView) row.findViewById(R.id.extra);

			holder.name.setText((String) names[position]);
			holder.nameStr = (String) names[position];

			// A count of exactly "1" takes the singular label; every other value, including "0",
			// takes the plural one.
			if (counts[position].equals("1"))
				holder.count.setText((String) counts[position] + " "
						+ cApp.getString(R.string.image));
			else
				holder.count.setText((String) counts[position] + " "
						+ cApp.getString(R.string.images));

			if (foundCachedBitmap) {
				if (holder.bmp != null)
					holder.thumb.setImageBitmap(holder.bmp);
				else
					holder.thumb.setImageBitmap(cApp.qicon);
			} else {
				holder.thumb.setImageBitmap(cApp.qicon);
				holder.id = (String) ids[position];
				holder.position = position;
				holder.iconPath = path;

				holder.isCategory = true;
				holder.isBackground = false;

				cApp.viewHolderCache.put(path, holder);
			}

			// holder.id may come from a cached holder, which was filled when that holder was first
			// created. The -3 row also replaces the count text with the unread message count.
			if (holder.id.equals("-3")) {
				holder.extra.setText(cApp.getString(R.string.last_post) + " "
						+ cApp.mmgCategories.lastUserMessagePost);
				holder.extra.setVisibility(View.VISIBLE);

				holder.count.setText(cApp.getString(R.string.unread) + ": "
						+ cApp.mmgCategories.unreadMessageCount);
				holder.count.setVisibility(View.VISIBLE);
			} else if (holder.id.equals("-2")) {
				holder.extra.setText(cApp.getString(R.string.last_post) + " "
						+ cApp.mmgCategories.lastMessagePost);
				holder.extra.setVisibility(View.VISIBLE);
			} else if (holder.id.equals("-1")) {
				holder.extra.setText(cApp.getString(R.string.last_post) + " "
						+ cApp.mmgCategories.lastFeedbackPost);
				holder.extra.setVisibility(View.VISIBLE);
			} else {
				holder.extra.setVisibility(View.GONE);

				if (counts[position].equals("0")
						|| counts[position].equals("-1"))
					holder.count.setVisibility(View.INVISIBLE);
				else
					holder.count.setVisibility(View.VISIBLE);
			}

			// Runs for every row after the branches above, so a count of "0" or "-1" hides the
			// count field even on the -3 row, whose unread text was just shown.
			if (counts[position].equals("0") || counts[position].equals("-1"))
				holder.count.setVisibility(View.INVISIBLE);
			else
				holder.count.setVisibility(View.VISIBLE);

			holder.thumb.refreshDrawableState();

			row.setTag(holder);

			if (cApp.iconLoaderWork == null)
				cApp.iconLoaderWork = new LinkedList<Object>();

			if (!foundCachedBitmap) {
				// A holder that is already queued is removed first, so each holder appears once
				// and moves to the tail.
				if (cApp.iconLoaderWork.contains(holder))
					cApp.iconLoaderWork.remove(holder);

				if (cApp.sd_card_on) {
					final Boolean isRunning = (Boolean) cApp.isRunningHash
							.get("iconLoader");

					// If a loader exists and its running flag is missing or true, the holder is
					// only added to the queue. Otherwise a new thread is started, unless
					// backgroundImageLoaderOff is set.
					if (cApp.iconLoader != null
							&& (isRunning == null || isRunning == true)) {
						cApp.iconLoaderWork.addLast(holder);
					} else {
						cApp.iconLoaderWork.addLast(holder);
						if (!cApp.backgroundImageLoaderOff) {
							cApp.iconLoader = new NetworkWorkerThread();
							cApp.iconLoader.job = NetworkWorkerThreadJobs.LOAD_MMG_ICON_FROM_SD_CARD;
							cApp.iconLoader.start();
						}
					}

				} else {
					final Boolean isRunning = (Boolean) cApp.isRunningHash
							.get("iconLoader");

					if (cApp.iconLoader != null
							&& (isRunning == null || isRunning == true)) {
						cApp.iconLoaderWork.addLast(holder);
					} else {
						cApp.iconLoaderWork.addLast(holder);
						if (!cApp.backgroundImageLoaderOff) {
							cApp.iconLoader = new NetworkWorkerThread();
							cApp.iconLoader.job = NetworkWorkerThreadJobs.LOAD_MMG_ICON_FROM_RAM;
							cApp.iconLoader.start();
						}
					}
				}
			}
		} catch (Exception ex) {
			ex.printStackTrace();
		}

		return (row);
	}
}
