/*
 * Integer codes for the dialog kinds, from 0 (CLEAR_DIALOG) to 4 (PROMPT_DIALOG); they must stay
 * distinct.
 */
package com.pelrirel.BackgroundBotDll;

public class Dialogs 
{
	public static final int CLEAR_DIALOG = 0;
	public static final int FEEDBACK_DIALOG = 1;
	public static final int HELP_DIALOG = 2;
	public static final int MESSAGE_DIALOG = 3;
	public static final int PROMPT_DIALOG = 4;
}
