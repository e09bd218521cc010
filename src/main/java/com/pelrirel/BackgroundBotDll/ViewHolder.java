package com.pelrirel.BackgroundBotDll;

import android.graphics.Bitmap;
import android.widget.ImageView;
import android.widget.TextView;

/**
 * The views of one list row and the values shown in them; the adapters cache holders in
 * viewHolderCache under their iconPath, and the loader threads put the row's image into bmp.
 */
public class ViewHolder 
{
	public TextView name = null;
	public ImageView thumb = null;
	public TextView version = null;
	public TextView downloads = null;
	public TextView count = null;
	public TextView rating = null;
	public TextView extra = null;
	/**
	 * Filled by the loader threads; the tests treat the app's qicon here as not yet loaded.
	 */
	public Bitmap bmp = null;
	public String id = null;
	public String user_id = null;
	public String row_id = null;
	public String iconPath = null;
	public String nameStr = null;
	public String versionStr = null;
	public String countStr = null;
	public String downloadsStr = null;
	public String ratingStr = null;
	public String extraStr = null;
	/**
	 * For community rows, the uploader's account name.
	 */
	public String username = null;
	public int position = 0;
	public boolean isCategory = false;
	public boolean isBackground = false;
}
