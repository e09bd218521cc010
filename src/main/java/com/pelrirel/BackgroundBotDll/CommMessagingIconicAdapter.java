/*
 * Builds the list rows for a messaging view from parallel arrays, where one index in every array
 * describes one message. getView inflates a new row on each call and takes a ViewHolder from the
 * shared cApp.viewHolderCache by a per-message key, or creates and caches a new one. It fills the
 * holder from the arrays and tags the row with it, so the click and key handlers can read the
 * message fields back. The row icon and status text are then picked from the message id, the
 * sender id and the viewed flag.
 */
package com.pelrirel.BackgroundBotDll;

import static com.pelrirel.BackgroundBotDll.BackgroundBotDll.cApp;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

public class CommMessagingIconicAdapter extends ArrayAdapter<Object> {
    public Activity context;
    /**
     * Parallel arrays indexed by row position; ids also backs the ArrayAdapter and sets the row
     * count.
     */
    public Object[] ids = null;
    public Object[] from_user_ids = null;
    public Object[] to_user_ids = null;
    public Object[] messages = null;
    public Object[] timestamps = null;
    public Object[] viewed = null;
    /**
     * Read by getView for every row; only the longer constructor assigns these two.
     */
    public Object[] from_usernames = null;
    public Object[] to_usernames = null;
    public LayoutInflater mInflater;

    /**
     * Builds the inflater from the activity; the two username arrays keep their null defaults.
     */
    CommMessagingIconicAdapter(Activity context, int resource, Object[] ids, Object[] from_user_ids, Object[] to_user_ids, Object[] messages, Object[] timestamps, Object[] viewed) {
        super(context, resource, ids);
        this.context = context;
        this.ids = ids;
        this.from_user_ids = from_user_ids;
        this.to_user_ids = to_user_ids;
        this.messages = messages;
        this.timestamps = timestamps;
        this.viewed = viewed;

        mInflater = LayoutInflater.from(context);
    }

    /**
     * Same as the shorter constructor, but also takes the username arrays and uses the caller's
     * inflater.
     */
    CommMessagingIconicAdapter(Activity context, int resource, Object[] ids, Object[] from_user_ids, Object[] to_user_ids, Object[] messages, Object[] timestamps, Object[] viewed, Object[] from_usernames, Object[] to_usernames, LayoutInflater mInflater) {
        super(context, resource, ids);
        this.context = context;
        this.ids = ids;
        this.from_user_ids = from_user_ids;
        this.to_user_ids = to_user_ids;
        this.messages = messages;
        this.timestamps = timestamps;
        this.viewed = viewed;
        this.from_usernames = from_usernames;
        this.to_usernames = to_usernames;

        this.mInflater = mInflater;
    }

    public int getCount() {
        // The row count follows ids, so every other array needs at least as many entries.
        return ids.length;
    }

    public long getItemId(int position) {
        // The position doubles as the item id.
        return position;
    }

