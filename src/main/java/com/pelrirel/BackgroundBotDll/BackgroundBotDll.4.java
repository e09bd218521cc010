package com.pelrirel.BackgroundBotDll;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Bundle;
import android.text.util.Linkify;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.Spinner;
import android.widget.TextView;

import com.admob.android.ads.AdManager;
import com.admob.android.ads.AdView;
import java.net.Socket;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.LinkedList;

// ---------------------------------------------------------------------------------------------------------------

public class BackgroundBotDll extends Activity implements AdView.AdListener
{
	// MEMBERS
	
	public boolean ShowButtons;
	public boolean ShowAds;
	public boolean AdsAreVisible;
	public int CurrentAppMode;
	public String ActivateUrlStr;
	
	public boolean clearCb1, clearCb2, clearCb3;
	
	public int uploadCategory;	
	public String uploadName, uploadDesc;
	public boolean uploadFollowOnly;

	public View tmpView;
	public View profileView, avatarEditView, uploadPhotoView, userDataView;
	public ImageViewExt avatarEditImgView;
	public ImageView uploadImgView;

	public Button mmg_backgrounds, community_backgrounds, profile, submit, update, delete, mUploads, users, shout, stretch, LoadAvatar, ImageSubmit;
	public ListView globalListView;
	public TextView activateUrl;
	public CheckBox cCb1, cCb2, cCb3;
	
	public LinkedList<Object> iconLoaderWork, avatarLoaderWork, thumbLoaderWork;
	public Hashtable<Object, Object> mmgBackgrounds, commBackgrounds, viewHolderCache, globalCache;	
	public Bitmap qicon;
	public int height, width;
	public ViewGroup.LayoutParams vgLp;
	public Socket s;

	public byte [] largeThumbCache, largeAvatarCache, largeUploadPictureCache;

	public String profileEmailAddress, profileUsername, profileGender, profileLocation, profileAvatarId, profileDescription;
	public int profileStatusId, profileAccountId; // -1 == not logged in, 0 == logged in w/o active email, 1 == Logged in with email
	public String profileEmailAddressTmp, profileUsernameTmp, profileGenderTmp, profileLocationTmp, profileAvatarIdTmp, profileDescriptionTmp;
	
	// ---------------------------------------------------------------------------------------------------------------
	
	public void ResizeElements()
	{
		if(globalListView != null)
		{
			vgLp = globalListView.getLayoutParams();

			// List height is the screen height minus 104, minus another 64 when the buttons show
			// and another 48 when ads are both enabled and visible. For example, a height of 480
			// with buttons and ads gives 480-104-64-48 = 264.
			if(ShowAds && AdsAreVisible)
			{
				if(!ShowButtons)
					vgLp.height = height-104-48; 
				else 
					vgLp.height = height-104-64-48;
			}
			else
			{
				if(!ShowButtons)
					vgLp.height = height-104; 
				else 
					vgLp.height = height-104-64;
			}
			globalListView.setLayoutParams(vgLp);
		}
		
		// This uses the same height rule as the list view, so the five panels stay the same size.
		// A change to one offset has to be made in all five blocks.
		if(profileView != null)
		{
			vgLp = profileView.getLayoutParams();

			if(ShowAds && AdsAreVisible)
			{
				if(!ShowButtons)
					vgLp.height = height-104-48; 
				else 
					vgLp.height = height-104-64-48;
			}
			else
			{
				if(!ShowButtons)
					vgLp.height = height-104; 
				else 
					vgLp.height = height-104-64;
			}
			profileView.setLayoutParams(vgLp);
		}
	
		if(userDataView != null)
		{
			vgLp = userDataView.getLayoutParams();

			if(ShowAds && AdsAreVisible)
			{
				if(!ShowButtons)
					vgLp.height = height-104-48; 
				else 
					vgLp.height = height-104-64-48;
			}
			else
			{
				if(!ShowButtons)
					vgLp.height = height-104; 
				else 
					vgLp.height = height-104-64;
			}
			userDataView.setLayoutParams(vgLp);
		}	
		
		if(uploadPhotoView != null)
		{
			vgLp = uploadPhotoView.getLayoutParams();

			if(ShowAds && AdsAreVisible)
			{
				if(!ShowButtons)
					vgLp.height = height-104-48; 
				else 
					vgLp.height = height-104-64-48;
			}
			else
			{
				if(!ShowButtons)
					vgLp.height = height-104; 
				else 
					vgLp.height = height-104-64;
			}
			uploadPhotoView.setLayoutParams(vgLp);
		}
		
		if(avatarEditView != null)
		{
			vgLp = avatarEditView.getLayoutParams();

			if(ShowAds && AdsAreVisible)
			{
				if(!ShowButtons)
					vgLp.height = height-104-48; 
				else 
					vgLp.height = height-104-64-48;
			}
			else
			{
				if(!ShowButtons)
					vgLp.height = height-104; 
				else 
					vgLp.height = height-104-64;
			}
			avatarEditView.setLayoutParams(vgLp);
		}
		
		// Unlike the panels above, the views from here down are not null-checked, so they must
		// already exist. Their parents must be LinearLayouts or the casts fail.
		tmpView = findViewById(R.id.status);
		LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) tmpView.getLayoutParams();
		// Any width at least as large as the height, a square screen included, takes the wider
		// landscape values.
		if(width >= height)
			lp.width = 370; 
		else
			lp.width = 210; 
		tmpView.setLayoutParams(lp);

