/*
 * Holds widget references for a feedback dialog: message, editable feedback text, progress bar,
 * buttons and the related row's ViewHolder, each null until set.
 */
package com.pelrirel.BackgroundBotDll;

import android.widget.Button;
import android.widget.EditText;
import android.widget.ProgressBar;
import android.widget.TextView;

public class FeedbackDialogHolder 
{
	public TextView message = null;
	public EditText feedback = null;
	public ProgressBar pbar = null;
	public Button retry = null;
	public Button send = null;
	public Button close = null;
	public Button cancel = null;
	public ViewHolder vh = null;
}