    /**
     * Synchronized on the adapter, so only one row at a time can read and write the shared holder
     * cache through this adapter.
     */
    public synchronized View getView(int position, View convertView, ViewGroup parent) {

        ViewHolder holder;
        Bitmap bmp = null;
        boolean cacheExists = false;

        try {
            // The cache key joins the app name with the message id; for example, id "42" gives
            // cApp.App + "-comm_messaging_cache-42.png", and rows with the same id share one
            // holder.
            String filename = cApp.App + "-comm_messaging_cache-" + ids[position] + ".png";

            // A new row is inflated on every call and the list's convertView is ignored; the
            // holder's view fields are rebound to this new row below.
            convertView = mInflater.inflate(R.layout.comm_background_row, null);

            // A cached holder counts as having a real thumbnail only when its bitmap is set and is
            // not the qicon placeholder.
            if (cApp.viewHolderCache.containsKey(filename)) {
                holder = (ViewHolder) cApp.viewHolderCache.get(filename);
                if (holder != null) {
                    bmp = holder.bmp;
                    if (bmp != null && !bmp.equals(cApp.qicon)) {
                        cacheExists = true;
                    }

                }

            } else {
                holder = new ViewHolder();
            }

            holder.name = (TextView) convertView.findViewById(R.id.name);
            holder.thumb = (ImageView) convertView.findViewById(R.id.thumb);
            holder.version = (TextView) convertView.findViewById(R.id.version);
            holder.downloads = (TextView) convertView.findViewById(R.id.downloads);
            holder.rating = (TextView) convertView.findViewById(R.id.rating);
            holder.extra = (TextView) convertView.findViewById(R.id.extra);

            // Messages over 30 characters are cut to their first 27 plus the ellipsis string; for
            // example, a 40-character message shows 27 characters and the ellipsis, while nameStr
            // keeps the full text.
            if (((String) messages[position]).length() > 30) {
                holder.name.setText(((String) messages[position]).substring(0, 27) + cApp.getString(R.string.ellipses));
            } else {
                holder.name.setText((String) messages[position]);
            }
            holder.nameStr = (String) messages[position];
            // Holder fields carry message data here: user_id is the sender id, row_id the
            // recipient id, versionStr the sender name and username the recipient name.
            holder.user_id = (String) from_user_ids[position];
            holder.row_id = (String) to_user_ids[position];
            holder.versionStr = (String) from_usernames[position];
            holder.username = (String) to_usernames[position];
            // All three start hidden; only version is shown again below, with the read or unread
            // label.
            holder.version.setVisibility(View.INVISIBLE);
            holder.downloads.setVisibility(View.INVISIBLE);
            holder.rating.setVisibility(View.INVISIBLE);

            if (cacheExists) {
                if (holder.bmp!=null) holder.thumb.setImageBitmap(holder.bmp);
                else holder.thumb.setImageBitmap(cApp.qicon);

            } else {
                // With no usable cached bitmap, the placeholder is shown and this holder is stored
                // under the key so later calls find it.
                holder.thumb.setImageBitmap(cApp.qicon);
                //Add the holder to the thumbnail cache
                holder.id = (String) ids[position];
                holder.position = position;
                holder.iconPath = filename;
                holder.isCategory = false;
                holder.isBackground = true;
                cApp.viewHolderCache.put(filename, holder);

            }

            holder.thumb.refreshDrawableState();
            convertView.setTag(holder);

            // The timestamp and viewed flag are strings: a timestamp of "-1" is shown as the n/a
            // string, and a viewed value of "0" marks a received message as unread.
            holder.extraStr = (String) timestamps[position];
            holder.countStr = (String) viewed[position];

            //Final check: special rows ("-1", "0"), a message sent by the user, or a message received
            if (ids[position].equals("-1")) {
                // Ids "-1" and "0" are the same values the click and key handlers send to states
                // 57 and 62.
                holder.thumb.setImageBitmap(BitmapFactory.decodeResource(cApp.getResources(), R.drawable.pow));
                holder.extra.setText("");
            } else if (ids[position].equals("0")) {
                holder.thumb.setImageBitmap(BitmapFactory.decodeResource(cApp.getResources(), R.drawable.pow));
                holder.extra.setText("");

            } else if (holder.user_id.equals(Integer.toString(cApp.profileAccountId))) { //sent message
                // A message counts as sent when its sender id equals cApp.profileAccountId written
                // in decimal; sent rows always show the read label.
                holder.thumb.setImageBitmap(BitmapFactory.decodeResource(cApp.getResources(), R.drawable.right));
                holder.version.setText(R.string.read);
                holder.version.setVisibility(View.VISIBLE);
                holder.ratingStr = "sent";
                if (holder.extraStr.equals("-1")) {
                    holder.extra.setText(cApp.getString(R.string.message_sent_on) + cApp.getString(R.string.na));

                } else {
                    holder.extra.setText(cApp.getString(R.string.message_sent_on) + " " + holder.extraStr);

                }

            } else { //received message
                if (holder.countStr.equals("0")) {
                    // An unread received message gets the note icon; any other viewed value gets
                    // the left icon and the read label.
                    holder.thumb.setImageBitmap(BitmapFactory.decodeResource(cApp.getResources(), R.drawable.note));
                    holder.version.setText(R.string.unread);
                    holder.version.setVisibility(View.VISIBLE);

                } else {
                    holder.thumb.setImageBitmap(BitmapFactory.decodeResource(cApp.getResources(), R.drawable.left));
                    holder.version.setText(R.string.read);
                    holder.version.setVisibility(View.VISIBLE);

                }
                holder.ratingStr = "received";
                if (holder.extraStr.equals("-1")) {
                    holder.extra.setText(cApp.getString(R.string.message_received_on) + cApp.getString(R.string.na));

                } else {
                    holder.extra.setText(cApp.getString(R.string.message_received_on) + " " + holder.extraStr);

                }

            }

        } catch (Exception e) {
            // Any exception, such as a failed cast or an array that is too short, is printed, and
            // the partly filled row is still returned.
            e.printStackTrace();
        }

        return convertView;

    }

}