		tmpView = mmg_backgrounds;
		lp = (LinearLayout.LayoutParams) tmpView.getLayoutParams();
		if(width >= height)
			lp.setMargins(85,0,3,0);
		else
			lp.setMargins(3,0,3,0);
		tmpView.setLayoutParams(lp);
		
		tmpView = stretch;
		lp = (LinearLayout.LayoutParams) tmpView.getLayoutParams();
		if(width >= height)
			lp.setMargins(105,0,0,0);
		else
			lp.setMargins(25,0,0,0);
		tmpView.setLayoutParams(lp);

		tmpView = findViewById(R.id.avatar_edit_text1);
		// The avatar hint text is hidden whenever an ad is on screen and shown with its margins
		// otherwise.
		if(ShowAds && AdsAreVisible)
			tmpView.setVisibility(View.GONE);
		else
		{
			tmpView.setVisibility(View.VISIBLE);
			lp = (LinearLayout.LayoutParams) tmpView.getLayoutParams();
			if(width >= height)
				lp.setMargins(120,0,0,0);
			else
				lp.setMargins(40,0,0,0);
			tmpView.setLayoutParams(lp);
		}
		
		tmpView = users;
		lp = (LinearLayout.LayoutParams) tmpView.getLayoutParams();
		if(width >= height)
			lp.setMargins(90,0,5,0);
		else
			lp.setMargins(5,0,5,0);
		tmpView.setLayoutParams(lp);

		tmpView = avatarEditImgView;
		lp = (LinearLayout.LayoutParams) tmpView.getLayoutParams();
		if(width >= height)
			lp.setMargins(80,0,0,2);
		else
			lp.setMargins(0,2,0,2);
		tmpView.setLayoutParams(lp);

		tmpView = submit;
		lp = (LinearLayout.LayoutParams) tmpView.getLayoutParams();
		if(width >= height)
			lp.setMargins(110,3,3,0);
		else
			lp.setMargins(30,3,3,0);
		tmpView.setLayoutParams(lp);

		tmpView = uploadImgView;
		lp = (LinearLayout.LayoutParams) tmpView.getLayoutParams();
		if(width >= height)
			lp.setMargins(70,0,0,2);
		else
			lp.setMargins(0,2,0,2);
		tmpView.setLayoutParams(lp);

		tmpView = ImageSubmit;
		lp = (LinearLayout.LayoutParams) tmpView.getLayoutParams();
		if(width >= height)
			lp.setMargins(180,0,0,0);
		else
			lp.setMargins(110,0,0,0);
		tmpView.setLayoutParams(lp);

