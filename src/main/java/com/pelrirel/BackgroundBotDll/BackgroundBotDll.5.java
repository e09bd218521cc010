package com.pelrirel.BackgroundBotDll;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Matrix;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.Spinner;
import android.widget.TextView;
import com.admob.android.ads.AdView;
import java.net.Socket;

public class BackgroundBotDll extends Activity implements AdView.AdListener
{
	public static BackgroundBotDll cApp;
	public final int BLUE;
	public boolean ignoreClicks;
	public int uploadCategory;
	public String uploadName;
	public String uploadDesc;
	public View main;
	public View profileView;
	public View uploadPhotoView;
	public ImageViewExt avatarEditImgView;
	public ImageView uploadImgView;
	public Button mmg_backgrounds;
	public Button profile;
	public Button community_backgrounds;
	public TextView profileError1;
	public TextView profileError2;
	public TextView uploadError1;
	public TextView uploadError2;
	public int state;
	public Bitmap qicon;
	public Bitmap bqicon;
	public Bitmap imgPrev;
	public int avatarEditImgRotate;
	public ViewHolder iconTmpHolder;
	public byte[] iconTmpBitmap;
	public boolean iconTmpBusy;
	public ViewHolder thumbTmpHolder;
	public byte[] thumbTmpBitmap;
	public boolean thumbTmpBusy;
	public ViewHolder job1TmpHolder;
	public byte[] job1TmpBitmap;
	public boolean job1TmpBusy;
	public ViewHolder avatarTmpHolder;
	public byte[] avatarTmpBitmap;
	public boolean avatarTmpBusy;
	public ViewHolder job6TmpHolder;
	public byte[] job6TmpBitmap;
	public boolean job6TmpBusy;
	public DialogHolder prompt;
	public Socket s;
	public byte[] largeAvatarPictureCache;
	public byte[] largeUploadPictureCache;
	public String largeUploadPictureCacheUri;
	public String profileEmailAddressTmp;
	public String profileUsernameTmp;
	public String profileGenderTmp;
	public String profileLocationTmp;
	public String profileAvatarIdTmp;
	public String profileDescriptionTmp;

	/**
	 * Returns the upload form to its empty state and drops the cached picture, so a later
	 * validation fails with the image error until a new picture is chosen.
	 */
	public void ResetUploadForm()
	{
		{
			TextView t = (TextView)findViewById(R.id.upload_image_name_text);
			t.setText("");
		}

		{
			TextView t = (TextView)findViewById(R.id.upload_image_desc_text);
			t.setText("");
		}

		{
			CheckBox cb = (CheckBox)findViewById(R.id.upload_image_followers_cbox);
			cb.setChecked(false);
		}
		
		{					
			Spinner sp = (Spinner)findViewById(R.id.upload_image_category);
			sp.setSelection(0);
		}

		// imgPrev is shown as the placeholder in place of the old preview.
		uploadImgView.setImageBitmap(imgPrev);	
		uploadImgView.refreshDrawableState();		
		
		largeUploadPictureCache = null;
		largeUploadPictureCacheUri = null;
	}
	
