/*
 * Package-private holder for a message row's text, thumbnail, button and view, with fromObjId and
 * prevJob set to -1 until assigned.
 */
package com.pelrirel.BackgroundBotDll;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

public class MessageRow 
{
	TextView message = null;
	ImageView thumb = null;
	Button button = null;
	View view = null;
	int fromObjId = -1;
	int prevJob = -1;
}
