package com.pelrirel.BackgroundBotDll;

import android.app.Activity;
import android.content.Context;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.os.Handler;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RadioButton;
import android.widget.Spinner;
import android.widget.TextView;
import com.admob.android.ads.AdView;

import java.io.InputStream;
import java.io.OutputStream;
import java.net.Socket;
import java.util.Hashtable;

public class BackgroundBotDll extends Activity implements  AdView.AdListener
				{
	public String stringTmp;
	
	public ProgressBar progress;
	public TextView status;
	
	public Button LoadAvatar;
	public Button submit;
	public Button update;
	public Button delete;
	public Button LoadImage;
	public Button ImageSubmit;
	
	public String avatar;
	public String background;
	
	public View tmpView;
	
	public String commBackgroundsPath;
	
	public DialogHolder clear;
	
	public TextView profileError1;
	public TextView profileError2;
	
	public int lastUserDataState;
	
	public View profileView;
	public View userDataView;
	
	public ViewHolder avatarTmpHolder;
	
	public int rootState;
	
	public CategoriesWrapper mmgCategories;
	public CategoriesWrapper commCategories;
	public CategoriesWrapper commCategoriesAll;
	public CategoriesWrapper avatars;
	
	public TextView path;
	
	public boolean sd_card_on;
			
	public CheckBox cCb1;
	public CheckBox cCb2;
	public CheckBox cCb3;
	
	public Handler listViewHandler;
	
	public Hashtable<Object,Object> globalCache;
	
	public Hashtable<Object,Object> commBackgrounds;
	public Hashtable<Object,Object> mmgBackgrounds;
	
	public byte[] outBuffer;
	
	public Socket s;
	public OutputStream os;
	public InputStream is;
				
	public int state;
	
	public static BackgroundBotDll cApp;
	
	public Context context;
		
	/**
	 * Maps a numeric status code onto the progress bar, status text and path label. Codes 231 and
	 * 232 are separate cases, not follow-ons of 23. Unknown codes do nothing. These calls touch
	 * views, so the method is posted to listViewHandler rather than called from worker threads.
	 */
	public synchronized void SetStatus(int s) {
		switch(s) {
		//finishing
		case 4:
			if(progress != null) progress.setVisibility(View.VISIBLE);
			if(status != null) {
				status.setText(R.string.finishing);
				status.setVisibility(View.VISIBLE);
			}
			break;
			
		case -1:
			if(progress != null) progress.setVisibility(View.INVISIBLE);
			if(status != null) {
				status.setVisibility(View.INVISIBLE);
			}
			break;
		case -2:
			if(path != null) {
				path.setVisibility(View.VISIBLE);
			}
			break;
		//connecting
		case 0:
			if(progress != null) progress.setVisibility(View.VISIBLE);
			if(status != null) {
				status.setText(R.string.connecting);
				status.setVisibility(View.VISIBLE);
			}
			break;
		//loading categories
		case 1:
			if(progress != null) progress.setVisibility(View.VISIBLE);
			if(status != null) {
				status.setText(R.string.loading_categories);
				status.setVisibility(View.VISIBLE);
			}
			break;
		case 2:
			if(path != null) {
				path.setVisibility(View.VISIBLE);
			}
			break;
		//loading background list
		case 3:
			if(progress != null) progress.setVisibility(View.VISIBLE);
			if(status != null) {
				status.setText(R.string.loading_background_list);
				status.setVisibility(View.VISIBLE);
			}
			break;
		case 5:
			if(path != null) {
				path.setText(R.string.mmg_categories);
				path.setVisibility(View.VISIBLE);
			}
			break;
		//loading profile data
		case 6:
			if(path != null) {
				path.setText(R.string.personal_profile);
				path.setVisibility(View.VISIBLE);
			}
			
			if(progress != null) progress.setVisibility(View.VISIBLE);
			if(status != null) {
				status.setText(R.string.loading_profile_data);
				status.setVisibility(View.VISIBLE);
			}
			break;
		//loading avatar list
		case 7:
			if(progress != null) progress.setVisibility(View.VISIBLE);
			if(status != null) {
				status.setText(R.string.loading_avatar_list);
				status.setVisibility(View.VISIBLE);
			}
			break;
		//loading avatar
		case 8:
			if(progress != null) progress.setVisibility(View.VISIBLE);
			if(status != null) {
				status.setText(getString(R.string.loading) + avatar + getString(R.string.ellipses));
				status.setVisibility(View.VISIBLE);
			}
			break;
		//loading profile avatar
		case 9:
			// Unlike the progress and status cases, this and codes 11, 14 and 16 to 20 use their
			// views without null checks, so the layout holding them must already be shown.
			tmpView = (View) findViewById(R.id.profile_avatar_view);
			tmpView.setVisibility(View.GONE);
			tmpView = (View) findViewById(R.id.profile_avatar_prog);
			tmpView.setVisibility(View.VISIBLE);
			break;
		//loading background
		case 10:
			if(progress != null) progress.setVisibility(View.VISIBLE);
			if(status != null) {
				status.setText(getString(R.string.loading) + background + getString(R.string.ellipses));
				status.setVisibility(View.VISIBLE);
			}
			break;
		//clearing cache
		case 12:
			if(progress != null) progress.setVisibility(View.VISIBLE);
			if(status != null) {
				status.setText(R.string.clearing_cache);
				status.setVisibility(View.VISIBLE);
			}
			break;
		//loading picture
		case 13:
			if(progress != null) progress.setVisibility(View.VISIBLE);
			if(status != null) {
				status.setText(R.string.loading_picture);
				status.setVisibility(View.VISIBLE);
			}
			break;
			
		//finished loading profile data
		case 14:
			tmpView = (View) findViewById(R.id.profile_avatar_view);
			tmpView.setVisibility(View.VISIBLE);
			tmpView = (View) findViewById(R.id.profile_avatar_prog);
			tmpView.setVisibility(View.GONE);
				
			if(progress != null) progress.setVisibility(View.INVISIBLE);
			if(status != null) {
				status.setVisibility(View.INVISIBLE);
			}
			
			// Runs after the avatar spinner is hidden, so the form is filled in with its controls
			// visible.
			UpdateProfileForm();
			break;
			
		//sending profile data
		case 15:
			if(progress != null) progress.setVisibility(View.VISIBLE);
			if(status != null) {
				status.setText(R.string.sending_profile_data);
				status.setVisibility(View.VISIBLE);
			}
			break;
			
		//loading image submission form
		case 16:
			if(progress != null) progress.setVisibility(View.VISIBLE);
			if(status != null) {
				status.setText(R.string.loading_upload_form);
				status.setVisibility(View.VISIBLE);
			}
			
			ImageSubmit.setEnabled(false);
			LoadImage.setEnabled(false);
			((Spinner) findViewById(R.id.upload_image_category)).setEnabled(false);
			((TextView) findViewById(R.id.upload_image_desc_text)).setEnabled(false);
			((TextView) findViewById(R.id.upload_image_followers_cbox)).setEnabled(false);
			((TextView) findViewById(R.id.upload_image_name_text)).setEnabled(false);
			((CheckBox) findViewById(R.id.upload_image_followers_cbox)).setEnabled(false);
			
			// Sets the breadcrumb text only. It is shown later, not here.
			commBackgroundsPath = getString(R.string.comm_categories) + " >> " + getString(R.string.upload_image_form);
			
			break;
			
		//finished image submission form
		case 17:
				ImageSubmit.setEnabled(true);
				LoadImage.setEnabled(true);
				((Spinner) findViewById(R.id.upload_image_category)).setEnabled(true);
				((TextView) findViewById(R.id.upload_image_desc_text)).setEnabled(true);
				((TextView) findViewById(R.id.upload_image_followers_cbox)).setEnabled(true);
				((TextView) findViewById(R.id.upload_image_name_text)).setEnabled(true);
				((CheckBox) findViewById(R.id.upload_image_followers_cbox)).setEnabled(true);
				
			break;
		
			
		//loading profile form
		case 11:
			tmpView = (View) findViewById(R.id.profile_avatar_view);
			tmpView.setVisibility(View.VISIBLE);
			tmpView = (View) findViewById(R.id.profile_avatar_prog);
			tmpView.setVisibility(View.GONE);
			
			if(progress != null) progress.setVisibility(View.VISIBLE);
			if(status != null) {
				status.setText(R.string.loading_profile_data);
				status.setVisibility(View.VISIBLE);
			}
			
			submit.setEnabled(false);
			update.setEnabled(false);
			delete.setEnabled(false);
			((TextView) findViewById(R.id.profile_desc_text)).setEnabled(false);
			((TextView) findViewById(R.id.profile_email_text)).setEnabled(false);
			((TextView) findViewById(R.id.profile_username_text)).setEnabled(false);
			((TextView) findViewById(R.id.profile_local_text)).setEnabled(false);
			((RadioButton) findViewById(R.id.profile_gender_male)).setEnabled(false);
			((RadioButton) findViewById(R.id.profile_gender_female)).setEnabled(false);
			
			LoadAvatar.setEnabled(false);
			
			break;
		//sending upload data
		case 18:
			if(progress != null) progress.setVisibility(View.VISIBLE);
			if(status != null) {
				status.setText(R.string.sending_upload_data);
				status.setVisibility(View.VISIBLE);
			}
			
			ImageSubmit.setEnabled(false);
			LoadImage.setEnabled(false);
			((Spinner) findViewById(R.id.upload_image_category)).setEnabled(false);
			((TextView) findViewById(R.id.upload_image_desc_text)).setEnabled(false);
			((TextView) findViewById(R.id.upload_image_followers_cbox)).setEnabled(false);
			((TextView) findViewById(R.id.upload_image_name_text)).setEnabled(false);
			((CheckBox) findViewById(R.id.upload_image_followers_cbox)).setEnabled(false);
			
			break;
		//upload success
		case 19:
			TextView tv = (TextView) findViewById(R.id.upload_image_notice_message);
			tv.setText(R.string.upload_success);
			tv.setTextColor(Color.RED);
			tv.requestFocus();
				
			break;
			
		//username validation error
		case 20:
			profileError1.setText(R.string.account_username_error);
			profileError1.requestFocus();
			profileError1.setTextColor(Color.RED);
			
			profileError2.setText(R.string.account_username_error);
			profileError2.requestFocus();
			profileError2.setTextColor(Color.RED);
			
			profileView.scrollTo(0, 0);
			
			break;
			
		//loading news and feedback list
		case 21:
			if(progress != null) progress.setVisibility(View.VISIBLE);
			if(status != null) {
				status.setText(R.string.loading_news_and_feedback_list);
				status.setVisibility(View.VISIBLE);
			}
			break;
			
		//loading recents list
		case 22:
			if(progress != null) progress.setVisibility(View.VISIBLE);
			if(status != null) {
				status.setText(R.string.loading_recent_feedback_list);
				status.setVisibility(View.VISIBLE);
			}
			break;
			
		//loading users you're following list
		case 23:
			if(progress != null) progress.setVisibility(View.VISIBLE);
			if(status != null) {
				status.setText(R.string.loading_users_your_following_list);
				status.setVisibility(View.VISIBLE);
			}
			break;
			
		//loading users following you list
		case 231:
			if(progress != null) progress.setVisibility(View.VISIBLE);
			if(status != null) {
				status.setText(R.string.loading_users_following_you_list);
				status.setVisibility(View.VISIBLE);
			}
			break;
			
		//loading messaging list
		case 26:
			if(progress != null) progress.setVisibility(View.VISIBLE);
			if(status != null) {
				status.setText(R.string.loading_messaging_list);
				status.setVisibility(View.VISIBLE);
			}
			break;
			
		//loading recent messages list
		case 232:
			if(progress != null) progress.setVisibility(View.VISIBLE);
			if(status != null) {
				status.setText(R.string.loading_recent_messages_list);
				status.setVisibility(View.VISIBLE);
			}
			break;
			
		
		//loading user profile data
		case 24:
			if(progress != null) progress.setVisibility(View.VISIBLE);
			if(status != null) {
				status.setText(R.string.loading_profile_data);
				status.setVisibility(View.VISIBLE);
			}
			break;
			
		//finished loading user data
		case 25:
			// stringTmp must hold at least four comma-separated fields: username, gender, location
			// and description. Fewer fields throw ArrayIndexOutOfBoundsException. A comma inside a
			// field shifts every field after it.
			String[] tokens = stringTmp.split(",");
			
			TextView usernameTv = (TextView) (userDataView).findViewById(R.id.user_data_username_text);
			usernameTv.setText(tokens[0]);
			
			// Gender is compared to the localized "female" string without regard to case. Any
			// other value, including an empty one, checks male.
			if(tokens[1].toLowerCase().equals(getString(R.string.female).toLowerCase())) {
				((RadioButton) (userDataView).findViewById(R.id.user_data_gender_female)).setChecked(true);
				((RadioButton) (userDataView).findViewById(R.id.user_data_gender_male)).setChecked(false);
			}
			else {
				((RadioButton) (userDataView).findViewById(R.id.user_data_gender_female)).setChecked(false);
				((RadioButton) (userDataView).findViewById(R.id.user_data_gender_male)).setChecked(true);
			}
			
			TextView locationTv = (TextView) userDataView.findViewById(R.id.user_data_local_text);
			locationTv.setText(tokens[2]);
			
			TextView descriptionTv = (TextView) userDataView.findViewById(R.id.user_data_desc_text);
			descriptionTv.setText(tokens[3]);
			
			ImageView img = (ImageView) userDataView.findViewById(R.id.user_data_avatar_view);
			img.setImageBitmap(avatarTmpHolder.bmp);
			
			break;
			
		//marking the selected message as read
		case 27:	
			// currentSelectedObject must be a ViewHolder with thumb, version and extra views set,
			// or the cast or the first use throws.
			ViewHolder blah2 = (ViewHolder) cApp.currentSelectedObject;
			
			// countStr is set to "1" before the branch below, so its check for "0" is never true
			// here and a received message always shows the left icon.
			blah2.countStr = "1";
			
			// A message whose user_id equals the signed-in account id is treated as sent, and all
			// others as received. An extraStr of "-1" means there is no date and shows the n/a
			// text.
			if(blah2.user_id.equals(Integer.toString(cApp.profileAccountId))) {
				blah2.thumb.setImageBitmap(BitmapFactory.decodeResource(cApp.getResources(), R.drawable.right));
				blah2.version.setText("");
				
				blah2.ratingStr = "sent";
				
				if(blah2.extraStr.equals("-1")) {
					blah2.extra.setText(cApp.getString(R.string.message_sent_on) + getString(R.string.na));
				}
				else {
					blah2.extra.setText(cApp.getString(R.string.message_sent_on) + " " + blah2.extraStr);
				}
			}
			else {
				if(blah2.countStr.equals("0")) {
					blah2.thumb.setImageBitmap(BitmapFactory.decodeResource(cApp.getResources(), R.drawable.note));
					blah2.version.setText(R.string.unread);
					blah2.version.setVisibility(View.VISIBLE);
				}
				else {
					blah2.thumb.setImageBitmap(BitmapFactory.decodeResource(cApp.getResources(), R.drawable.left));
					blah2.version.setText("");
				}
				
				blah2.ratingStr = "received";
				
				if(blah2 != null && blah2.extraStr != null && blah2.extra != null) {
					if(blah2.extraStr.equals("-1")) {
						blah2.extra.setText(cApp.getString(R.string.message_received_on) + getString(R.string.na));
					}
					else {
						blah2.extra.setText(cApp.getString(R.string.message_received_on) + " " + blah2.extraStr);
					}
				}
			}
			
			blah2.thumb.refreshDrawableState();
			
			break;
		
		default:
			break;
		}
	}
	
	/**
	 * Runs on a worker thread, so every status and view update is posted to listViewHandler. Both
	 * posts at the end go in order: the status is hidden first, then the view goes back to
	 * rootState. They run even if clearing throws, because the exception is only printed.
	 */
	public void ProcessCacheClearRequest() {
		cApp.listViewHandler.post(new Runnable() {
			  public void run() {
				  cApp.SetStatus(12);
			  }
		    });
		
		try {
			if(cCb1.isChecked()) {
				if(sd_card_on == true) {
					// Local files are only removed when the sd_card_on flag is set. The in-memory
					// cache is cleared either way.
					String[] listing = context.fileList();
					for(int i = 0; i < listing.length; i++) {
						context.deleteFile(listing[i]);
					}
				}
				
				if(globalCache != null) {
					globalCache.clear();
				}
			}
			
			if(cCb2.isChecked()) {
				if(mmgCategories != null) {
					// A load of zero marks each category list as not loaded, so it is fetched
					// again when next shown.
					mmgCategories.load = 0l;
				}
				
				if(commCategories != null) {
					commCategories.load = 0l;
				}
				
				if(commCategoriesAll != null) {
					commCategoriesAll.load = 0l;
				}
				
				if(avatars != null) {
					avatars.load = 0l;
				}
				
				if(mmgBackgrounds != null) {
					mmgBackgrounds.clear();
				}
				
				if(commBackgrounds != null) {
					commBackgrounds.clear();
				}	
			}
			
			if(cCb3.isChecked()) {
				// The third checkbox resets stored preferences to their defaults.
				StoreDefaultPreferences();
			}
		}
		catch(Exception e) {
			e.printStackTrace();
		}
		
		cApp.listViewHandler.post(new Runnable() {
			  public void run() {
			  		cApp.SetStatus(-1);
			  }
		});

		
		cApp.listViewHandler.post(new Runnable() {
			  public void run() {
			  		SwitchState(rootState, true);
			  }
		});
	}

	/**
	 * Returns the same array unchanged, so EncodeMessage sends the payload bytes exactly as
	 * BytesFromString produced them.
	 */
	public synchronized byte[] EncodeData(byte[] data) throws Exception {
		return data;
	}
	
	/**
	 * When test is true, returns a new array holding only the first blahCounter bytes of data, for
	 * example data of length 4096 with blahCounter 120 gives a 120-byte copy. When test is false,
	 * data itself is returned. blahCounter must be between 0 and data.length, or arraycopy throws.
	 */
	public synchronized byte[] DecodeData(byte[] data, int blahCounter, boolean test) throws Exception {
		byte[] blah = null;
		
		if(test) {
			blah = new byte[blahCounter];
			
			System.arraycopy(data, 0, blah, 0, blahCounter);
		}
		else {
			return data;
		}
		
		return blah;
	}
	
	/**
	 * Builds a frame as the bytes of s1 followed by the bytes of s2. An empty s2 yields the s1
	 * bytes alone, so a two-character header gives a two-byte result. Any exception, including a
	 * null s2, is printed and null is returned.
	 */
	public synchronized byte[] EncodeMessage(String s1, String s2) {
		 try {
			 int xEncodeMessageTotal = s2.length();
	    		
	    	byte[] xTotalBytes = BytesFromString(s1);
	    	byte[] xMessageBytes = null;
	    	byte[] xBytes = null;
			
	    	if(xEncodeMessageTotal > 0) {
	    		xMessageBytes = BytesFromString(s2);
	    		
	    		xMessageBytes = EncodeData(xMessageBytes);
				
	    		xBytes = new byte[xTotalBytes.length + xMessageBytes.length];
				
	    		System.arraycopy(xTotalBytes, 0, xBytes, 0, xTotalBytes.length);
	    		System.arraycopy(xMessageBytes, 0, xBytes, xTotalBytes.length, xMessageBytes.length);
	    	}
	    	else {
	    		xBytes = new byte[xTotalBytes.length];
	    		System.arraycopy(xTotalBytes, 0, xBytes, 0, xTotalBytes.length);
	    	}
	    	
	    	return xBytes;
    	}
    	catch(Exception e) {
    		e.printStackTrace();
    	}
    	
    	return null;
	}
	
	/**
	 * Byte-array form of EncodeMessage: the s1 bytes come first, then s2 as given. Returns null if
	 * anything throws, including a null s2 whose length cannot be read.
	 */
	public synchronized byte[] EncodeMessage(String s1, byte[] s2) {
		 try {
			 int xEncodeMessageTotal = s2.length;
	    		
	    	byte[] xTotalBytes = BytesFromString(s1);
	    	byte[] xMessageBytes = null;
	    	byte[] xBytes = null;
			
	    	if(xEncodeMessageTotal > 0) {
	    		xMessageBytes = s2;
	    		
	    		xMessageBytes = EncodeData(xMessageBytes);
				
	    		xBytes = new byte[xTotalBytes.length + xMessageBytes.length];
				
	    		System.arraycopy(xTotalBytes, 0, xBytes, 0, xTotalBytes.length);
	    		System.arraycopy(xMessageBytes, 0, xBytes, xTotalBytes.length, xMessageBytes.length);
	    	}
	    	else {
	    		xBytes = new byte[xTotalBytes.length];
	    		System.arraycopy(xTotalBytes, 0, xBytes, 0, xTotalBytes.length);
	    	}
	    	
	    	return xBytes;
    	}
    	catch(Exception e) {
    		e.printStackTrace();
    	}
    	
    	return null;
	}
	
	/**
	 * Sends a closing message before closing the socket. Each step has its own try block so a
	 * failed write still lets the socket close. Afterwards s, os and is are null, and any later
	 * write needs a new connection.
	 */
	public synchronized void SafeClose() {
		try {
	 		 // If the message cannot be built, outBuffer is null and the write throws. That
	 		 // exception is swallowed, so the close still goes ahead.
	 		 outBuffer = EncodeMessage("8??", "");
	 		 os.write(outBuffer);
	 		 os.flush();
	 	 }
	 	 catch(Exception e) {}
		
		try{
			s.close();
		}
		catch(Exception e) {}
		
		try{
			s = null;
			os = null;
			is = null;
		}
		catch(Exception e) {
			e.printStackTrace();
		}
	}
	
	public void CloseApp() {
		this.finish();
	}
    
    /**
     * Makes a shallow copy: the view fields (name, version, rating, extra and so on) are shared
     * with old. Only thumb is set from cApp.prompt.icon instead of being copied from old.
     */
    public ViewHolder CopyViewHolder(ViewHolder old) {
    	ViewHolder holder = new ViewHolder();

    	holder.iconPath = old.iconPath;
		holder.id = old.id;
		holder.isBackground = old.isBackground;
		holder.isCategory = old.isCategory;
		holder.name = old.name;
		holder.nameStr = old.nameStr;
		holder.position = old.position;
		holder.row_id = old.row_id;
		holder.thumb = cApp.prompt.icon;
		holder.version = old.version;
		holder.versionStr = old.versionStr;
		holder.downloads = old.downloads;
		holder.downloadsStr = old.downloadsStr;
		holder.count = old.count;
		holder.rating = old.rating;
		holder.ratingStr = old.ratingStr;
		holder.extra = old.extra;
		holder.extraStr = old.extraStr;
		holder.username = old.username;
		holder.user_id = old.user_id;
		
    	
    	return holder;
    }
    
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
    	// The menu is built only while it is empty, so calling this again adds no duplicate items.
    	// Item ids 0 and 1 must match onOptionsItemSelected.
    	if(menu.size() == 0) {
				menu.add(0, 0, Menu.NONE, R.string.help).setIcon(R.drawable.help);
		    	menu.add(0, 1, Menu.NONE, R.string.clear).setIcon(R.drawable.clear);
    	}

    	return true;
    }
    
    @Override
	public boolean onOptionsItemSelected(MenuItem item) {
		boolean handled = false;

		switch(item.getItemId()) {
			case 0:
				// State 48 is the help screen and 49 the clear screen. BackupState takes both back
				// to rootState.
				SwitchState(48);
				handled = true;
				break;
			case 1:
				SwitchState(49);
				handled = true;
				break;
		}

		return handled;
	}
	
	
	/**
	 * Handles the back action: each state maps to its parent state, or the app closes for root
	 * states 0, 1, 6, 11, 12 and any state not listed. States 51 and 74 do nothing. States 54 and
	 * 55 return to whichever user-data state came before them.
	 */
	public void BackupState() {
		switch(state) {
			case 0:
			case 1:
				CloseApp();
				
				break;
			case 2:
			case 3:
			case 4:
			case 5:
			case 65:
			case 66:
				SwitchState(0);
				
				break;
			case 6:
				CloseApp();
				
				break;
			case 7:
			case 8:
			case 70:
			case 71:
				SwitchState(6);
				
				break;
			case 9:
				SwitchState(7);
				
				break;
			case 10:
				SwitchState(7);
				
				break;
			case 11:
			case 12:
				CloseApp();

				break;
			case 13:
			case 14:
			case 67:
			case 68:
				SwitchState(11);
				break;
			case 15:
			case 16:
			case 17:
				SwitchState(11);
				break;
			case 18:
			case 19:
			case 20:
			case 21:
			case 22:
			case 24:				
			case 25:
			case 26:
			case 28:
			case 29:
			case 31:
			case 32:
				SwitchState(cApp.rootState);
				break;
			case 36:
			case 37:
			case 38:
				SwitchState(cApp.rootState);
				break;
			case 40:
			case 41:
			case 42:
				SwitchState(cApp.rootState);
				break;
			case 43:
			case 44:
			case 45:
			case 46:
				SwitchState(cApp.rootState);
				break;
			case 48:
				SwitchState(cApp.rootState);
				break;
			case 49:
			case 50:
				SwitchState(cApp.rootState);
				break;
			case 51:
			case 74:
				break;
			case 52:
				SwitchState(15);
				break;
			case 53:
				SwitchState(16);
				break;
			case 54:
			case 55:
				SwitchState(lastUserDataState);
				break;
				
			default:
				CloseApp();
				
				break;
		}
	}	
	
	
	
	public void CloseAllDialogs() {
		DismissDialog(cApp.promptDialog);
		DismissDialog(cApp.clearDialog);
		DismissDialog(cApp.helpDialog);
		DismissDialog(cApp.messageDialog);
		DismissDialog(cApp.feedbackDialog);
	}
		
	/**
	 * Same as SwitchState(newState, false).
	 */
	public void SwitchState(int newState) {
		SwitchState(newState, false);
	}
	
	
} /* End class BackgroundBotDll */