	/**
	 * Checks fields in a fixed order: name, description, category, image. Only the first failure
	 * is shown, in both error labels, and the view scrolls to the top so that label is visible.
	 */
	public void ValidateUploadForm()
	{
		// String comparison here uses != on identity, not content, so an empty username built at
		// runtime still passes; only the null check is reliable, and it runs after the identity
		// test.
		if(cApp.LiteVersion == false && cApp.profileAccountId != -1 && cApp.profileStatusId != -1
			 && cApp.profileUsername != ""  && cApp.profileUsername != null)
		{
		    /* Retrieve and temporarily store the user's form data */
		    StoreUploadFormToTmp();
		    
		    if(uploadName == null || uploadName.equals("") == true)
		    {
		    	uploadError1.setText(R.string.upload_name_error);
		    	uploadError1.setTextColor(Color.RED);
		    	uploadError1.requestFocus();
		    	
		    	uploadError2.setText(R.string.upload_name_error);
		    	uploadError2.setTextColor(Color.RED);
		    	uploadError2.requestFocus();
		    	
		    	uploadPhotoView.scrollTo(0, 0);
		    }
		    else if(uploadDesc == null || uploadDesc.equals("") == true)
		    {
		    	uploadError1.setText(R.string.upload_desc_error);
		    	uploadError1.setTextColor(Color.RED);
		    	uploadError1.requestFocus();
		    	
		    	uploadError2.setText(R.string.upload_desc_error);
		    	uploadError2.setTextColor(Color.RED);
		    	uploadError2.requestFocus();
		    	
		    	uploadPhotoView.scrollTo(0, 0);
		    }
		    else if(uploadCategory == 0)
		    {
		    	uploadError1.setText(R.string.upload_category_error);
		    	uploadError1.setTextColor(Color.RED);
		    	uploadError1.requestFocus();
		    	
		    	uploadError2.setText(R.string.upload_category_error);
		    	uploadError2.setTextColor(Color.RED);
		    	uploadError2.requestFocus();

		    	uploadPhotoView.scrollTo(0, 0);
		    }
		    else if(largeUploadPictureCache == null)
		    {
		    	uploadError1.setText(R.string.upload_image_error);
		    	uploadError1.setTextColor(Color.RED);
		    	uploadError1.requestFocus();
		    	
		    	uploadError2.setText(R.string.upload_image_error);
		    	uploadError2.setTextColor(Color.RED);
		    	uploadError2.requestFocus();

		    	uploadPhotoView.scrollTo(0, 0);
		    }
		    else
		    {
		    	// Repeats the outer account check, so within this branch the upload job 22 always
		    	// starts and the lite branch below never runs here.
		    	if(cApp.LiteVersion == false && cApp.profileAccountId != -1
		    		&& cApp.profileStatusId != -1 && cApp.profileUsername != "" 
		    		&& cApp.profileUsername != null)
		    	{
			    	WorkerThread wt = new WorkerThread();
			        wt.job = 22;
			        wt.start();
		    	}
		    	else if(cApp.LiteVersion == true)// anon/lite version
		    	{
		    		SwitchState(51);
		    	}
		    }
		}
		else if(cApp.LiteVersion == true)// anon/lite version
		{
			SwitchState(51);
		}
	}
	
