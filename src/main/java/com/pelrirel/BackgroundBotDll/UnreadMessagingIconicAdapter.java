/*
 * Turns parallel arrays of message fields into list rows. The adapter keeps the arrays it is given
 * and takes its count from ids. For each position it inflates a fresh row, fills text and an icon
 * from the entries at that index, and stores a ViewHolder with the raw values as the row's tag.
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

/**
 * Adapter for the recent messages lists (states 65 and 68): the messages sent to the signed-in
 * account, with their sender's and recipient's names; the eight arrays are parallel.
 */
public class UnreadMessagingIconicAdapter extends ArrayAdapter<Object> {
    public Activity context;
    /**
     * Each array is read at the same position in getView, so every array must be at least as long
     * as ids and hold Strings there.
     */
    public Object[] ids = null;
    public Object[] from_user_ids = null;
    public Object[] to_user_ids = null;
    public Object[] messages = null;
    public Object[] timestamps = null;
    public Object[] viewed = null;
    public Object[] from_usernames = null;
    public Object[] to_usernames = null;
    public LayoutInflater mInflater;

    UnreadMessagingIconicAdapter(Activity context, int resource, Object[] ids, Object[] from_user_ids, Object[] to_user_ids, Object[] messages, Object[] timestamps, Object[] viewed, Object[] from_usernames, Object[] to_usernames, LayoutInflater mInflater) {
        // ids also becomes the superclass's backing list.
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
        // The count comes from ids alone, so a null ids throws here.
        return ids.length;
    }

    public long getItemId(int position) {
        return position;
    }

    /**
     * Synchronized on the adapter, so only one row is built at a time.
     */
    public synchronized View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder = new ViewHolder();

        try {
            // A new row is inflated on every call with no parent, so a recycled convertView is
            // never reused.
            convertView = mInflater.inflate(R.layout.comm_background_row, null);

            holder.name = (TextView) convertView.findViewById(R.id.name);
            holder.thumb = (ImageView) convertView.findViewById(R.id.thumb);
            holder.version = (TextView) convertView.findViewById(R.id.version);
            holder.downloads = (TextView) convertView.findViewById(R.id.downloads);
            holder.rating = (TextView) convertView.findViewById(R.id.rating);
            holder.extra = (TextView) convertView.findViewById(R.id.extra);

            // Messages longer than 30 characters are cut to their first 27 plus the ellipsis
            // string; a 40-character message shows characters 0 to 26, while one of exactly 30
            // shows in full.
            if (((String) messages[position]).length() > 30) {
                holder.name.setText(((String) messages[position]).substring(0, 27) + cApp.getString(R.string.ellipses));
            } else {
                holder.name.setText((String) messages[position]);
            }
            holder.id = (String) ids[position];
            holder.position = position;
            holder.nameStr = (String) messages[position];
            // The holder fields keep raw strings under reused names: user_id holds the sender id,
            // row_id the recipient id, versionStr the sender name and username the recipient name.
            holder.user_id = (String) from_user_ids[position];
            holder.row_id = (String) to_user_ids[position];
            holder.versionStr = (String) from_usernames[position];
            holder.username = (String) to_usernames[position];
            holder.extraStr = (String) timestamps[position];
            holder.countStr = (String) viewed[position];
            holder.ratingStr = "received";
            // INVISIBLE hides these views but keeps their space in the row layout.
            holder.downloads.setVisibility(View.INVISIBLE);
            holder.rating.setVisibility(View.INVISIBLE);

            // A viewed value of "0" marks an unread message; any other value counts as read.
            if (holder.countStr.equals("0")) {
                holder.thumb.setImageBitmap(BitmapFactory.decodeResource(cApp.getResources(), R.drawable.note));
                holder.version.setText(R.string.unread);
            } else {
                holder.thumb.setImageBitmap(BitmapFactory.decodeResource(cApp.getResources(), R.drawable.left));
                holder.version.setText(R.string.read);
            }
            // A timestamp of "-1" shows the n/a string directly after the prefix, without the
            // space used for real timestamps.
            if (holder.extraStr.equals("-1")) {
                holder.extra.setText(cApp.getString(R.string.message_received_on) + cApp.getString(R.string.na));
            } else {
                holder.extra.setText(cApp.getString(R.string.message_received_on) + " " + holder.extraStr);
            }

            holder.thumb.refreshDrawableState();
            // The tag is set last, so only rows that were built completely carry a holder.
            convertView.setTag(holder);
        } catch (Exception e) {
            e.printStackTrace();
        }

        return convertView;
    }
}
