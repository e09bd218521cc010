package com.pelrirel.mmg3_taiwan;

import android.os.Bundle;

import com.pelrirel.BackgroundBotDll.AppModes;
import com.pelrirel.BackgroundBotDll.BackgroundBotDll;

/**
 * The launcher activity of this app: the shared library in its backgrounds mode, full version.
 */
public class Backgrounds extends BackgroundBotDll
{
	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		// Set before super.onCreate, so the mode and the help range are in place when it runs.
		CurrentAppMode = AppModes.BACKGROUNDS_MMG_FULL;
		// The last help page of the backgrounds mode (UpdateHelpDialog, modes 6 and 7).
		HELP_MAX = 9;
		super.onCreate(savedInstanceState);
	}
}
