/*
 * Holds widget references for a dialog: message text, progress bar, icon, action buttons, rating
 * bar and the ViewHolder of the row the dialog concerns. Every field starts null until a caller
 * sets it.
 */
package com.pelrirel.BackgroundBotDll;

import android.widget.Button;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RatingBar;
import android.widget.TextView;

public class DialogHolder 
{
	public TextView message = null;
	public ProgressBar pbar = null;
	public ImageView icon = null;
	public Button retry = null;
	public Button ok = null;
	public Button cancel = null;
	public Button close = null;
	public Button rate = null;
	public Button follow = null;
	public Button unFollow = null;
	public Button delete = null;
	public Button reply = null;
	public Button messageUser = null;
	public ViewHolder vh = null;
	public RatingBar ratingBar = null;
}