	/**
	 * Same first-failure-wins pattern as the upload form, in the order email, username, gender,
	 * location, avatar, description.
	 */
	public void ValidateProfileForm()
	{
		/* Retrieve the user's form data */
		StoreProfileFormToTmp();
	    
	    if(profileEmailAddressTmp == null || profileEmailAddressTmp.equals("") == true)
	    {
	    	profileError1.setText(R.string.email_error);
	    	profileError1.setTextColor(Color.RED);
	    	profileError1.requestFocus();
	    	
	    	profileError2.setText(R.string.email_error);
	    	profileError2.setTextColor(Color.RED);
	    	profileError2.requestFocus();

	    	profileView.scrollTo(0, 0);
	    }
	    else if(profileUsernameTmp == null || profileUsernameTmp.equals("") == true)
	    {
	    	profileError1.setText(R.string.username_error);
	    	profileError1.requestFocus();
	    	profileError1.setTextColor(Color.RED);
	    	
	    	profileError2.setText(R.string.username_error);
	    	profileError2.requestFocus();
	    	profileError2.setTextColor(Color.RED);

	    	profileView.scrollTo(0, 0);
	    }
	    else if(profileGenderTmp == null || profileGenderTmp.equals("") == true)
	    {
	    	profileError1.setText(R.string.gender_error);
	    	profileError1.requestFocus();
	    	profileError1.setTextColor(Color.RED);
	    	
	    	profileError2.setText(R.string.gender_error);
	    	profileError2.requestFocus();
	    	profileError2.setTextColor(Color.RED);

	    	profileView.scrollTo(0, 0);
	    }
	    else if(profileLocationTmp == null || profileLocationTmp.equals("") == true)
	    {
	    	profileError1.setText(R.string.location_error);
	    	profileError1.requestFocus();
	    	profileError1.setTextColor(Color.RED);
	    	
	    	profileError2.setText(R.string.location_error);
	    	profileError2.requestFocus();
	    	profileError2.setTextColor(Color.RED);

	    	profileView.scrollTo(0, 0);
	    }
	    else if(profileAvatarIdTmp == null || profileAvatarIdTmp.equals("") == true)
	    {
	    	profileError1.setText(R.string.avatar_error);
	    	profileError1.requestFocus();
	    	profileError1.setTextColor(Color.RED);
	    	
	    	profileError2.setText(R.string.avatar_error);
	    	profileError2.requestFocus();
	    	profileError2.setTextColor(Color.RED);

	    	profileView.scrollTo(0, 0);
	    }
	    else if(profileDescriptionTmp == null || profileDescriptionTmp.equals("") == true)
	    {
	    	profileError1.setText(R.string.description_error);
	    	profileError1.requestFocus();
	    	profileError1.setTextColor(Color.RED);
	    	
	    	profileError2.setText(R.string.description_error);
	    	profileError2.requestFocus();
	    	profileError2.setTextColor(Color.RED);

	    	profileView.scrollTo(0, 0);
	    }
	    else
    	{
	    	/* Clear errors */ 
	    	profileError1.setText(getString(R.string.none));
	    	profileError1.setTextColor(Color.LTGRAY);
	    	
	    	profileError2.setText(getString(R.string.none));
	    	profileError2.setTextColor(Color.LTGRAY);
			
			WorkerThread wt = new WorkerThread();
	        wt.job = 17;
	        wt.start();
			
			SwitchState(74);
	    }
	}
	
	/**
	 * Highlights in BLUE the one tab that owns the current state and turns the other two black; a
	 * state not listed leaves the colors as they were.
	 */
	public void UpdateButtonBackgrounds()
	{
		if(main != null)
		{
			// Focus is moved to the main view first so the chosen tab's requestFocusFromTouch
			// below takes effect from a known starting point.
			main.requestFocus();
			main.requestFocusFromTouch();
		}
		
		switch(state)
		{
		case 0:
		case 1:
		case 2:
		case 3:
		case 5:
		case 65:
		case 66:
			mmg_backgrounds.setTextColor(BLUE);
			mmg_backgrounds.setTextSize(12);
			mmg_backgrounds.requestFocusFromTouch();
			
			profile.setTextColor(Color.BLACK);
			profile.setTextSize(12);
			
			community_backgrounds.setTextColor(Color.BLACK);
			community_backgrounds.setTextSize(12);
			break;
			
		case 6:
		case 7:
		case 8:
		case 9:
		case 10:
		case 70:
		case 71:
			mmg_backgrounds.setTextColor(Color.BLACK);
			mmg_backgrounds.setTextSize(12);
			
			profile.setTextColor(BLUE);
			profile.setTextSize(12);
			profile.requestFocusFromTouch();
			
			community_backgrounds.setTextColor(Color.BLACK);
			community_backgrounds.setTextSize(12);
			break;
			
		case 11:
		case 12:
		case 13:
		case 14:
		case 15:
		case 16:
		case 17:
		case 52:
		case 53:
		case 54:
		case 55:
		case 67:
		case 68:
			mmg_backgrounds.setTextColor(Color.BLACK);
			mmg_backgrounds.setTextSize(12);
			
			profile.setTextColor(Color.BLACK);
			profile.setTextSize(12);
			
			community_backgrounds.setTextColor(BLUE);
			community_backgrounds.setTextSize(12);
			community_backgrounds.requestFocusFromTouch();
			break;
		}
	}
	
