package com.pelrirel.BackgroundBotDll;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.widget.Button;
import com.admob.android.ads.AdView;

public class BackgroundBotDll extends Activity implements AdView.AdListener
{
	public int CurrentAppMode;
	public String App;
	public Dialog helpDialog;
	public int helpIndex = 0;
	public byte[] largeUploadPictureCache;
	public String largeUploadPictureCacheUri;
	public int HELP_MAX;
	public DialogHolder help;
	public Button prev, next;	
	public String largeAvatarPictureCacheUri;
	public boolean backgroundImageLoaderOff;
	
	/**
	 * Sets the help page to h, updates the prev and next buttons, and shows that page's title and
	 * text for CurrentAppMode. Modes outside 0 to 7 change only the buttons.
	 */
	public void UpdateHelpDialog(int h)
	{
		helpIndex = h;
		
		// Prev is disabled only at index 0 and next only at exactly HELP_MAX, so HELP_MAX must be
		// set to the last page of the current mode, 17 for modes 0 to 5 and 9 for modes 6 and 7.
		if (helpIndex == 0) {prev.setEnabled(false);} else {prev.setEnabled(true);}	
		if (helpIndex == HELP_MAX) {next.setEnabled(false);} else {next.setEnabled(true);}	
				
		switch(CurrentAppMode)
		{
			case 0:
			case 1:
			case 2:
			case 3:
			case 4:
			case 5:
				{
				// An index with no case leaves the title and message unchanged.
				switch (helpIndex)
					{
					case 0:
						{
						// Page 0 substitutes the App name for every "[app]" in the message, so App
						// should be set before this runs.
						String m = getString(R.string.help_message0);
						m = m.replace("[app]", App);
						helpDialog.setTitle(R.string.help0);
						help.message.setText(m);
						break;
						}
					case 1:helpDialog.setTitle(R.string.help1);help.message.setText(R.string.help_message1);break;
					case 2:helpDialog.setTitle(R.string.help2);help.message.setText(R.string.help_message2);break;
					case 3:helpDialog.setTitle(R.string.help3);help.message.setText(R.string.help_message3);break;
					case 4:helpDialog.setTitle(R.string.help4);help.message.setText(R.string.help_message4);break;
					case 5:helpDialog.setTitle(R.string.help5);help.message.setText(R.string.help_message5);break;
					case 6:helpDialog.setTitle(R.string.help6);help.message.setText(R.string.help_message6);break;
					case 7:helpDialog.setTitle(R.string.help7);help.message.setText(R.string.help_message7);break;
					case 8:helpDialog.setTitle(R.string.help8);help.message.setText(R.string.help_message8);break;
					case 9:helpDialog.setTitle(R.string.help9);help.message.setText(R.string.help_message9);break;
					case 10:helpDialog.setTitle(R.string.help10);help.message.setText(R.string.help_message10);break;
					case 11:helpDialog.setTitle(R.string.help11);help.message.setText(R.string.help_message11);break;
					case 12:helpDialog.setTitle(R.string.help12);help.message.setText(R.string.help_message12);break;
					case 13:helpDialog.setTitle(R.string.help13);help.message.setText(R.string.help_message13);break;
					case 14:helpDialog.setTitle(R.string.help14);help.message.setText(R.string.help_message14);break;
					case 15:helpDialog.setTitle(R.string.help15);help.message.setText(R.string.help_message15);break;
					case 16:helpDialog.setTitle(R.string.help16);help.message.setText(R.string.help_message16);break;
					case 17:helpDialog.setTitle(R.string.help17);help.message.setText(R.string.help_message17);break;
					default:break;					
					}					
				break;
				}	
			case 6:
			case 7:
				{
				// These modes show a reduced set of help pages
				switch (helpIndex)
					{
					case 0:
						{
						String m = getString(R.string.help_message0);
						m = m.replace("[app]", App);
						helpDialog.setTitle(R.string.help0);
						help.message.setText(m);
						break;
						}
					case 1:helpDialog.setTitle(R.string.help1);help.message.setText(R.string.help_message1);break;
					case 2:helpDialog.setTitle(R.string.help2);help.message.setText(R.string.help_message2);break;
					case 3:helpDialog.setTitle(R.string.help3);help.message.setText(R.string.help_message3);break;
					case 4:helpDialog.setTitle(R.string.help4);help.message.setText(R.string.help_message4);break;
					// Indices 5 to 9 in these modes map to pages 11, 14, 15, 16 and 17, so
					// on-screen index no longer equals the resource number.
					case 5:helpDialog.setTitle(R.string.help11);help.message.setText(R.string.help_message11);break;
					case 6:helpDialog.setTitle(R.string.help14);help.message.setText(R.string.help_message14);break;
					case 7:helpDialog.setTitle(R.string.help15);help.message.setText(R.string.help_message15);break;
					case 8:helpDialog.setTitle(R.string.help16);help.message.setText(R.string.help_message16);break;
					case 9:helpDialog.setTitle(R.string.help17);help.message.setText(R.string.help_message17);break;
					default:break;					
					}
				break;
				}
			default:
				break;
		}
	}
	

	
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) 
	{
		if (resultCode == RESULT_OK && requestCode == 0)
		{
			// Request code 0 returns an avatar picture; its URI is stored before switching to
			// state 10. A null data Intent or a null getData() would throw here.
			largeAvatarPictureCacheUri = data.getData().toString();
			SwitchState(10, true);
		}
		else if (resultCode == RESULT_OK && requestCode == 1)
		{
			// The upload cache is cleared only when a different picture comes back, so picking the
			// same URI again keeps the cached bytes.
			if (!data.getData().toString().equals(largeUploadPictureCacheUri))
			{
				largeUploadPictureCache = null;
				largeUploadPictureCacheUri = data.getData().toString();
			}
			SwitchState(17, true);
		}
	}
	
	public void SetBackgroundImageLoaderOff(boolean b)
	{ 
		backgroundImageLoaderOff = b;
	}
	
	/**
	 * A null dialog is ignored.
	 */
	public void DismissDialog(Dialog d)
	{
		if (d != null)
		{
			d.dismiss();
		}
	}
	
	@Override
	public void onReceiveAd(AdView adView) 
	{
		
	}
	
	@Override
	public void onFailedToReceiveAd(AdView adView) 
	{

	}
}
