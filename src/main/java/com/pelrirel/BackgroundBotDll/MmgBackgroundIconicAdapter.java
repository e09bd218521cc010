/*
 * Builds each row of the background list from parallel arrays and attaches a ViewHolder that is
 * shared through cApp.viewHolderCache, keyed by an icon cache path. A row whose holder already has
 * a real bitmap shows it at once. Any other row shows the cApp.qicon placeholder and its holder is
 * queued on cApp.thumbLoaderWork for a NetworkWorkerThread. That thread is started only when no
 * loader is running. The two click and key handlers later read the same holder back from the row's
 * tag.
 */
package com.pelrirel.BackgroundBotDll;

import static com.pelrirel.BackgroundBotDll.BackgroundBotDll.cApp;

import android.app.Activity;
import android.graphics.BitmapFactory;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.LinkedList;

public class MmgBackgroundIconicAdapter extends ArrayAdapter<Object> {
	public Activity context;
	/**
	 * names drives getCount; ids, versions, row_ids, downloads and ratings are read at the same
	 * position, so each must be at least as long as names.
	 */
	public Object names[] = null;
	public Object ids[] = null;
	public Object versions[] = null;
	public Object row_ids[] = null;
	public Object downloads[] = null;
	public Object ratings[] = null;
	public LayoutInflater mInflater;

	MmgBackgroundIconicAdapter(Activity context, int resource,
			Object[] _objects, Object _ids[], Object _versions[],
			Object _rows_ids[], Object _downloads[], Object _ratings[]) {
		super(context, resource, _objects);
		this.context = context;
		names = _objects;
		ids = _ids;
		versions = _versions;
		row_ids = _rows_ids;
		downloads = _downloads;
		ratings = _ratings;
		mInflater = LayoutInflater.from(context);
	}

	/**
	 * Same as the other constructor, but it uses the supplied inflater instead of creating one
	 * from the activity.
	 */
	MmgBackgroundIconicAdapter(Activity context, int resource,
			Object[] _objects, Object _ids[], Object _versions[],
			Object _rows_ids[], Object _downloads[], Object _ratings[],
			LayoutInflater MInflator) {
		super(context, resource, _objects);
		this.context = context;
		names = _objects;
		ids = _ids;
		versions = _versions;
		row_ids = _rows_ids;
		downloads = _downloads;
		ratings = _ratings;
		mInflater = MInflator;
	}

	@Override
	public int getCount() {
		return names.length;
	}

	@Override
	public long getItemId(int position) {
		// The id is the position itself, not a value from ids.
		return position;
	}