	/**
	 * Uses the platform default charset, as does StringFromBytes, so the pair round-trips only on
	 * the same device's default encoding.
	 */
	public byte[] BytesFromString(String s)
	{
		return s.getBytes();
	}
	
	public String StringFromBytes(byte[] s)
	{
		return new String(s);
	}
	
	public void SetIgnoreClicks(boolean b)
	{
		ignoreClicks = b;
	}
	
	/**
	 * Called with a type code naming which temporary slot to show: 0 icon, 1 job1, 2 job6, 3
	 * thumb, 4 avatar, 5 chosen profile avatar, 6 avatar editor, 61 rotate the avatar editor, 7
	 * upload preview. Synchronized so that a slot's holder, bytes and busy flag are read and
	 * cleared together.
	 */
	public synchronized void SetThumbImage(int type)
	{
		Bitmap t = null;
		
		switch(type)
		{
		case 0:
			if(iconTmpHolder != null && iconTmpBitmap != null)
			{
				t = BitmapFactory.decodeByteArray(iconTmpBitmap, 0, iconTmpBitmap.length);
				if(iconTmpHolder.thumb != null)
				{
					iconTmpHolder.thumb.setImageBitmap(t);
					iconTmpHolder.thumb.refreshDrawableState();
				}
				iconTmpHolder.bmp = t;
				// Clearing the busy flag only after the holder gets its bitmap frees the slot for
				// the next request; if the holder or bytes are null the flag stays set.
				iconTmpBusy = false;
			}
			break;
			
		case 1:
			if(job1TmpHolder != null && job1TmpBitmap != null)
			{
				t = BitmapFactory.decodeByteArray(job1TmpBitmap, 0, job1TmpBitmap.length);
				if(job1TmpHolder.thumb != null)
				{
					job1TmpHolder.thumb.setImageBitmap(t);
					job1TmpHolder.thumb.refreshDrawableState();
				}
				job1TmpHolder.bmp = t;
				job1TmpBusy = false;
			}
			break;
			
		case 2:
			if(job6TmpHolder != null && job6TmpBitmap != null)
			{
				t = BitmapFactory.decodeByteArray(job6TmpBitmap, 0,job6TmpBitmap.length);
				if(job6TmpHolder.thumb != null)
				{
					job6TmpHolder.thumb.setImageBitmap(t);
					job6TmpHolder.thumb.refreshDrawableState();
				}
				job6TmpHolder.bmp = t;
				job6TmpBusy = false;
			}
			break;
			
		case 3:
			if(thumbTmpHolder != null && thumbTmpBitmap != null)
			{
				if(thumbTmpBitmap != null)
				{
					t = BitmapFactory.decodeByteArray(thumbTmpBitmap, 0, thumbTmpBitmap.length);
				}
				else
				{
					t = qicon;
				}
				
				if(thumbTmpHolder.thumb == null)
				{
					// When the holder has no image view of its own, the bitmap goes to the prompt
					// dialog's icon instead.
					thumbTmpHolder.thumb = prompt.icon;
				}
				
				thumbTmpHolder.thumb.setImageBitmap(t);
				thumbTmpHolder.thumb.refreshDrawableState();

				thumbTmpHolder.bmp = t;
				thumbTmpBusy = false;
			}
			break;
			
		case 4:
			if(avatarTmpHolder != null && avatarTmpBitmap != null)
			{
				if(avatarTmpBitmap != null)
				{
					t = BitmapFactory.decodeByteArray(avatarTmpBitmap, 0, avatarTmpBitmap.length);
				}
				else
				{
					t = qicon;
				}
				
				if(avatarTmpHolder.thumb == null)
				{
					avatarTmpHolder.thumb = prompt.icon;
				}
				
				avatarTmpHolder.thumb.setImageBitmap(t);
				avatarTmpHolder.thumb.refreshDrawableState();

				avatarTmpHolder.bmp = t;
				avatarTmpBusy = false;
			}
			break;
			
		case 5:
			/* View the selected avatar after the user has made their choice */
			if(avatarTmpBitmap != null)
			{
				if(avatarTmpBitmap != null)
				{
					t = BitmapFactory.decodeByteArray(avatarTmpBitmap, 0, avatarTmpBitmap.length);
				}
				else
				{
					t = bqicon;
				}
				
				ImageView iconView = (ImageView) findViewById(R.id.profile_avatar_view);
				iconView.setImageBitmap(t);
				avatarTmpBusy = false;
			}
			break;
			
		case 6:
			if(largeAvatarPictureCache != null)
			{
				BitmapFactory.Options opt = new BitmapFactory.Options();
				// Payloads under 360000 bytes decode at full size (an inSampleSize of 0 acts as
				// 1); larger ones decode at a quarter of the width and height, so about one
				// sixteenth of the pixels, to limit memory.
				if(largeAvatarPictureCache.length < 360000)
					opt.inSampleSize = 0;
				else
					opt.inSampleSize = 4;
				
				t = BitmapFactory.decodeByteArray(largeAvatarPictureCache, 0, largeAvatarPictureCache.length, opt);
				t.getWidth();
				t.getHeight();
				
				avatarEditImgView.setImageBitmap(t);
                avatarEditImgView.init();
                
                avatarEditImgView.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
                avatarEditImgView.setAdjustViewBounds(true);
                avatarEditImgView.invalidate();
                
                // A freshly shown avatar starts unrotated, so the next press of rotate (case 61)
                // yields 90 degrees.
                avatarEditImgRotate = 0;
                
				// Case 6 clears the job1 busy flag, not the avatar flag, so the two stay linked to
				// the same request slot.
				job1TmpBusy = false;
			}
			break;
			
		case 61:
			if(largeAvatarPictureCache != null)
			{
				BitmapFactory.Options opt = new BitmapFactory.Options();
				// Uses the same 360000-byte threshold as case 6 so the rotated image keeps the
				// scale of the unrotated one.
				if(largeAvatarPictureCache.length < 360000)
					opt.inSampleSize = 0;
				else
					opt.inSampleSize = 4;
				
				t = BitmapFactory.decodeByteArray(largeAvatarPictureCache, 0, largeAvatarPictureCache.length, opt);
				
				// The rotation decodes again from the cached bytes each time rather than rotating
				// the bitmap on screen, so turns never stack up; the angle alone carries the
				// state.
				int w = t.getWidth();
				int h = t.getHeight();
				
				//Creates a matrix for the rotation
				Matrix mat = new Matrix();

				//Advance the rotation by a quarter turn
				avatarEditImgRotate += 90;
				// Keeps the angle in the range 0, 90, 180, 270: after 270 the next quarter turn
				// wraps to 0 instead of reaching 360.
				if (avatarEditImgRotate == 360) avatarEditImgRotate = 0;

				//Sets the rotation to the matrix
				mat.postRotate(avatarEditImgRotate);

				// Rotate the Bitmap
				Bitmap rotated = Bitmap.createBitmap(t, 0, 0, w, h, mat, true);
				t = rotated;
				
				avatarEditImgView.setImageBitmap(t);
                avatarEditImgView.init();
                
                avatarEditImgView.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
                avatarEditImgView.setAdjustViewBounds(true);
                avatarEditImgView.invalidate();
			}
			break;
			
		case 7:
			/* View the selected upload image prior to uploading to the server */
			if(largeUploadPictureCache != null)
			{
				if(largeUploadPictureCache != null)
				{
					t = BitmapFactory.decodeByteArray(largeUploadPictureCache, 0, largeUploadPictureCache.length);
				}
				else
				{
					t = imgPrev;
				}
				
				uploadImgView.setImageBitmap(t);
				uploadImgView.setScaleType(ImageView.ScaleType.FIT_CENTER);
				uploadImgView.invalidate();
				// Case 7 clears the job6 busy flag.
				job6TmpBusy = false;
			}
			break;
		}
	}
}
