package com.pelrirel.BackgroundBotDll;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;
import com.admob.android.ads.AdView;
import java.util.Hashtable;

public class BackgroundBotDll extends Activity implements AdView.AdListener
{
    public static BackgroundBotDll cApp;

	// Paths
	public String mmgBackgroundsPath;
	public String commBackgroundsPath;

	public boolean ShowButtons;
	public boolean ShowAds;
	public boolean AdsAreVisible;

	// Categories
	public String mmgSelectedCategory;
	public String commSelectedCategory;

	// Help Dialog
	public int helpIndex;

	// Clear Dialog
	public boolean clearCb1;
	public boolean clearCb2;
	public boolean clearCb3;

	// Upload
	public int uploadCategory;
	public String uploadName;
	public String uploadDesc;
	public boolean uploadFollowOnly;

	// Other users
	public String currentCommUserId;


	public View profileView;
	public View avatarEditView;
	public View uploadPhotoView;
	public View userDataView;

	public ImageViewExt avatarEditImgView;
	public TextView path;
	public CheckBox cCb1;
	public CheckBox cCb2;
	public CheckBox cCb3;

	public LayoutInflater mInflater;

	public ListView globalListView;
	public CategoriesWrapper mmgCategories;
	public CategoriesWrapper commCategories;
	public CategoriesWrapper commCategoriesAll;
	public CategoriesWrapper avatars;
	public Hashtable<Object,Object> mmgBackgrounds;
	public Hashtable<Object,Object> commBackgrounds;
	public Hashtable<Object,Object> viewHolderCache;

	// state
	public int state;
	public int switchStateAfter;

	public int prevState;
	public int rootState;
	public int prevRootState;
	public int profileState;
	public int lastUserDataState;
	public int mmgCategoriesState;
	public int commCategoriesState;

	// Error Message Row
	public Bitmap picon;
	public MessageRow retry;

	public Context context;

	// Dialogs
	public Dialog promptDialog;
	public Dialog helpDialog;
	public Dialog clearDialog;
	public Dialog messageDialog;
	public Dialog feedbackDialog;

	public int height;

	public LinearLayout.LayoutParams llLp;
	public ViewGroup.LayoutParams vgLp;