		tmpView = findViewById(R.id.user_data_messaging_button);
		lp = (LinearLayout.LayoutParams) tmpView.getLayoutParams();
		if(width >= height)
			lp.setMargins(130,4,2,4);
		else
			lp.setMargins(50,4,2,4);
		tmpView.setLayoutParams(lp);
	}
	
	// ---------------------------------------------------------------------------------------------------------------
	
	@Override
	public void onSaveInstanceState(Bundle outState) 
	{
		// intentionally blank
	}
	
	// ---------------------------------------------------------------------------------------------------------------
	
	public void CleanViewHolderCache()
	{
		if(viewHolderCache != null)
		{
			// Keys are cast to String, so every key put in viewHolderCache must be a String or
			// this loop throws ClassCastException.
			Enumeration<Object> enm = viewHolderCache.keys();
			while(enm.hasMoreElements())
			{
				String s = (String)enm.nextElement(); 
				ViewHolder vh = (ViewHolder)viewHolderCache.get(s);
				// Only entries whose bitmap is null or still the qicon placeholder are dropped, so
				// those rows load again, while rows holding a real bitmap stay cached.
				if(vh != null && (vh.bmp == null || vh.bmp.equals(qicon)))
					viewHolderCache.remove(s);
			}
		}
	}

	// ---------------------------------------------------------------------------------------------------------------
	
	@Override
	public void onPause() 
	{
		// The worker thread is started before super.onPause and runs asynchronously, so onPause
		// does not wait for it to finish.
		WorkerThread wt = new WorkerThread();
		wt.job=42;
		wt.start();		
		
		super.onPause();
	}
		
	// ---------------------------------------------------------------------------------------------------------------

	@Override
	public void onDestroy() 
	{
		// CleanUp starts its job on a new thread and returns at once. StorePreferences then runs
		// without waiting for that job.
		CleanUp();
		
		StorePreferences();
		
		super.onDestroy();
	}
	
	// ---------------------------------------------------------------------------------------------------------------
	
	public void CleanUp()
	{		
		WorkerThread wt = new WorkerThread();
		wt.job=42;
		wt.start();
	}
	
	// ---------------------------------------------------------------------------------------------------------------
	
	@Override
	public void onRestoreInstanceState(Bundle savedInstanceState) 
	{
		// intentionally blank
	}

	// ---------------------------------------------------------------------------------------------------------------
	
	@Override
	public void onResume() 
	{
		// The worker is started before super.onResume, so its job may begin before the activity
		// has finished resuming.
		WorkerThread wt = new WorkerThread();
		wt.job=44;
		wt.start();		
		
		super.onResume();
	}
	
	// ---------------------------------------------------------------------------------------------------------------
	
	@Override
	public void onLowMemory() 
	{
		// Every image cache and every pending loader queue is emptied. Queued icon, avatar and
		// thumbnail loads are dropped and have to be requested again.
		if(viewHolderCache != null)
			viewHolderCache.clear();
		
		if(mmgBackgrounds != null)
			mmgBackgrounds.clear();

		if(commBackgrounds != null)
			commBackgrounds.clear();
		
		// The large byte caches are released by dropping their references.
		largeAvatarCache = null;
		largeUploadPictureCache = null;
		largeThumbCache = null;

		if(avatarLoaderWork != null)
			avatarLoaderWork.clear();
		
		if(thumbLoaderWork != null)
			thumbLoaderWork.clear();
		
		if(iconLoaderWork != null)
			iconLoaderWork.clear();
		
		if(globalCache != null)
			globalCache.clear();
		
		super.onLowMemory();			
	}
		
	// ---------------------------------------------------------------------------------------------------------------
		
	public void SetBackgroundColors()
	{
		// Only drawing caches are enabled here, and only on views that already exist.
		if(mmg_backgrounds != null)
			mmg_backgrounds.setDrawingCacheEnabled(true);
		
		if(profile != null)
			profile.setDrawingCacheEnabled(true);
	
		if(community_backgrounds != null)
			community_backgrounds.setDrawingCacheEnabled(true);

		if(globalListView != null)
			globalListView.setDrawingCacheEnabled(true);
	}

	// ---------------------------------------------------------------------------------------------------------------
	
	public void StoreProfileTmpToFinal()
	{
		profileEmailAddress = profileEmailAddressTmp;
		// Commas and slashes are stripped and newlines become spaces. The username loses only
		// commas and slashes and keeps any newlines. The Tmp fields must be non-null before this
		// runs.
		profileEmailAddress = profileEmailAddress.replace(",", "");
		profileEmailAddress = profileEmailAddress.replace("/", "");
		profileEmailAddress = profileEmailAddress.replace("\n"," ");
		
		profileUsername = profileUsernameTmp;
		profileUsername = profileUsername.replace(",", "");
		profileUsername = profileUsername.replace("/", "");
		
		profileDescription = profileDescriptionTmp;
		profileDescription = profileDescription.replace(",", "");
		profileDescription = profileDescription.replace("/", "");
		profileDescription = profileDescription.replace("\n"," ");
		
		profileLocation = profileLocationTmp;
		profileLocation = profileLocation.replace(",", "");
		profileLocation = profileLocation.replace("/", "");
		profileLocation = profileLocation.replace("\n"," ");
		
		profileGender = profileGenderTmp;
		
		// The ad gender is set only when the stored gender matches the male or female string,
		// ignoring case. Any other value leaves the previous ad gender in place.
		if(profileGender != null)
		{
			if(profileGender.toLowerCase().equals(getString(R.string.male).toLowerCase()))
				AdManager.setGender(AdManager.Gender.MALE);
			else if(profileGender.toLowerCase().equals(getString(R.string.female).toLowerCase()))
				AdManager.setGender(AdManager.Gender.FEMALE);
		}
		
		// The avatar id is copied without any character filtering.
		profileAvatarId = profileAvatarIdTmp;
	}

	// ---------------------------------------------------------------------------------------------------------------
	
	public void StoreUploadFormToTmp()
	{
		TextView tv = (TextView)findViewById(R.id.upload_image_name_text);
		// The category is stored as a spinner position index, not as the item text.
		uploadName = tv.getText().toString();

		TextView tv1 = (TextView)findViewById(R.id.upload_image_desc_text);
		uploadDesc = tv1.getText().toString();

		CheckBox cb = (CheckBox)findViewById(R.id.upload_image_followers_cbox);
		uploadFollowOnly = cb.isChecked();
		
		Spinner sp = (Spinner)findViewById(R.id.upload_image_category);
		uploadCategory = sp.getSelectedItemPosition();
	}
	
	// ---------------------------------------------------------------------------------------------------------------
	
	public void StoreClearFormToTmp()
	{		
		// All three clear checkboxes must be assigned before this is called.
		clearCb1 = cCb1.isChecked();
		clearCb2 = cCb2.isChecked();
		clearCb3 = cCb3.isChecked();
	}
	
	// ---------------------------------------------------------------------------------------------------------------
	
	public void StoreProfileFormToTmp()
	{
		try
		{
			TextView tv = (TextView)findViewById(R.id.profile_email_text);
			// Appending "" turns the CharSequence from getText into a String.
			profileEmailAddressTmp = tv.getText() +"";
	
			TextView tv1 = (TextView)findViewById(R.id.profile_username_text);
			profileUsernameTmp = tv1.getText() + "";
			
			TextView tv2 = (TextView)findViewById(R.id.profile_desc_text);
			profileDescriptionTmp = tv2.getText() +"";
			
			TextView tv3 = (TextView)findViewById(R.id.profile_local_text);
			profileLocationTmp = tv3.getText() + "";
			
			RadioButton rb = (RadioButton)findViewById(R.id.profile_gender_male);
			boolean a = rb.isChecked();
			RadioButton rb1 = (RadioButton)findViewById(R.id.profile_gender_female);
			boolean b = rb1.isChecked();
			
			// If neither radio button is checked, profileGenderTmp keeps whatever value it held
			// before.
			if(a)
				profileGenderTmp = getString(R.string.male).toLowerCase();
			else if(b)
				profileGenderTmp = getString(R.string.female).toLowerCase();
		}
		catch(Exception e)
		{
			e.printStackTrace();
		}
	}
	
	// ---------------------------------------------------------------------------------------------------------------
	
	public void ClearProfileForm()
	{
		// Status -1 means not logged in and unlocks Submit and the email and username fields.
		// Statuses 0 and 1 lock those two fields and allow only Update and Delete.
		if(profileStatusId == -1)
		{
			submit.setEnabled(true);
			update.setEnabled(false);
			delete.setEnabled(false);

			tmpView = (EditText)findViewById(R.id.profile_email_text);
			((EditText)tmpView).setEnabled(true);
	
			tmpView = (EditText)findViewById(R.id.profile_username_text);
			((EditText)tmpView).setEnabled(true);

			TextView tv = (TextView)findViewById(R.id.profile_account_message);
			tv.setText(R.string.none);
			tv.setTextColor(Color.LTGRAY);
		}
		else if(profileStatusId == 0)
		{
			submit.setEnabled(false);
			update.setEnabled(true);
			delete.setEnabled(true);
			
			tmpView = (EditText)findViewById(R.id.profile_email_text);
			((EditText)tmpView).setEnabled(false);

			tmpView = (EditText)findViewById(R.id.profile_username_text);
			((EditText)tmpView).setEnabled(false);
			
			TextView tv = (TextView)findViewById(R.id.profile_account_message);
			tv.setText(R.string.awaiting_activation);
			tv.setTextColor(Color.RED);
		}
		else if(profileStatusId == 1)
		{
			submit.setEnabled(false);
			update.setEnabled(true);
			delete.setEnabled(true);

			tmpView = (EditText)findViewById(R.id.profile_email_text);
			((EditText)tmpView).setEnabled(false);
	
			tmpView = (EditText)findViewById(R.id.profile_username_text);
			((EditText)tmpView).setEnabled(false);
			
			TextView tv = (TextView)findViewById(R.id.profile_account_message);
			tv.setText(R.string.activated);
			tv.setTextColor(Color.RED);
		}

		// The fields are cleared for every status, including values other than -1, 0 and 1, which
		// change no buttons.
		TextView tmp = (TextView)findViewById(R.id.profile_email_text);
		tmp.setText(null);

		tmp = (TextView)findViewById(R.id.profile_username_text);
		tmp.setText(null);

		tmp = (TextView)findViewById(R.id.profile_desc_text);
		tmp.setText(null);
		tmp.setEnabled(true);
		tmp = (TextView)findViewById(R.id.profile_local_text);
		tmp.setText(null);
		tmp.setEnabled(true);
		
		RadioButton rb = (RadioButton)findViewById(R.id.profile_gender_male);
		rb.setChecked(false);
		rb.setEnabled(true);
		
		RadioButton rb1 = (RadioButton)findViewById(R.id.profile_gender_female);
		// After clearing, female is the default gender selection.
		rb1.setChecked(true);
		rb1.setEnabled(true);
		
		LoadAvatar.setEnabled(true);
	}
	
	// ---------------------------------------------------------------------------------------------------------------
	
	public void UpdateProfileForm()
	{
		// Users, Shout and My Uploads are enabled only at status 1, once the account is logged in
		// with an active email.
		if(profileStatusId == -1)
		{
			submit.setEnabled(true);
			update.setEnabled(false);
			delete.setEnabled(false);
			users.setEnabled(false);
			shout.setEnabled(false);
			mUploads.setEnabled(false);
			
			tmpView = (EditText)findViewById(R.id.profile_email_text);
			((EditText)tmpView).setEnabled(true);
	
			tmpView = (EditText)findViewById(R.id.profile_username_text);
			((EditText)tmpView).setEnabled(true);

			TextView tv = (TextView)findViewById(R.id.profile_account_message);
			tv.setText(R.string.none);
			tv.setTextColor(Color.LTGRAY);
			
			TextView tv1 = (TextView)findViewById(R.id.profile_awaiting_label);
			tv1.setVisibility(View.VISIBLE);
			activateUrl.setVisibility(View.VISIBLE);
		}
		else if(profileStatusId == 0)
		{
			submit.setEnabled(false);
			update.setEnabled(true);
			delete.setEnabled(true);
			users.setEnabled(false);
			shout.setEnabled(false);
			mUploads.setEnabled(false);
	
			tmpView = (EditText)findViewById(R.id.profile_email_text);
			((EditText)tmpView).setEnabled(false);
	
			tmpView = (EditText)findViewById(R.id.profile_username_text);
			((EditText)tmpView).setEnabled(false);
			
			TextView tv = (TextView)findViewById(R.id.profile_account_message);
			tv.setText(R.string.awaiting_activation);
			tv.setTextColor(Color.RED);
			
			TextView tv1 = (TextView)findViewById(R.id.profile_awaiting_label);
			tv1.setVisibility(View.VISIBLE);
			// The activation link is built from ActivateUrlStr, two string resources, the account
			// id and CurrentAppMode, and WEB_URLS makes it tappable.
			activateUrl.setText(ActivateUrlStr + getString(R.string.url_string_1) + profileAccountId + getString(R.string.url_string_2) + CurrentAppMode);
			activateUrl.setEnabled(true);
			activateUrl.setFocusable(true);
			activateUrl.setAutoLinkMask(Linkify.WEB_URLS);
		}
		else if(profileStatusId == 1)
		{
			submit.setEnabled(false);
			update.setEnabled(true);
			delete.setEnabled(true);
			users.setEnabled(true);
			shout.setEnabled(true);
			mUploads.setEnabled(true);

			tmpView = (EditText)findViewById(R.id.profile_email_text);
			((EditText)tmpView).setEnabled(false);
	
			tmpView = (EditText)findViewById(R.id.profile_username_text);
			((EditText)tmpView).setEnabled(false);
			
			TextView tv = (TextView)findViewById(R.id.profile_account_message);
			tv.setText(R.string.activated);
			tv.setTextColor(Color.RED);
			
			TextView tv1 = (TextView)findViewById(R.id.profile_awaiting_label);
			tv1.setVisibility(View.GONE);
			activateUrl.setVisibility(View.GONE);
		}
		
		// A null Tmp value leaves the field's current text untouched instead of clearing it.
		TextView tmp = (TextView)findViewById(R.id.profile_email_text);
		if(profileEmailAddressTmp != null) tmp.setText(profileEmailAddressTmp);
		tmp = (TextView)findViewById(R.id.profile_username_text);
		if(profileUsernameTmp != null) tmp.setText(profileUsernameTmp);
		tmp = (TextView)findViewById(R.id.profile_desc_text);
		if(profileDescriptionTmp != null) tmp.setText(profileDescriptionTmp);
		tmp.setEnabled(true);
		tmp = (TextView)findViewById(R.id.profile_local_text);
		if(profileLocationTmp != null) tmp.setText(profileLocationTmp);
		tmp.setEnabled(true);
		// Any stored gender other than the male string, and a null gender too, selects female.
		if(profileGenderTmp != null)
		{
			if(profileGenderTmp.toLowerCase().equals(getString(R.string.male).toLowerCase()))
			{
				RadioButton rb = (RadioButton)findViewById(R.id.profile_gender_male);
				rb.setChecked(true);
				rb.setEnabled(true);
	
				RadioButton rb1 = (RadioButton)findViewById(R.id.profile_gender_female);
				rb1.setChecked(false);
				rb1.setEnabled(true);
			}
			else
			{
				RadioButton rb = (RadioButton)findViewById(R.id.profile_gender_male);
				rb.setChecked(false);
				rb.setEnabled(true);
	
				RadioButton rb1 = (RadioButton)findViewById(R.id.profile_gender_female);
				rb1.setChecked(true);
				rb1.setEnabled(true);
			}
		}
		else
		{
			RadioButton rb = (RadioButton)findViewById(R.id.profile_gender_male);
			rb.setChecked(false);
			rb.setEnabled(true);
	
			RadioButton rb1 = (RadioButton)findViewById(R.id.profile_gender_female);
			rb1.setChecked(true);
			rb1.setEnabled(true);
		}

		LoadAvatar.setEnabled(true);
	}
}