	/**
	 * Synchronized on the adapter, so calls through one adapter instance do not overlap their
	 * cache and queue updates.
	 */
	@Override
	public synchronized View getView(int position, View convertView,
			ViewGroup parent) {
		View row = convertView;

		ViewHolder holder = null;

		try {
			// The cache key depends on the row id, not the position, so two positions with the
			// same row id share one holder.
			String path = cApp.App + "-mmg_bground_cache-"
					+ row_ids[position] + ".png";

			// A fresh row is inflated on every call and convertView is not reused, so the holder's
			// view fields are rebound to this new row below.
			row = mInflater.inflate(R.layout.background_row, null);

			// try to re-use cache
			boolean foundCachedBitmap = false;

			if (cApp.viewHolderCache.containsKey(path)) {
				holder = (ViewHolder) cApp.viewHolderCache.get(path);
				if (holder != null) {
					// A cached holder counts as loaded only if its bitmap is set and is not the
					// shared qicon placeholder.
					if (holder.bmp != null && !holder.bmp.equals(cApp.qicon))
						foundCachedBitmap = true;
				}
			} else {
				holder = new ViewHolder();
			}

			holder.name = (TextView) row.findViewById(R.id.name);
			holder.thumb = (ImageView) row.findViewById(R.id.thumb);
			holder.version = (TextView) row.findViewById(R.id.version);
			holder.downloads = (TextView) row.findViewById(R.id.downloads);
			holder.rating = (TextView) row.findViewById(R.id.rating);

			holder.name.setText((String) names[position]);
			holder.nameStr = (String) names[position];

			if (!cApp.mmgSelectedCategory.equals("-1")) {
				holder.version.setText(cApp.getString(R.string.version_label)
						+ " " + versions[position]);
				holder.versionStr = (String) versions[position];
				holder.downloads
						.setText(cApp.getString(R.string.downloads_label) + " "
								+ downloads[position]);
				holder.downloadsStr = (String) downloads[position];
				holder.rating
						.setText(cApp.getString(R.string.rating_label) + " "
								+ ratings[position]);
				holder.ratingStr = (String) ratings[position];
			} else {
				holder.version.setText(cApp
						.getString(R.string.posted_on_label) + " ");
				holder.versionStr = "";

				// The split expects at least three space-separated tokens. For example, "a b c"
				// shows "a" in the downloads field and "b c" in the rating field. Fewer tokens
				// throw, and the catch returns the row as filled so far.
				final String[] posted_on = ((String) versions[position])
						.split(" ");

				holder.downloads.setText(posted_on[0]);
				holder.downloadsStr = posted_on[0];
				holder.rating.setText(posted_on[1] + " " + posted_on[2]);
				holder.ratingStr = posted_on[1] + " " + posted_on[2];
			}

			// versionStr is empty in the posted-on branch, so the version field stays visible
			// there.
			if (holder.versionStr.equals("-1"))
				holder.version.setVisibility(View.INVISIBLE);
			else
				holder.version.setVisibility(View.VISIBLE);

			// Matches a space followed by 0 or -1 anywhere in the text. A label plus value "0" or
			// "-1" hides the field, and so does any value beginning with 0, such as "0.5".
			if (holder.downloads.getText().toString().indexOf(" 0") == -1
					&& holder.downloads.getText().toString().indexOf(" -1") == -1)
				holder.downloads.setVisibility(View.VISIBLE);
			else
				holder.downloads.setVisibility(View.INVISIBLE);

			if (holder.rating.getText().toString().indexOf(" 0") == -1
					&& holder.rating.getText().toString().indexOf(" -1") == -1)
				holder.rating.setVisibility(View.VISIBLE);
			else
				holder.rating.setVisibility(View.INVISIBLE);

			if (foundCachedBitmap) {
				if (holder.bmp != null)
					holder.thumb.setImageBitmap(holder.bmp);
				else
					holder.thumb.setImageBitmap(cApp.qicon);
			} else {
				// Not loaded yet: show the placeholder and record the ids, position and cache path
				// the loader needs, then store the holder under its path.
				holder.thumb.setImageBitmap(cApp.qicon);
				holder.id = (String) ids[position];
				holder.row_id = (String) row_ids[position];
				holder.position = position;
				holder.iconPath = path;

				holder.isCategory = false;
				holder.isBackground = true;

				cApp.viewHolderCache.put(path, holder);
			}

			holder.thumb.refreshDrawableState();

			row.setTag(holder);

			if (cApp.thumbLoaderWork == null)
				cApp.thumbLoaderWork = new LinkedList<Object>();

			// In state 4 nothing is queued; only rows whose row id parses to -2 or lower get the
			// paper drawable instead.
			if (cApp.state == 4) {
				int iRowID = Integer.parseInt((String) row_ids[position]);

				if (iRowID <= -2) {
					holder.thumb.setImageBitmap(BitmapFactory.decodeResource(
							cApp.getResources(), R.drawable.paper));
				}
			} else if (!foundCachedBitmap) {

				if (cApp.sd_card_on) {

					// On the SD card path a holder that is already queued is taken out first, so
					// it ends up once at the tail.
					if (cApp.thumbLoader != null
							&& cApp.thumbLoaderWork.contains(holder))
						cApp.thumbLoaderWork.remove(holder);

					final Boolean isRunning = (Boolean) cApp.isRunningHash
							.get("thumbLoader");

					// If a loader exists and its running flag is missing or true, the holder is
					// only added to the queue. Otherwise a new thread is started for the queue.
					// When backgroundImageLoaderOff is set, no thread is started and the holder
					// just waits in the queue.
					if (cApp.thumbLoader != null
							&& (isRunning == null || isRunning == true)) {
						cApp.thumbLoaderWork.addLast(holder);
					} else {
						cApp.thumbLoaderWork.addLast(holder);
						if (!cApp.backgroundImageLoaderOff) {
							cApp.thumbLoader = new NetworkWorkerThread();
							cApp.thumbLoader.job = NetworkWorkerThreadJobs.LOAD_MMG_SMALL_THUMB_FROM_SD_CARD;
							cApp.thumbLoader.start();
						}
					}

				} else {
					final Boolean isRunning = (Boolean) cApp.isRunningHash
							.get("thumbLoader");

					if (cApp.thumbLoader != null
							&& (isRunning == null || isRunning == true)) {
						cApp.thumbLoaderWork.addLast(holder);
					} else {
						cApp.thumbLoaderWork.addLast(holder);
						if (!cApp.backgroundImageLoaderOff) {
							cApp.thumbLoader = new NetworkWorkerThread();
							cApp.thumbLoader.job = NetworkWorkerThreadJobs.LOAD_MMG_SMALL_THUMB_FROM_RAM;
							cApp.thumbLoader.start();
						}
					}
				}
			}
		} catch (Exception ex) {
			// Any failure is printed, and the row, possibly only partly filled, is still returned.
			ex.printStackTrace();
		}

		return (row);
	}
}