    /**
     * Central screen switch. It records the previous state, then updates the per-area memories
     * (root, profile, user data, built-in categories, community categories) before building the
     * screen, so UpdateButtonBackgrounds and the screen set-up both see the new values. Numbers
     * not listed in the switch only update this bookkeeping, re-enable clicks and resize.
     */
    public void SetState(int s)
    {
    	prevState = state;
    	state = s;

    	// Screens that count as a root state
    	if(state == 68 || state == 67 || state == 13 || state == 11 || state == 55 || state == 54 || state == 53
				|| state == 52 || state == 17 || state == 15 || state == 16 || state == 71 || state == 70 || state == 10
				|| state == 6 || state == 7 || state == 2 || state == 0 || state == 3 || state == 66 || state == 4
				|| state == 65)
		{
			prevRootState = rootState;
			rootState = state;
		}

		// 52 and 53 share the user-data view; this keeps which of the two was last shown.
		if(state == 53 || state == 52)
			lastUserDataState = state;

    	// The last screen entered in the profile area.
    	if(state == 71 || state == 70 || state == 6 || state == 7 || state == 10)
			profileState = state;

    	// The last screen entered in the built-in category area.
    	if(state == 65 || state == 66 || state == 2 || state == 0 || state == 3 || state == 4)
    	{
    		mmgCategoriesState = state;
    	}

    	// The last screen entered in the community area.
    	if(state == 68 || state == 67 || state == 55 || state == 54 || state == 53 || state == 52 || state == 13
				|| state == 11 || state == 15 || state == 16 || state == 17)
    	{
    		commCategoriesState = state;
    	}

    	UpdateButtonBackgrounds();

    	switch(s)
    	{
    		case 0:
    		{
    			// The holder cache is created on first use and emptied on every list change, so
    			// holders from the old adapter are never reused by the new one.
    			if(viewHolderCache == null)
    				viewHolderCache = new Hashtable<Object,Object>();
    			else
    				viewHolderCache.clear();

    			globalListView.setAdapter(new MmgCategoryIconicAdapter(cApp, R.layout.main, mmgCategories.categories, mmgCategories.ids, mmgCategories.counts, mInflater));
    			globalListView.setOnItemSelectedListener(new ListViewItemSelectedHandler());
    			ResetGlobalListView();
    			UpdateMainViews(globalListView, View.VISIBLE);
    			globalListView.setOnKeyListener(new MmgCategoryKeyHandler());
    			globalListView.setOnItemClickListener(new MmgCategoryItemClickHandler());

    			path.setText(R.string.mmg_categories);
    			mmgSelectedCategory = null;
    			break;
    		}

    		case 1:
    		{
        		// The shared retry row is put back to its error text, icon and an enabled button
        		// each time an error screen is shown. Each part is checked for null because the
        		// row may not have been built yet.
        		if(retry != null && retry.view != null)
        		{
        			if(retry.message != null)
        				retry.message.setText(R.string.connection_error);
        			if(retry.thumb != null)
        				retry.thumb.setImageBitmap(picon);
    				if(retry.button != null)
    					retry.button.setEnabled(true);
        		}

    			// Error screen: only the message row is listed, and the item key and click
    			// handlers from the last list are kept.
    			globalListView.setAdapter(new MessageIconicAdapter(cApp, R.layout.main, mInflater));
    			globalListView.setOnItemSelectedListener(new ListViewItemSelectedHandler());
    			ResetGlobalListView();
    			UpdateMainViews(globalListView, View.VISIBLE);

    			path.setText(R.string.mmg_categories);
    			mmgSelectedCategory = null;
    			break;
    		}

    		case 2:
    		case 66:
    		{
        		if(viewHolderCache == null)
        			viewHolderCache = new Hashtable<Object,Object>();
        		else
        			viewHolderCache.clear();

        		// The background list for the chosen category may not be loaded yet. When the
        		// lookup returns null the old adapter stays, but the list is still reset and the
        		// handlers are still swapped.
        		BackgroundsWrapper bw = (BackgroundsWrapper)mmgBackgrounds.get(mmgSelectedCategory);

           		if(bw != null)
        		{
        			viewHolderCache.clear();

	    			globalListView.setAdapter(new MmgBackgroundIconicAdapter(cApp, R.layout.main, bw.backgrounds, bw.ids, bw.versions, bw.row_ids,
	    					bw.downloads, bw.ratings, mInflater));
	    			globalListView.setOnItemSelectedListener(new ListViewItemSelectedHandler());
        		}

    			ResetGlobalListView();
    			UpdateMainViews(globalListView, View.VISIBLE);
    			globalListView.setOnKeyListener(new MmgBackgroundKeyHandler());
    			globalListView.setOnItemClickListener(new MmgBackgroundItemClickHandler());

    			path.setText(mmgBackgroundsPath);
    			break;
    		}

    		case 3:
    		case 5:
    		{
        		if(retry != null && retry.view != null)
        		{
        			if(retry.message != null)
        				retry.message.setText(R.string.connection_error);
        			if(retry.thumb != null)
        				retry.thumb.setImageBitmap(picon);
    				if(retry.button != null)
    					retry.button.setEnabled(true);
        		}

        		globalListView.setAdapter(new MessageIconicAdapter(cApp, R.layout.main, mInflater));
    			globalListView.setOnItemSelectedListener(new ListViewItemSelectedHandler());
        		ResetGlobalListView();
        		UpdateMainViews(globalListView, View.VISIBLE);

        		path.setText(mmgBackgroundsPath);
        		break;
    		}

    		case 6:
    		{
    	    	// Any open dialog is closed before the profile pane takes focus.
    	    	CloseAllDialogs();

    			profileView.setFocusable(true);
    			profileView.setFocusableInTouchMode(true);
    			profileView.requestFocus();
    			// The list selection is reset to its top even while the pane is shown instead of
    			// the list.
    			globalListView.setSelection(0);
    			profileView.requestFocusFromTouch();

    			vgLp = profileView.getLayoutParams();
    	    	// Height left for the profile pane is the screen height minus fixed bands: 40 and
    	    	// 64 always, another 64 when buttons show, and 48 when ads are on and visible.
    	    	// With height 480, buttons and ads it comes to 480 - 40 - 64 - 64 - 48 = 264. A
    	    	// small height can make this negative.
    	    	if(ShowAds && AdsAreVisible)
    	    	{
    	    		if(!ShowButtons)
    	    			vgLp.height = height - 40 - 64 - 48;
    	    		else
    	    			vgLp.height = height - 40 - 64 - 64 - 48;
    	    	}
    	    	else
    	    		if(!ShowButtons)
        				vgLp.height = height - 40 - 64;
        			else
            			vgLp.height = height - 40 - 64 - 64;
       			profileView.setLayoutParams(vgLp);

    			UpdateMainViews(profileView, View.VISIBLE);

    			path.setText(getString(R.string.personal_profile));
    			break;
    		}

    		case 7:
    		{
    			if(viewHolderCache == null)
    				viewHolderCache = new Hashtable<Object,Object>();
    			else
    				viewHolderCache.clear();

    			globalListView.setAdapter(new AvatarIconicAdapter(cApp, R.layout.main, avatars.ids, avatars.categories, mInflater));
    			globalListView.setOnItemSelectedListener(new ListViewItemSelectedHandler());
    			ResetGlobalListView();
    			UpdateMainViews(globalListView, View.VISIBLE);
    			globalListView.setOnKeyListener(new AvatarKeyHandler());
    			globalListView.setOnItemClickListener(new AvatarItemClickHandler());

    			path.setText(getString(R.string.personal_profile) + " >> " + getString(R.string.profile_avatar_list));
    			break;
    		}

    		case 8:
    		{
        		if(retry != null && retry.view != null)
        		{
        			if(retry.message != null)
        				retry.message.setText(R.string.connection_error);
        			if(retry.thumb != null)
        				retry.thumb.setImageBitmap(picon);
    				if(retry.button != null)
    					retry.button.setEnabled(true);
        		}

        		globalListView.setAdapter(new MessageIconicAdapter(cApp, R.layout.main, mInflater));
    			globalListView.setOnItemSelectedListener(new ListViewItemSelectedHandler());
        		ResetGlobalListView();
        		UpdateMainViews(globalListView, View.VISIBLE);

        		path.setText(R.string.personal_profile);
        		break;
    		}

    		case 9:
    		{
        		if(retry != null && retry.view != null)
        		{
        			if(retry.message != null)
        				retry.message.setText(R.string.connection_error);
        			if(retry.thumb != null)
        				retry.thumb.setImageBitmap(picon);
    				if(retry.button != null)
    					retry.button.setEnabled(true);
        		}

    			globalListView.setAdapter(new MessageIconicAdapter(cApp, R.layout.main, mInflater));
    			globalListView.setOnItemSelectedListener(new ListViewItemSelectedHandler());
    			ResetGlobalListView();
    			UpdateMainViews(globalListView, View.VISIBLE);

    			path.setText(getString(R.string.personal_profile) + " >> " + getString(R.string.profile_avatar_list));
    			break;
    		}

    		case 10:
    		{
    			avatarEditView.setFocusable(true);
    			avatarEditView.setFocusableInTouchMode(true);
    			avatarEditView.requestFocus();
    			globalListView.setSelection(0);
    			avatarEditView.requestFocusFromTouch();

    			vgLp = avatarEditView.getLayoutParams();
    	    	// Same height budget as the profile pane: 480 with no buttons and no ads gives 480
    	    	// - 40 - 64 = 376.
    	    	if(ShowAds && AdsAreVisible)
    	    	{
    	    		if(!ShowButtons)
    	    			vgLp.height = height - 40 - 64 - 48;
    	    		else
    	    			vgLp.height = height - 40 - 64 - 64 - 48;
    	    	}
    	    	else
    	    		if(!ShowButtons)
        				vgLp.height = height - 40 - 64;
        			else
            			vgLp.height = height - 40 - 64 - 64;
       			avatarEditView.setLayoutParams(vgLp);

    			UpdateMainViews(avatarEditView, View.VISIBLE);

				// mod is the image view's zoom step; at 0 the layout is left as is. Each step
				// shrinks width and height by 20 and grows every margin by 10, so the outer
				// footprint stays the same: mod 2 gives 40 off each side length and 20 on each
				// margin, and 2 × 20 of margin makes up the 40.
				if(avatarEditImgView.mod != 0)
				{
		    		// Resize the image view and its margins by its zoom step
	    			vgLp = avatarEditImgView.getLayoutParams();
	    			vgLp.height += -avatarEditImgView.mod * 20;
	    			vgLp.width += -avatarEditImgView.mod * 20;
	    			avatarEditImgView.setLayoutParams(vgLp);

	    			llLp = (LinearLayout.LayoutParams)avatarEditImgView.getLayoutParams();
	    			// Subtracting the negated step equals adding mod * 10; the sign is the
	    			// opposite of the size change above, so margin and size together keep the
	    			// footprint fixed.
	    			llLp.leftMargin -= -avatarEditImgView.mod * 10;
	    			llLp.topMargin -= -avatarEditImgView.mod * 10;
	    			llLp.bottomMargin -= -avatarEditImgView.mod * 10;
					llLp.rightMargin -= -avatarEditImgView.mod * 10;
	    			avatarEditImgView.setLayoutParams(llLp);

	    			// init and CheckRect run only after both layout-param updates, so they see the
	    			// resized view.
	    			avatarEditImgView.init();
	    			avatarEditImgView.CheckRect();
				}

    			path.setText(new StringBuilder(getString(R.string.personal_profile)).append(" >> ").append(getString(R.string.avatar_edit)).toString());
    			break;
    		}

    		case 11:
    		{
        		if(viewHolderCache == null)
        			viewHolderCache = new Hashtable<Object,Object>();
        		else
        			viewHolderCache.clear();

    			globalListView.setAdapter(new CommCategoryIconicAdapter(cApp, R.layout.main, commCategories.categories, commCategories.ids, commCategories.counts, mInflater));
    			globalListView.setOnItemSelectedListener(new ListViewItemSelectedHandler());
    			ResetGlobalListView();
    			UpdateMainViews(globalListView, View.VISIBLE);
    			globalListView.setOnKeyListener(new CommCategoryKeyHandler());
    			globalListView.setOnItemClickListener(new CommCategoryItemClickHandler());

    			path.setText(R.string.comm_categories);
    			commSelectedCategory = null;
    			break;
    		}

    		case 12:
    		{
        		if(retry != null && retry.view != null)
        		{
        			if(retry.message != null)
        				retry.message.setText(R.string.connection_error);
        			if(retry.thumb != null)
        				retry.thumb.setImageBitmap(picon);
    				if(retry.button != null)
    					retry.button.setEnabled(true);
        		}

    			globalListView.setAdapter(new MessageIconicAdapter(cApp, R.layout.main, mInflater));
    			globalListView.setOnItemSelectedListener(new ListViewItemSelectedHandler());
    			ResetGlobalListView();
    			UpdateMainViews(globalListView, View.VISIBLE);

    			path.setText(R.string.comm_categories);
    			commSelectedCategory = null;
    			break;
    		}

    		case 13:
    		case 67:
    		{
        		if(viewHolderCache == null)
        			viewHolderCache = new Hashtable<Object,Object>();
        		else
        			viewHolderCache.clear();

        		BackgroundsWrapper bw = (BackgroundsWrapper)commBackgrounds.get(commSelectedCategory);

           		if(bw != null)
        		{
        			viewHolderCache.clear();

	    			globalListView.setAdapter(new CommBackgroundIconicAdapter(cApp, R.layout.main, bw.backgrounds, bw.ids, bw.usernames, bw.userIds,
	    					bw.downloads, bw.ratings, mInflater));
	    			globalListView.setOnItemSelectedListener(new ListViewItemSelectedHandler());
        		}

    			ResetGlobalListView();
    			UpdateMainViews(globalListView, View.VISIBLE);
    			globalListView.setOnKeyListener(new CommBackgroundKeyHandler());
    			globalListView.setOnItemClickListener(new CommBackgroundItemClickHandler());

    			path.setText(commBackgroundsPath);
    			break;
    		}

    		case 14:
    		{
        		if(retry != null && retry.view != null)
        		{
        			if(retry.message != null)
        				retry.message.setText(R.string.connection_error);
        			if(retry.thumb != null)
        				retry.thumb.setImageBitmap(picon);
    				if(retry.button != null)
    					retry.button.setEnabled(true);
        		}

        		globalListView.setAdapter(new MessageIconicAdapter(cApp, R.layout.main, mInflater));
    			globalListView.setOnItemSelectedListener(new ListViewItemSelectedHandler());
        		ResetGlobalListView();
        		UpdateMainViews(globalListView, View.VISIBLE);

    			path.setText(commBackgroundsPath);
    			break;
    		}

    		case 15:
    		{
        		if(viewHolderCache == null)
        			viewHolderCache = new Hashtable<Object,Object>();
        		else
        			viewHolderCache.clear();

        		BackgroundsWrapper bw = (BackgroundsWrapper)commBackgrounds.get(commSelectedCategory);

           		if(bw != null)
        		{
        			viewHolderCache.clear();

	    			globalListView.setAdapter(new CommUYFBackgroundIconicAdapter(cApp, R.layout.main, bw.userIds, bw.usernames, 
	    					bw.backgrounds, bw.downloads, bw.ratings, bw.ids, mInflater));
	    			// The followers lists and the search results use the second selection handler.
	    			// All other lists use the first.
	    			globalListView.setOnItemSelectedListener(new ListViewItemSelectedHandler2());
        		}

    			ResetGlobalListView();
    			UpdateMainViews(globalListView, View.VISIBLE);
    			globalListView.setOnKeyListener(new CommUYFBackgroundKeyHandler());
    			globalListView.setOnItemClickListener(new CommUYFBackgroundItemClickHandler());

    			path.setText(commBackgroundsPath);
    			break;
    		}

    		case 16:
    		{
        		if(viewHolderCache == null)
        			viewHolderCache = new Hashtable<Object,Object>();
        		else
        			viewHolderCache.clear();

        		BackgroundsWrapper bw = (BackgroundsWrapper)commBackgrounds.get(commSelectedCategory);

           		if(bw != null)
        		{
        			viewHolderCache.clear();

	    			globalListView.setAdapter(new CommUFYBackgroundIconicAdapter(cApp, R.layout.main, bw.userIds, bw.usernames, 
	    					bw.backgrounds, bw.downloads, bw.ratings, bw.ids, mInflater));
	    			globalListView.setOnItemSelectedListener(new ListViewItemSelectedHandler2());
        		}

    			ResetGlobalListView();
    			UpdateMainViews(globalListView, View.VISIBLE);
    			globalListView.setOnKeyListener(new CommUFYBackgroundKeyHandler());
    			globalListView.setOnItemClickListener(new CommUFYBackgroundItemClickHandler());

    			path.setText(commBackgroundsPath);
    			break;
    		}

    		case 17:
    		{
    			UpdateMainViews(uploadPhotoView, View.VISIBLE);

		        Spinner sp = (Spinner) cApp.findViewById(R.id.upload_image_category);
		        sp.setPrompt(cApp.getText(R.string.choose_a_category));
		        ArrayAdapter<String> adpt = new ArrayAdapter<String>(context, android.R.layout.simple_spinner_item, 
		        		commCategoriesAll.categories);
		        adpt.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		        sp.setAdapter(adpt);
	        	// A value of -1 means no category was picked, and the spinner keeps its default.
	        	// Any other value must be a valid index into commCategoriesAll.categories.
	        	if(uploadCategory != -1)
	        		sp.setSelection(uploadCategory);

	        	TextView tv = (TextView)findViewById(R.id.upload_image_name_text);
	        	tv.setText(uploadName);
	        	TextView tv1 = (TextView)findViewById(R.id.upload_image_desc_text);
	        	tv1.setText(uploadDesc);
        		CheckBox cb = (CheckBox)findViewById(R.id.upload_image_followers_cbox);
        		// The upload form is filled again from the stored fields, so what was typed
        		// survives a round trip through other states.
        		if(uploadFollowOnly)
        			cb.setChecked(true);
        		else
        			cb.setChecked(false);

    			path.setText(commBackgroundsPath);
    			break;
    		}

    		case 18:
    		case 19:
    		case 20:
    		case 21:
    		case 22:
    		case 23:
    		case 24:
    		case 25:
    		case 26:
    		case 27:
    		case 28:
    		case 29:
    		case 30:
    		case 32:
    		case 33:
    		case 34:
    		case 35:
    		{
    			// Prompt states only show the prompt dialog and leave the main view and path
    			// unchanged. show is skipped when the dialog is already up or not yet made. The
    			// same holds for the message and feedback groups below.
    			if(promptDialog != null && !promptDialog.isShowing())
    				promptDialog.show();
    			break;
    		}

    		case 36:
    		case 37:
    		case 38:
    		case 39:
    		case 40:
    		case 41:
    		case 42:
    		case 51:
    		case 56:
    		case 61:
    		case 62:
    		case 63:
    		case 64:
    		case 69:
    		case 74:
    		{
    			if(messageDialog != null && !messageDialog.isShowing())
    				messageDialog.show();
    			break;
    		}

    		case 43:
    		case 44:
    		case 45:
    		case 46:
    		case 47:
    		case 57:
    		case 58:
    		case 59:
    		case 60:
    		case 72:
    		case 73:
    		{
    			if(feedbackDialog != null && !feedbackDialog.isShowing())
    				feedbackDialog.show();
    			break;
    		}

    		case 48:
    		{
    			// The help text is set from helpIndex before show, so an already open dialog also
    			// gets the new page.
    			UpdateHelpDialog(helpIndex);

    			if(helpDialog != null && !helpDialog.isShowing())
    				helpDialog.show();
    			break;
    		}

    		case 49:
    		{
    			// The stored choices are pushed into the clear-dialog checkboxes before it opens.
    			// 50 reopens the dialog without resetting them.
    			if(cCb1 != null)
    			{
    				cCb1.setChecked(clearCb1);
    				cCb1.refreshDrawableState();
    			}
    			if(cCb2 != null)
    			{
    				cCb2.setChecked(clearCb2);
    				cCb2.refreshDrawableState();
    			}
    			if(cCb3 != null)
    			{
    				cCb3.setChecked(clearCb3);
    				cCb3.refreshDrawableState();
    			}

    			if(clearDialog != null && !clearDialog.isShowing())
    				clearDialog.show();
    			break;
    		}

    		case 50:
    		{
    			if(clearDialog != null && !clearDialog.isShowing())
    				clearDialog.show();
    			break;
    		}

    		case 52:
    		case 53:
    		{
    			UpdateMainViews(userDataView, View.VISIBLE);

    	    	path.setText(commBackgroundsPath);
    			break;
    		}

    		case 54:
    		{
        		if(viewHolderCache == null)
        			viewHolderCache = new Hashtable<Object,Object>();
        		else
        			viewHolderCache.clear();

        		// These three lists live in commBackgrounds under fixed keys rather than a
        		// category name: "u_messaging" here, with "u_uploads" and "u_search" below.
        		BackgroundsWrapper bw = (BackgroundsWrapper)commBackgrounds.get("u_messaging");

           		if(bw != null)
        		{
        			viewHolderCache.clear();

	    			globalListView.setAdapter(new CommMessagingIconicAdapter(cApp, R.layout.main, bw.ids, bw.userIds, 
	    					bw.backgrounds, bw.downloads, bw.ratings, bw.usernames, mInflater));
	    			globalListView.setOnItemSelectedListener(new ListViewItemSelectedHandler());
        		}

    			ResetGlobalListView();
    			UpdateMainViews(globalListView, View.VISIBLE);
    			globalListView.setOnKeyListener(new CommMessagingKeyHandler());
    			globalListView.setOnItemClickListener(new CommMessagingItemClickHandler());

    			path.setText(commBackgroundsPath);
        		break;
    		}

    		case 55:
    		{
        		if(viewHolderCache == null)
        			viewHolderCache = new Hashtable<Object,Object>();
        		else
        			viewHolderCache.clear();

           		BackgroundsWrapper bw = (BackgroundsWrapper)commBackgrounds.get("u_uploads");

           		if(bw != null)
        		{
	    			viewHolderCache.clear();

	    			globalListView.setAdapter(new CommBackgroundIconicAdapter(cApp, R.layout.main, bw.backgrounds, bw.ids, bw.usernames, bw.userIds,
	    					bw.downloads, bw.ratings, mInflater));
	    			globalListView.setOnItemSelectedListener(new ListViewItemSelectedHandler());
        		}

    			ResetGlobalListView();
    			UpdateMainViews(globalListView, View.VISIBLE);
    			globalListView.setOnKeyListener(new CommBackgroundKeyHandler());
    			globalListView.setOnItemClickListener(new CommBackgroundItemClickHandler());

    			path.setText(commBackgroundsPath);
    			break;
    		}

    		case 65:
    		{
        		if(viewHolderCache == null)
        			viewHolderCache = new Hashtable<Object,Object>();
        		else
        			viewHolderCache.clear();

        		// Unread messages use the built-in backgrounds table keyed by the selected
        		// category, with the messaging adapter.
        		BackgroundsWrapper bw = (BackgroundsWrapper)mmgBackgrounds.get(mmgSelectedCategory);

           		if(bw != null)
        		{
        			viewHolderCache.clear();

	    			globalListView.setAdapter(new UnreadMessagingIconicAdapter(cApp, R.layout.main, bw.ids, bw.userIds, 
	    					bw.backgrounds, bw.downloads, bw.ratings, bw.usernames, bw.versions, bw.row_ids, mInflater));
	    			globalListView.setOnItemSelectedListener(new ListViewItemSelectedHandler());
        		}

    			ResetGlobalListView();
    			UpdateMainViews(globalListView, View.VISIBLE);
    			globalListView.setOnKeyListener(new UnreadMessagingKeyHandler());
    			globalListView.setOnItemClickListener(new UnreadMessagingItemClickHandler());

    			path.setText(mmgBackgroundsPath);
    			break;
    		}

    		case 68:
    		{
        		if(viewHolderCache == null)
        			viewHolderCache = new Hashtable<Object,Object>();
        		else
        			viewHolderCache.clear();

        		BackgroundsWrapper bw = (BackgroundsWrapper)commBackgrounds.get(commSelectedCategory);

           		if(bw != null)
        		{
        			viewHolderCache.clear();

	    			globalListView.setAdapter(new UnreadMessagingIconicAdapter(cApp, R.layout.main, bw.ids, bw.userIds,
	    					bw.backgrounds, bw.downloads, bw.ratings, bw.usernames, bw.versions, bw.row_ids, mInflater));
	    			globalListView.setOnItemSelectedListener(new ListViewItemSelectedHandler());
        		}

    			ResetGlobalListView();
    			UpdateMainViews(globalListView, View.VISIBLE);
    			globalListView.setOnKeyListener(new UnreadMessagingKeyHandler());
    			globalListView.setOnItemClickListener(new UnreadMessagingItemClickHandler());

    			path.setText(commBackgroundsPath);

        		break;
    		}

    		case 70:
    		{
        		if(viewHolderCache == null)
        			viewHolderCache = new Hashtable<Object,Object>();
        		else
        			viewHolderCache.clear();

        		// Uploads of the user being viewed are keyed by that user's id.
        		BackgroundsWrapper bw = (BackgroundsWrapper)commBackgrounds.get(currentCommUserId);

           		if(bw != null)
        		{
        			viewHolderCache.clear();

	    			globalListView.setAdapter(new CommBackgroundIconicAdapter(cApp, R.layout.main, bw.backgrounds, bw.ids, bw.usernames, bw.userIds,
	    					bw.downloads, bw.ratings, mInflater));
	    			globalListView.setOnItemSelectedListener(new ListViewItemSelectedHandler());
        		}

    			ResetGlobalListView();
    			UpdateMainViews(globalListView, View.VISIBLE);
    			globalListView.setOnKeyListener(new CommBackgroundKeyHandler());
    			globalListView.setOnItemClickListener(new CommBackgroundItemClickHandler());

    			path.setText(new StringBuilder(getString(R.string.personal_profile)).append(" >> ").append(getString(R.string.my_uploads)).toString());
    			break;
    		}

    		case 71:
    		{
    			CloseAllDialogs();

        		if(viewHolderCache == null)
        			viewHolderCache = new Hashtable<Object,Object>();
        		else
        			viewHolderCache.clear();

        		BackgroundsWrapper bw = (BackgroundsWrapper)commBackgrounds.get("u_search");

           		if(bw != null)
        		{
        			viewHolderCache.clear();

	    			globalListView.setAdapter(new ProfileUserSearchIconicAdapter(cApp, R.layout.main, bw.userIds, bw.usernames, 
	    					bw.backgrounds, bw.downloads, bw.ratings, bw.ids, mInflater));
	    			globalListView.setOnItemSelectedListener(new ListViewItemSelectedHandler2());
        		}

    			ResetGlobalListView();
    			UpdateMainViews(globalListView, View.VISIBLE);
    			globalListView.setOnKeyListener(new ProfileUserSearchKeyHandler());
    			globalListView.setOnItemClickListener(new ProfileUserSearchItemClickHandler());

    			path.setText(getString(R.string.personal_profile) + " >> " + getString(R.string.search_results));
    			break;
    		}

    		default:
    			break;
    	}

		// Clicks are re-enabled only after the new screen is fully set up.
		SetIgnoreClicks(false);

		// Follow-up transition queued while this state was being entered. It is cleared to -1
		// before SwitchState runs, so any nested SetState sees no pending switch and cannot loop;
		// a pending value equal to the state just entered is skipped.
		if(switchStateAfter != -1 && (switchStateAfter != state))
		{
			int tmp = switchStateAfter;
			switchStateAfter = -1;
			SwitchState(tmp);
		}

        // Resizing runs last, after any chained switch has finished.
        ResizeElements();
    }

}
