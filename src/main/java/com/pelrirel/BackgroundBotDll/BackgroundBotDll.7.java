package com.pelrirel.BackgroundBotDll;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import com.admob.android.ads.AdView;
import java.util.Hashtable;
import java.util.LinkedList;

/**
 * Main activity of the app and the ad listener for the ad banner. It drives every screen and
 * dialog through one integer state machine in SwitchState. Each state either reloads a list
 * through a WorkerThread job or reconfigures one of the shared dialogs: prompt, message or
 * feedback.
 */
public class BackgroundBotDll extends Activity implements AdView.AdListener
{

	public boolean ShowButtons;
	public boolean ShowAds;
	public boolean AdsAreVisible;

	/**
	 * A static handle to the running activity, so other code can reach its dialogs and fields, for
	 * example cApp.messageDialog in the return-to-root states.
	 */
	public static BackgroundBotDll cApp;

	public boolean sd_card_on;

	public boolean canFollow;

	// Sets the state of the app
	public int state;

	public int switchStateAfter;	// state to switch to once the current automatic switch has finished

	public int rootState;

	public Object currentSelectedObject;

	public String mmgSelectedCategory;
	public String commSelectedCategory;
	public String commSelectedBackground;
	public String bulletinMessage;
	public String bulletinTitle;
	public float lastRating;
	public String bgpromptLine1;
	public String bgpromptLine2;
	public String bgpromptLine3;
	public String bgpromptLine4;
	public int generalResultVar;	// result code of the last server request

	public String currentCommUserId;
	public String currentCommUsername;		// username of the selected community user

	// Views
	public View main;
	public View profileView;
	public View avatarEditView;
	public View uploadPhotoView;
	public View userDataView;
	public ListView globalListView;

	// Containers Used for views
	public NetworkWorkerThread iconLoader;
	public LinkedList<Object> iconLoaderWork;
	public NetworkWorkerThread avatarLoader;
	public LinkedList<Object> avatarLoaderWork;
	public NetworkWorkerThread thumbLoader;
	public LinkedList<Object> thumbLoaderWork;
	public Hashtable<Object, Object> viewHolderCache;

	//default icon bitmap
	public Bitmap bqicon;

	public DialogHolder prompt;

	public View promptView;
	// Download, Favorite Prompt Dialog
	public Dialog promptDialog;

	public DialogHolder message;		//general messaging dialog

	public Dialog messageDialog;

	public FeedbackDialogHolder feedback;   //generic

	public Dialog feedbackDialog;	//generic

	// Size Variables for resizing dialogs correctly
	public int height;

	/* Resizing layout */

	public ViewGroup.LayoutParams vgLp;

	/**
	 * Holds the encoded bytes of the last large thumbnail. States 18 and 22 compare
	 * largeThumbCacheIconPath with the selected icon path and, on a match, decode these bytes
	 * instead of fetching again.
	 */
	public byte [] largeThumbCache;				//caches the large thumbnail for re-display
	public String largeThumbCacheIconPath;		//caches path of above
	/**
	 * Cleared on every switch into state 7. While it is null, any request for state 10 is
	 * redirected to state 7.
	 */
	public byte [] largeAvatarPictureCache;		//cache tmp selection of large picture
	public String largeAvatarPictureCacheUri;	//path to above

	// To hold status of the user on the user profiles
	public int profileStatusId;

	/**
	 * Set to -1 when no account is loaded. Together with profileStatusId == 1, this is what the
	 * profile-only states require.
	 */
	public int profileAccountId;

	// Shows v with the given visibility and hides the other main views
	public void UpdateMainViews(View v, int vis)
	{
		if (globalListView != null && globalListView.equals(v))
			globalListView.setVisibility(vis);
		else if (globalListView != null) globalListView.setVisibility(View.GONE);

		if (profileView != null && profileView.equals(v))
			profileView.setVisibility(vis);
		else if (profileView != null) profileView.setVisibility(View.GONE);

		if (userDataView != null && userDataView.equals(v))
			userDataView.setVisibility(vis);
		else if (userDataView != null) userDataView.setVisibility(View.GONE);

		if (avatarEditView != null && avatarEditView.equals(v))
			avatarEditView.setVisibility(vis);
		else if (avatarEditView != null) avatarEditView.setVisibility(View.GONE);

		if (uploadPhotoView != null && uploadPhotoView.equals(v))
			uploadPhotoView.setVisibility(vis);
		else if (uploadPhotoView != null) uploadPhotoView.setVisibility(View.GONE);
	}

	/**
	 * Scrolls the shared list back to the top, takes focus, and sizes the list to the space left
	 * on the screen.
	 */
	public void ResetGlobalListView()
	{
		globalListView.setFocusableInTouchMode(true);
		globalListView.requestFocus();
		globalListView.setSelection(0);
		
		globalListView.requestFocusFromTouch();
		globalListView.refreshDrawableState();
		// The list's own LayoutParams are edited in place and then assigned back, so the new
		// height takes effect.
		vgLp=globalListView.getLayoutParams();

		// Shrink the list by the header, and by the button bar and ad bar when they are shown
		if (ShowAds && AdsAreVisible)
		{
			if (!ShowButtons)
			{
				vgLp.height = (height -104-48);
			}
			else
			{
				vgLp.height = (height -104 -64-48);
			}
		}
		else
		{
			if (!ShowButtons)
				vgLp.height = (height-104);
			else vgLp.height = (height-104-64);
		}
		globalListView.setLayoutParams(vgLp);
	}

	// Switches the app to state s; force reloads even when s is already the root state
	public void SwitchState(int s, boolean force)
	{
		// Focus moves to the main view first, so no field of a dialog that is about to close keeps
		// focus.
		main.requestFocus();
		main.requestFocusFromTouch();

		// Redirects for states that need data which is not loaded. State 10 needs a chosen avatar
		// picture and falls back to 7. States 13, 67 and 68 need a community category and fall
		// back to 11. States 65, 2 and 66 need a background category and fall back to 0. State -1
		// maps to 0. The profile-only states fall back to the communities view when no account is
		// loaded or profileStatusId is not 1. Order matters: 65 and 68 check the category before
		// the profile.
		if (s == 10 &&largeAvatarPictureCacheUri==null) SwitchState(7);
		else if ( ( s == 13 || s == 67 || s == 68 ) && (commSelectedCategory==null) ) SwitchState(11);
		else if ( ( s == 65 || s == 2 || s == 66 ) && (mmgSelectedCategory==null) ) SwitchState(0);
		else if (s == -1) SwitchState(0);
		//these states need a loaded profile
		else if (  ( s==71 || s==70 || s == 65 || s == 68 || s == 17 || s==16 || s==15 )&& (profileAccountId==-1 || profileStatusId!=1)  )
		{
			//go to the communities view and show the no-profile notice afterwards
			rootState = 11;
			// rootState and state are set before the forced switch. switchStateAfter = 56 queues
			// the no-profile notice to show once the communities list has loaded. force = true
			// makes 11 reload even though it is already the root state.
			state = 11;
			switchStateAfter = 56;
			SwitchState(11, true);
		}
		//if user tries to click off the profile form, we auto store copy of unfinished drafts
		else
		{
			// Runs before any state change, so an unfinished profile form is copied aside while
			// state still says 6.
			if (state==6) StoreProfileFormToTmp();

			// Fast path. The target is already the root state, the call is not forced, and either
			// the view holder cache is non-null and non-empty, or the root is the profile form. In
			// that case the existing list is reused. Only dialogs are closed, clicks are
			// re-enabled, and the image loader for that list is restarted.
			if (s == rootState && !force && ( ( viewHolderCache != null && ( viewHolderCache==null || viewHolderCache.size()!=0 ) ) || rootState==6 ) )
			{
				state = s;
				CloseAllDialogs();

				// Called with false before new loader threads start, so background image loading
				// is switched back on for the list.
				SetBackgroundImageLoaderOff(false);
				UpdateButtonBackgrounds();
				SetIgnoreClicks(false);

				// Restart the image loader thread for the current view
				if (state == 0)
				{
					if (sd_card_on)
					{
						iconLoader = new NetworkWorkerThread();
						iconLoader.job = 2;
						iconLoader.start();
					}
					else
					{
						iconLoader = new NetworkWorkerThread();
						iconLoader.job = 3;
						iconLoader.start();
					}
				}
				else if (state == 11)
				{
					if (sd_card_on)
					{
						iconLoader = new NetworkWorkerThread();
						iconLoader.job = 5;
						iconLoader.start();
					}
					else
					{
						iconLoader = new NetworkWorkerThread();
						iconLoader.job = 6;
						iconLoader.start();
					}

				}
				else if (state == 2 || state == 3 || state == 4 || state == 66)
				{
					if (sd_card_on)
					{
						thumbLoader = new NetworkWorkerThread();
						thumbLoader.job = 17;
						thumbLoader.start();
					}
					else
					{
						thumbLoader = new NetworkWorkerThread();
						thumbLoader.job = 18;
						thumbLoader.start();
					}
				}
				else if (state == 13 || state == 55 || state == 67)
				{
					if (sd_card_on)
					{
						thumbLoader = new NetworkWorkerThread();
						thumbLoader.job = 8;
						thumbLoader.start();
					}
					else
					{
						thumbLoader = new NetworkWorkerThread();
						thumbLoader.job = 9;
						thumbLoader.start();
					}
				}
				else if (state == 16 || state == 15 )
				{
					if (sd_card_on)
					{
						avatarLoader = new NetworkWorkerThread();
						avatarLoader.job = 33;
						avatarLoader.start();
					}
					else
					{
						avatarLoader = new NetworkWorkerThread();
						avatarLoader.job = 34;
						avatarLoader.start();
					}

				}
				else if (state == 7)
				{
					if (sd_card_on)
					{
						avatarLoader = new NetworkWorkerThread();
						avatarLoader.job = 13;
						avatarLoader.start();
					}
					else
					{
						avatarLoader = new NetworkWorkerThread();
						avatarLoader.job = 14;
						avatarLoader.start();
					}
				}
				else if (state == 6) SetStatus(14);
			}
			else
			{
				// Clicks stay ignored from here until a later state change re-enables them, so
				// input cannot start a second transition while a job runs.
				SetIgnoreClicks(true);
				switch (s)
				{
				// Opens main interface
				case 0:
				{
					CloseAllDialogs();
					SetBackgroundImageLoaderOff(false);

					// Pending icon requests from the previous list are dropped, so they are not
					// applied to the rows of the list about to load.
					if (iconLoaderWork!=null) iconLoaderWork.clear();

					WorkerThread wt = new WorkerThread();
					wt.job = 3;
					wt.start();

					// The category is reset because the main view is the level above any category.
					// A later request for 65, 2 or 66 without a new selection redirects back here.
					mmgSelectedCategory=null;

					break;
				}

				case 1:
				{
					CloseAllDialogs();
					SetBackgroundImageLoaderOff(false);

					WorkerThread wt = new WorkerThread();
					wt.job = 0;
					wt.start();

					// This case sets state itself. The list-loading cases such as 0, 2 and 11 do
					// not set state here.
					SetState(1);
					break;
				}
				case 2:
				case 3:
				case 4:
				{
					CloseAllDialogs();
					SetBackgroundImageLoaderOff(false);

					if (thumbLoaderWork!=null) thumbLoaderWork.clear();

					WorkerThread wt = new WorkerThread();
					wt.job = 6;
					wt.start();

					break;
				}
				case 5:
				{
					CloseAllDialogs();
					SetBackgroundImageLoaderOff(false);

					WorkerThread wt = new WorkerThread();
					wt.job = 0;
					wt.start();

					SetState(5);
					break;
				}
				// Opens the profile
				case 6:
				{
					CloseAllDialogs();
					SetBackgroundImageLoaderOff(false);

					SetStatus(11);

					WorkerThread wt = new WorkerThread();

					wt.job = 12;
					wt.start();

					SetState(6);
					break;
				}
				// Opens the avatar editor
				case 7:
				{
					CloseAllDialogs();
					SetBackgroundImageLoaderOff(false);

					// The cached large picture is dropped so that state 10 redirects to 7 until a
					// new picture is chosen.
					largeAvatarPictureCache=null;		//make sure cache is dropped when switching state

					WorkerThread wt = new WorkerThread();
					wt.job = 13;
					wt.start();

					break;
				}
				case 8:
				{
					CloseAllDialogs();
					SetBackgroundImageLoaderOff(false);

					WorkerThread wt = new WorkerThread();
					wt.job = 0;
					wt.start();

					SetState(8);
					break;
				}
				case 9:
				{
					CloseAllDialogs();
					SetBackgroundImageLoaderOff(false);

					WorkerThread wt = new WorkerThread();
					wt.job = 0;
					wt.start();

					SetState(9);
					break;
				}
				case 10:
				{
					CloseAllDialogs();						
					WorkerThread wt = new WorkerThread();
					wt.job = 14;
					wt.start();
					SetState(10);
					break;
				}
				// Opens communities view
				case 11:
				{
					CloseAllDialogs();
					SetBackgroundImageLoaderOff(false);

					if (iconLoaderWork!=null) iconLoaderWork.clear();

					WorkerThread wt = new WorkerThread();
					wt.job = 2;
					wt.start();

					// Cleared for the same reason as mmgSelectedCategory in case 0. States 13, 67
					// and 68 then redirect to 11 until a category is chosen.
					commSelectedCategory=null;

					break;
				}

				case 12:
				{
					CloseAllDialogs();
					SetBackgroundImageLoaderOff(false);

					WorkerThread wt = new WorkerThread();
					wt.job = 0;
					wt.start();

					SetState(12);
					break;
				}

				case 13:
				{
					CloseAllDialogs();
					SetBackgroundImageLoaderOff(false);

					if (thumbLoaderWork!=null) thumbLoaderWork.clear();

					WorkerThread wt = new WorkerThread();
					wt.job = 5;
					wt.start();

					break;
				}

				case 14:
				{
					CloseAllDialogs();
					SetBackgroundImageLoaderOff(false);

					WorkerThread wt = new WorkerThread();
					wt.job = 0;
					wt.start();

					SetState(14);
					break;
				}

				case 15:
				{
					CloseAllDialogs();
					SetBackgroundImageLoaderOff(false);

					if (avatarLoaderWork!=null) avatarLoaderWork.clear();

					WorkerThread wt = new WorkerThread();
					wt.job = 26;
					wt.start();

					break;
				}

				case 16:
				{
					CloseAllDialogs();
					SetBackgroundImageLoaderOff(false);

					if (avatarLoaderWork!=null) avatarLoaderWork.clear();

					WorkerThread wt = new WorkerThread();
					wt.job = 27;
					wt.start();

					break;
				}

				case 17:
				{
					CloseAllDialogs();
					SetBackgroundImageLoaderOff(false);

					WorkerThread wt = new WorkerThread();
					wt.job = 21;
					wt.start();

					break;
				}

				case 18: // Shows the Download Menu of a Background
				{
					// true turns off background image loading while the prompt dialog is shown
					// over the list. Every dialog state below does the same, and the list states
					// turn it back on.
					SetBackgroundImageLoaderOff(true);

					// The prompt is reset to its download-question layout: progress bar shown,
					// icon hidden until the thumbnail arrives, OK, Cancel and Rate offered, and
					// every other button removed.
					if (prompt!=null)
					{
						prompt.icon.setImageBitmap(bqicon);

						// It starts with progessBar showing. Will be set to visible when loading completed.
						prompt.pbar.setVisibility(View.VISIBLE);
						prompt.icon.setVisibility(View.GONE);
						// Set title to a new title
						promptDialog.setTitle(R.string.question);
						// Setup OK button
						prompt.ok.setVisibility(View.VISIBLE);
						prompt.ok.setEnabled(true);
						// Setup Cancel button
						prompt.cancel.setVisibility(View.VISIBLE);
						prompt.cancel.requestFocus();
						prompt.cancel.setEnabled(true);
						// Setup Retry button
						prompt.retry.setVisibility(View.GONE);
						prompt.retry.setEnabled(false);
						//Setup close button
						prompt.close.setVisibility(View.GONE);
						prompt.close.setEnabled(false);
						prompt.ratingBar.setVisibility(View.GONE);
						prompt.follow.setVisibility(View.GONE);
						prompt.follow.setEnabled(false);
						prompt.unFollow.setVisibility(View.GONE);
						prompt.unFollow.setEnabled(false);
						prompt.delete.setVisibility(View.GONE);
						prompt.delete.setEnabled(false);
						prompt.rate.setVisibility(View.VISIBLE);
						prompt.rate.setEnabled(true);
						prompt.messageUser.setVisibility(View.GONE);
						prompt.messageUser.setEnabled(false);
					}

					// The prompt buttons are shared by all prompt states, and some of those states
					// give OK or Close a left margin of 70. Margins are therefore reset to zero
					// here, or the layout of the previous prompt would carry over.
					LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) prompt.ok.getLayoutParams();
					lp.setMargins(0, 0, 0, 0);
					prompt.ok.setLayoutParams(lp);
					LinearLayout.LayoutParams lp1 = (LinearLayout.LayoutParams) prompt.cancel.getLayoutParams();
					lp1.setMargins(0, 0, 0, 0);
					prompt.cancel.setLayoutParams(lp1);

					LinearLayout.LayoutParams lp2 = (LinearLayout.LayoutParams) prompt.rate.getLayoutParams();
					lp2.setMargins(0, 0, 0, 0);
					prompt.rate.setLayoutParams(lp2);

					LinearLayout.LayoutParams lp3 = (LinearLayout.LayoutParams) prompt.follow.getLayoutParams();
					lp3.setMargins(0, 0, 0, 0);
					prompt.follow.setLayoutParams(lp3);

					LinearLayout.LayoutParams lp4 = (LinearLayout.LayoutParams) prompt.pbar.getLayoutParams();
					lp4.setMargins(0, 0, 0, 0);
					prompt.pbar.setLayoutParams(lp4);

					// Roots 2 and 66 list the app's own backgrounds, which have no uploader, so
					// follow and delete never apply.
					if (rootState == 2 || rootState == 66)
					{

						prompt.message.setText(R.string.mmg_change_message);

						prompt.follow.setVisibility(View.GONE);
						prompt.follow.setEnabled(false);
						prompt.unFollow.setVisibility(View.GONE);
						prompt.unFollow.setEnabled(false);
						prompt.delete.setVisibility(View.GONE);
						prompt.delete.setEnabled(false);
					}
					else if (rootState == 13 || rootState == 67 || rootState == 70 || rootState == 55)
					{
						prompt.message.setText(R.string.comm_change_message);
						ViewHolder vh = ((ViewHolder)currentSelectedObject);

						// The uploader is the logged in user: offer delete instead of follow
						if ( profileStatusId==1 && vh!=null && currentCommUserId != null && currentCommUserId.trim().equals(Integer.toString(profileAccountId) ) )
						{
							prompt.delete.setVisibility(View.VISIBLE);
							prompt.delete.setEnabled(false);								//default display for delete is disabled
							prompt.follow.setVisibility(View.GONE);
							prompt.follow.setEnabled(false);
							prompt.unFollow.setVisibility(View.GONE);
							prompt.unFollow.setEnabled(false);
						}
						else
						{
							prompt.delete.setVisibility(View.GONE);
							prompt.delete.setEnabled(false);
							if (canFollow){
								prompt.follow.setVisibility(View.VISIBLE);
								prompt.follow.setEnabled(false);
								prompt.unFollow.setVisibility(View.GONE);
								prompt.unFollow.setEnabled(false);
							}
							else
							{
								prompt.follow.setVisibility(View.GONE);
								prompt.follow.setEnabled(false);
								prompt.unFollow.setVisibility(View.VISIBLE);
								prompt.unFollow.setEnabled(false);
							}
						}

					}
					else
					{
						prompt.follow.setVisibility(View.GONE);
						prompt.follow.setEnabled(false);
						prompt.unFollow.setVisibility(View.GONE);
						prompt.unFollow.setEnabled(false);
						prompt.delete.setVisibility(View.GONE);
						prompt.delete.setEnabled(false);
					}

					//Quick scan to see if we have already loaded this background. If so show it from the cache.
					if (largeThumbCache==null || promptDialog ==null || prompt.vh.iconPath!=largeThumbCacheIconPath)
					{
						// Loads the details for the background
						TextView tx = (TextView)promptView.findViewById(R.id.bgprompt_line_1); tx.setText( getString(R.string.name_label) ); tx.setVisibility(View.VISIBLE);
						tx = (TextView)promptView.findViewById(R.id.bgprompt_line_3); tx.setText( getString(R.string.downloads_label) ); tx.setVisibility(View.VISIBLE);
						tx = (TextView)promptView.findViewById(R.id.bgprompt_line_4); tx.setText( getString(R.string.rating_label) ); tx.setVisibility(View.VISIBLE);

						WorkerThread wt = new WorkerThread();

						if (rootState == 2 || rootState == 66)
						{
							tx = (TextView)promptView.findViewById(R.id.bgprompt_line_2); tx.setText( getString(R.string.version_label) ); tx.setVisibility(View.VISIBLE);
							wt.job = 9;
						}
						else if (rootState == 13 || rootState == 67 || rootState==70|| rootState == 55)
						{
							tx = (TextView)promptView.findViewById(R.id.bgprompt_line_2); tx.setText( getString(R.string.uploaded_by)+" "); tx.setVisibility(View.VISIBLE);
							wt.job = 10;
						}

						wt.start();

						SetState(18);
					}
					else
					{
						//The large thumbnail is already cached, show it right away
						prompt.icon.setImageBitmap(BitmapFactory.decodeByteArray(largeThumbCache, 0, largeThumbCache.length));

						prompt.pbar.setVisibility(View.GONE);
						prompt.icon.setVisibility(View.VISIBLE);
						TextView tx = (TextView)promptView.findViewById(R.id.bgprompt_line_1); tx.setVisibility(View.VISIBLE);
						tx = (TextView)promptView.findViewById(R.id.bgprompt_line_2); tx.setVisibility(View.VISIBLE);
						tx = (TextView)promptView.findViewById(R.id.bgprompt_line_3); tx.setVisibility(View.VISIBLE);
						tx = (TextView)promptView.findViewById(R.id.bgprompt_line_4); tx.setVisibility(View.VISIBLE);

						// On a cache hit the fetch is skipped and the dialog goes straight to
						// state 22. State 22 sees the same cache hit and sets the state without
						// returning here.
						SwitchState(22);
					}

					break;
				}

				case 19:
				{
					SetBackgroundImageLoaderOff(true);

					// Loads the XML for the background
					WorkerThread wt = new WorkerThread();
					// Job 7 or 8 loads the background for the app list or the community list. For
					// any other root no job number is set before start.
					if (rootState == 2 || rootState == 66) wt.job = 7;
					else if (rootState == 13 || rootState == 67 || rootState==70|| rootState == 55) wt.job = 8;
					wt.start();

					if (prompt!=null)
					{
						// It starts with progessBar showing. Will be set to visible when loading completed.
						prompt.pbar.setVisibility(View.VISIBLE);
						prompt.icon.setVisibility(View.GONE);
						prompt.message.setText(R.string.loading_background);
						// Set title to a new title
						promptDialog.setTitle(R.string.notice);
						// Setup OK button
						prompt.ok.setVisibility(View.VISIBLE);
						prompt.ok.setEnabled(false);
						// Setup Cancel button
						prompt.cancel.setVisibility(View.VISIBLE);
						prompt.cancel.requestFocus();
						prompt.cancel.setEnabled(true);
						// Setup Retry button
						prompt.retry.setVisibility(View.GONE);
						prompt.retry.setEnabled(false);
						//Setup close button
						prompt.close.setVisibility(View.GONE);
						prompt.close.setEnabled(false);
						// Setup rate button
						prompt.rate.setVisibility(View.GONE);
						prompt.rate.setEnabled(false);
						prompt.follow.setVisibility(View.GONE);
						prompt.follow.setEnabled(false);
						prompt.unFollow.setVisibility(View.GONE);
						prompt.unFollow.setEnabled(false);
						prompt.ratingBar.setVisibility(View.GONE);
						prompt.messageUser.setVisibility(View.GONE);
						prompt.messageUser.setEnabled(false);
					}

					LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) prompt.ok.getLayoutParams();
					// A margin of 70 moves the single active button, OK here, away from Cancel.
					// The same pattern with Retry or Close appears in the other prompt and message
					// states.
					lp.setMargins(70, 0, 0, 0);
					prompt.ok.setLayoutParams(lp);
					LinearLayout.LayoutParams lp1 = (LinearLayout.LayoutParams) prompt.cancel.getLayoutParams();
					lp1.setMargins(0, 0, 0, 0);
					prompt.cancel.setLayoutParams(lp1);
					LinearLayout.LayoutParams lp2 = (LinearLayout.LayoutParams) prompt.pbar.getLayoutParams();
					lp2.setMargins(0, 0, 0, 0);
					prompt.pbar.setLayoutParams(lp2);

					TextView tx = (TextView)promptView.findViewById(R.id.bgprompt_line_1); tx.setVisibility(View.VISIBLE);
					tx = (TextView)promptView.findViewById(R.id.bgprompt_line_2); tx.setVisibility(View.VISIBLE);
					tx = (TextView)promptView.findViewById(R.id.bgprompt_line_3); tx.setVisibility(View.VISIBLE);
					tx = (TextView)promptView.findViewById(R.id.bgprompt_line_4); tx.setVisibility(View.VISIBLE);

					SetState(19);
					break;
				}
				// Pops up an error message when the background request failed
				case 20:
				{
					// Error prompt. Only Retry and Cancel are offered, and the detail lines are
					// hidden.
					SetBackgroundImageLoaderOff(true);

					if (prompt!=null)
					{
						prompt.pbar.setVisibility(View.GONE);
						prompt.icon.setVisibility(View.GONE);
						prompt.message.setText(R.string.error_message);
						// Set title to a new title
						promptDialog.setTitle(R.string.error);
						// Setup OK button
						prompt.ok.setVisibility(View.GONE);
						prompt.ok.setEnabled(false);
						// Setup Retry button
						prompt.retry.setVisibility(View.VISIBLE);
						prompt.retry.setEnabled(true);
						// Setup Cancel button
						prompt.cancel.setVisibility(View.VISIBLE);
						prompt.cancel.requestFocus();
						prompt.cancel.setEnabled(true);
						//Setup close button
						prompt.close.setVisibility(View.GONE);
						prompt.close.setEnabled(false);
						// Setup rate button
						prompt.rate.setVisibility(View.GONE);
						prompt.rate.setEnabled(false);
						prompt.follow.setVisibility(View.GONE);
						prompt.follow.setEnabled(false);
						prompt.unFollow.setVisibility(View.GONE);
						prompt.unFollow.setEnabled(false);
						prompt.ratingBar.setVisibility(View.GONE);
						prompt.messageUser.setVisibility(View.GONE);
						prompt.messageUser.setEnabled(false);
					}

					LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) prompt.retry.getLayoutParams();
					lp.setMargins(70, 0, 0, 0);
					prompt.retry.setLayoutParams(lp);
					LinearLayout.LayoutParams lp1 = (LinearLayout.LayoutParams) prompt.cancel.getLayoutParams();
					lp1.setMargins(0, 0, 0, 0);
					prompt.cancel.setLayoutParams(lp1);
					LinearLayout.LayoutParams lp2 = (LinearLayout.LayoutParams) prompt.pbar.getLayoutParams();
					lp2.setMargins(0, 0, 0, 0);
					prompt.pbar.setLayoutParams(lp2);

					TextView tx = (TextView)promptView.findViewById(R.id.bgprompt_line_1); tx.setVisibility(View.GONE);
					tx = (TextView)promptView.findViewById(R.id.bgprompt_line_2); tx.setVisibility(View.GONE);
					tx = (TextView)promptView.findViewById(R.id.bgprompt_line_3); tx.setVisibility(View.GONE);
					tx = (TextView)promptView.findViewById(R.id.bgprompt_line_4); tx.setVisibility(View.GONE);

					SetState(20);
					break;
				}
				// Completion prompt
				case 21:
				{
					// Completion prompt. Close takes focus and OK is removed, so the download
					// cannot be confirmed a second time.
					SetBackgroundImageLoaderOff(true);

					if (prompt!=null)
					{
						prompt.pbar.setVisibility(View.GONE);
						prompt.icon.setVisibility(View.VISIBLE);
						prompt.message.setText(R.string.complete_message);
						// Set title to a new title
						promptDialog.setTitle(R.string.complete);
						// Setup OK button
						prompt.ok.setVisibility(View.GONE);
						prompt.ok.setEnabled(false);
						// Setup Retry button
						prompt.retry.setVisibility(View.GONE);
						prompt.retry.setEnabled(false);
						// Setup Close button
						prompt.close.setVisibility(View.VISIBLE);
						prompt.close.setEnabled(true);
						prompt.close.requestFocus();
						// Setup Cancel button
						prompt.cancel.setVisibility(View.VISIBLE);
						prompt.cancel.setEnabled(true);
						// Setup rate button
						prompt.rate.setVisibility(View.GONE);
						prompt.rate.setEnabled(false);
						prompt.follow.setVisibility(View.GONE);
						prompt.follow.setEnabled(false);
						prompt.unFollow.setVisibility(View.GONE);
						prompt.unFollow.setEnabled(false);
						prompt.ratingBar.setVisibility(View.GONE);
						prompt.messageUser.setVisibility(View.GONE);
						prompt.messageUser.setEnabled(false);
					}

					LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) prompt.close.getLayoutParams();
					lp.setMargins(70, 0, 0, 0);
					prompt.close.setLayoutParams(lp);
					LinearLayout.LayoutParams lp1 = (LinearLayout.LayoutParams) prompt.cancel.getLayoutParams();
					lp1.setMargins(0, 0, 0, 0);
					prompt.cancel.setLayoutParams(lp1);
					LinearLayout.LayoutParams lp2 = (LinearLayout.LayoutParams) prompt.pbar.getLayoutParams();
					lp2.setMargins(0, 0, 0, 0);
					prompt.pbar.setLayoutParams(lp2);

					SetState(21);
					break;
				}
				// Shows the download dialog once the background information has been loaded from the server
				case 22:
				{
					// Fills the prompt with the loaded details held in bgpromptLine1 to
					// bgpromptLine4.
					SetBackgroundImageLoaderOff(true);

					if (prompt!=null)
					{
						prompt.pbar.setVisibility(View.GONE);
						prompt.icon.setVisibility(View.VISIBLE);
						// Set title back to question
						promptDialog.setTitle(R.string.question);
						// Setup OK button
						prompt.ok.setVisibility(View.VISIBLE);
						prompt.ok.setEnabled(true);
						// Setup Cancel button
						prompt.cancel.setVisibility(View.VISIBLE);
						prompt.cancel.setEnabled(true);
						// Setup Retry button
						prompt.retry.setVisibility(View.GONE);
						prompt.retry.setEnabled(false);
						//Setup close button
						prompt.close.setVisibility(View.GONE);
						prompt.close.setEnabled(false);
						//Setup ratingbar
						prompt.ratingBar.setVisibility(View.GONE);
						//rating
						prompt.rate.setVisibility(View.VISIBLE);
						prompt.rate.setEnabled(true);
						//setup message user button
						prompt.messageUser.setVisibility(View.GONE);
						prompt.messageUser.setEnabled(false);

					}

					LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) prompt.ok.getLayoutParams();
					lp.setMargins(0, 0, 0, 0);
					prompt.ok.setLayoutParams(lp);
					LinearLayout.LayoutParams lp1 = (LinearLayout.LayoutParams) prompt.cancel.getLayoutParams();
					lp1.setMargins(0, 0, 0, 0);
					prompt.cancel.setLayoutParams(lp1);
					LinearLayout.LayoutParams lp2 = (LinearLayout.LayoutParams) prompt.rate.getLayoutParams();
					lp2.setMargins(0, 0, 0, 0);
					prompt.rate.setLayoutParams(lp2);
					LinearLayout.LayoutParams lp3 = (LinearLayout.LayoutParams) prompt.follow.getLayoutParams();
					lp3.setMargins(0, 0, 0, 0);
					prompt.follow.setLayoutParams(lp3);
					LinearLayout.LayoutParams lp4 = (LinearLayout.LayoutParams) prompt.pbar.getLayoutParams();
					lp4.setMargins(0, 0, 0, 0);
					prompt.pbar.setLayoutParams(lp4);

					TextView tx = (TextView)promptView.findViewById(R.id.bgprompt_line_1); tx.setText(bgpromptLine1); tx.setVisibility(View.VISIBLE);
					tx = (TextView)promptView.findViewById(R.id.bgprompt_line_2); tx.setText(bgpromptLine2); tx.setVisibility(View.VISIBLE);
					tx = (TextView)promptView.findViewById(R.id.bgprompt_line_3); tx.setText(bgpromptLine3); tx.setVisibility(View.VISIBLE);
					tx = (TextView)promptView.findViewById(R.id.bgprompt_line_4); tx.setText(bgpromptLine4); tx.setVisibility(View.VISIBLE);



					// Follow is chosen only when canFollow is true and state 18 did not make
					// Delete visible. In every other case Unfollow is shown, and Delete is hidden
					// in both branches. The community check below then enables just the first
					// matching button, because the else-if chain stops at the first hit.
					if ( canFollow && prompt.delete.getVisibility()!=View.VISIBLE ) {
						prompt.follow.setVisibility(View.VISIBLE);
						prompt.unFollow.setVisibility(View.GONE);
						prompt.delete.setVisibility(View.GONE);
					}
					else
					{
						prompt.follow.setVisibility(View.GONE);
						prompt.unFollow.setVisibility(View.VISIBLE);
						prompt.delete.setVisibility(View.GONE);
					}


					if ((rootState == 13 || rootState == 67 || rootState==70|| rootState == 55))
					{
						// Follow and Unfollow are enabled only when a profile is loaded
						// (profileStatusId == 1). Delete is reached only when neither of those is
						// visible.
						if (profileStatusId==1 && prompt.follow.getVisibility()==View.VISIBLE) { prompt.follow.setEnabled(true); }
						else if (profileStatusId!=1 && prompt.follow.getVisibility()==View.VISIBLE) { prompt.follow.setEnabled(false); }
						else if (profileStatusId==1 && prompt.unFollow.getVisibility()==View.VISIBLE) { prompt.unFollow.setEnabled(true); }
						else if (profileStatusId!=1 && prompt.unFollow.getVisibility()==View.VISIBLE) { prompt.unFollow.setEnabled(false); }
						else if(prompt.delete.getVisibility()==View.VISIBLE) { prompt.delete.setEnabled(true); }

					}
					else
					{
						prompt.follow.setVisibility(View.GONE);
						prompt.follow.setEnabled(false);
						prompt.unFollow.setVisibility(View.GONE);
						prompt.unFollow.setEnabled(false);
						prompt.delete.setVisibility(View.GONE);
						prompt.delete.setEnabled(false);
					}

					// Without a matching cached thumbnail this goes back to state 18, which starts
					// the fetch. When the fetch finishes it returns here with the cache filled.
					if (largeThumbCache!=null && promptDialog !=null && prompt.vh.iconPath==largeThumbCacheIconPath)
					{
						//The large thumbnail is cached, show it
						prompt.icon.setImageBitmap(BitmapFactory.decodeByteArray(largeThumbCache, 0, largeThumbCache.length));

						prompt.pbar.setVisibility(View.GONE);
						prompt.icon.setVisibility(View.VISIBLE);
						SetState(22);
					}
					else SwitchState(18);

					break;
				}
				case 23:
				{
					SetBackgroundImageLoaderOff(false);

					WorkerThread wt = new WorkerThread();
					wt.job = 0;
					wt.start();

					// The message dialog is dismissed, then the root view is rebuilt. force = true
					// bypasses the fast path, so the root list is reloaded even though s equals
					// rootState.
					cApp.DismissDialog(cApp.messageDialog);
					SwitchState(rootState, true);

				}
				break;
				case 24:	//asks the user to rate the background
				{
					SetBackgroundImageLoaderOff(true);

					WorkerThread wt = new WorkerThread();
					wt.job = 0;
					wt.start();


					if (prompt!=null)
					{
						prompt.icon.setImageBitmap(bqicon);
						prompt.pbar.setVisibility(View.GONE);
						prompt.icon.setVisibility(View.GONE);
						prompt.message.setText(R.string.rate_bground_message);
						// Set title to a new title
						promptDialog.setTitle(R.string.rate_bground);
						// Setup OK button
						prompt.ok.setVisibility(View.VISIBLE);
						prompt.ok.setEnabled(true);
						// Setup Cancel button
						prompt.cancel.setVisibility(View.VISIBLE);
						prompt.cancel.requestFocus();
						prompt.cancel.setEnabled(true);
						// Setup Retry button
						prompt.retry.setVisibility(View.GONE);
						prompt.retry.setEnabled(false);
						//Setup close button
						prompt.close.setVisibility(View.GONE);
						prompt.close.setEnabled(false);
						// Setup rating bar
						prompt.ratingBar.setVisibility(View.VISIBLE);
						// The bar starts at the last rating given.
						prompt.ratingBar.setRating(lastRating);
						prompt.follow.setVisibility(View.GONE);
						prompt.follow.setEnabled(false);
						prompt.unFollow.setVisibility(View.GONE);
						prompt.unFollow.setEnabled(false);
						prompt.rate.setVisibility(View.GONE);
						prompt.rate.setEnabled(false);
						prompt.delete.setVisibility(View.GONE);
						prompt.delete.setEnabled(false);
						prompt.messageUser.setVisibility(View.GONE);
						prompt.messageUser.setEnabled(false);
					}

					LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) prompt.ok.getLayoutParams();
					lp.setMargins(70, 0, 0, 0);
					prompt.ok.setLayoutParams(lp);
					LinearLayout.LayoutParams lp1 = (LinearLayout.LayoutParams) prompt.cancel.getLayoutParams();
					lp1.setMargins(0, 0, 0, 0);
					prompt.cancel.setLayoutParams(lp1);
					LinearLayout.LayoutParams lp2 = (LinearLayout.LayoutParams) prompt.pbar.getLayoutParams();
					lp2.setMargins(0, 0, 0, 0);
					prompt.pbar.setLayoutParams(lp2);

					TextView tx = (TextView)promptView.findViewById(R.id.bgprompt_line_1); tx.setVisibility(View.GONE);
					tx = (TextView)promptView.findViewById(R.id.bgprompt_line_2); tx.setVisibility(View.GONE);
					tx = (TextView)promptView.findViewById(R.id.bgprompt_line_3); tx.setVisibility(View.GONE);
					tx = (TextView)promptView.findViewById(R.id.bgprompt_line_4); tx.setVisibility(View.GONE);

					SetState(24);
					break;
				}
				case 25:
				{
					SetBackgroundImageLoaderOff(true);

					if (prompt!=null)
					{
						prompt.icon.setImageBitmap(bqicon);
						prompt.icon.setVisibility(View.GONE);
						prompt.pbar.setVisibility(View.GONE);
						prompt.message.setText(R.string.rate_bground_message_complete);
						// Set title to a new title
						promptDialog.setTitle(R.string.rate_bground);
						// Setup OK button
						prompt.ok.setVisibility(View.GONE);
						prompt.ok.setEnabled(false);
						// Setup Cancel button
						prompt.cancel.setVisibility(View.VISIBLE);
						prompt.cancel.setEnabled(true);
						// Setup Retry button
						prompt.retry.setVisibility(View.GONE);
						prompt.retry.setEnabled(false);
						//Setup close button
						prompt.close.setVisibility(View.VISIBLE);
						prompt.close.requestFocus();
						prompt.close.setEnabled(true);
						// Setup rating bar
						prompt.ratingBar.setVisibility(View.GONE);
						prompt.follow.setVisibility(View.GONE);
						prompt.follow.setEnabled(false);
						prompt.unFollow.setVisibility(View.GONE);
						prompt.unFollow.setEnabled(false);
						prompt.rate.setVisibility(View.GONE);
						prompt.rate.setEnabled(false);
						prompt.delete.setVisibility(View.GONE);
						prompt.delete.setEnabled(false);
						prompt.messageUser.setVisibility(View.GONE);
						prompt.messageUser.setEnabled(false);

					}

					LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) prompt.close.getLayoutParams();
					lp.setMargins(70, 0, 0, 0);
					prompt.close.setLayoutParams(lp);
					LinearLayout.LayoutParams lp1 = (LinearLayout.LayoutParams) prompt.cancel.getLayoutParams();
					lp1.setMargins(0, 0, 0, 0);
					prompt.cancel.setLayoutParams(lp1);
					LinearLayout.LayoutParams lp2 = (LinearLayout.LayoutParams) prompt.pbar.getLayoutParams();
					lp2.setMargins(0, 0, 0, 0);
					prompt.pbar.setLayoutParams(lp2);

					TextView tx = (TextView)promptView.findViewById(R.id.bgprompt_line_1); tx.setVisibility(View.GONE);
					tx = (TextView)promptView.findViewById(R.id.bgprompt_line_2); tx.setVisibility(View.GONE);
					tx = (TextView)promptView.findViewById(R.id.bgprompt_line_3); tx.setVisibility(View.GONE);
					tx = (TextView)promptView.findViewById(R.id.bgprompt_line_4); tx.setVisibility(View.GONE);

					SetState(25);
					break;
				}
				case 26:
				{
					SetBackgroundImageLoaderOff(true);

					if (prompt!=null)
					{
						prompt.icon.setImageBitmap(bqicon);
						// Progress bar shows while the rating is sent
						prompt.pbar.setVisibility(View.VISIBLE);
						prompt.icon.setVisibility(View.GONE);
						prompt.message.setText(R.string.rate_bground_message_sending);
						// Set title to a new title
						promptDialog.setTitle(R.string.rate_bground);
						// Setup OK button
						prompt.ok.setVisibility(View.VISIBLE);
						prompt.ok.setEnabled(false);
						// Setup Cancel button
						prompt.cancel.setVisibility(View.VISIBLE);
						prompt.cancel.requestFocus();
						prompt.cancel.setEnabled(true);
						// Setup Retry button
						prompt.retry.setVisibility(View.GONE);
						prompt.retry.setEnabled(false);
						//Setup close button
						prompt.close.setVisibility(View.GONE);
						prompt.close.setEnabled(false);
						// Setup rating bar
						prompt.ratingBar.setVisibility(View.GONE);
						prompt.follow.setVisibility(View.GONE);
						prompt.follow.setEnabled(false);
						prompt.unFollow.setVisibility(View.GONE);
						prompt.unFollow.setEnabled(false);
						prompt.rate.setVisibility(View.GONE);
						prompt.rate.setEnabled(false);
						prompt.delete.setVisibility(View.GONE);
						prompt.delete.setEnabled(false);
						prompt.messageUser.setVisibility(View.GONE);
						prompt.messageUser.setEnabled(false);
					}

					LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) prompt.ok.getLayoutParams();
					lp.setMargins(70, 0, 0, 0);
					prompt.ok.setLayoutParams(lp);
					LinearLayout.LayoutParams lp1 = (LinearLayout.LayoutParams) prompt.cancel.getLayoutParams();
					lp1.setMargins(0, 0, 0, 0);
					prompt.cancel.setLayoutParams(lp1);
					LinearLayout.LayoutParams lp2 = (LinearLayout.LayoutParams) prompt.pbar.getLayoutParams();
					// A left margin of 100 on the progress bar, used while a command is being sent
					// and OK is disabled. The states that show a result reset it to 0.
					lp2.setMargins(100, 0, 0, 0);
					prompt.pbar.setLayoutParams(lp2);

					TextView tx = (TextView)promptView.findViewById(R.id.bgprompt_line_1); tx.setVisibility(View.GONE);
					tx = (TextView)promptView.findViewById(R.id.bgprompt_line_2); tx.setVisibility(View.GONE);
					tx = (TextView)promptView.findViewById(R.id.bgprompt_line_3); tx.setVisibility(View.GONE);
					tx = (TextView)promptView.findViewById(R.id.bgprompt_line_4); tx.setVisibility(View.GONE);

					WorkerThread wt = new WorkerThread();
					// Job 20 sends the rating, job 23 the follow command, job 24 the leave command
					// and job 35 the delete command. Each is started only after the prompt shows
					// its sending layout.
					wt.job = 20;
					wt.start();

					break;
				}
				case 27:	//FOLLOW CONFIRMATION PROMPT
				{
					SetBackgroundImageLoaderOff(true);

					if (prompt!=null)
					{
						prompt.icon.setImageBitmap(bqicon);
						prompt.pbar.setVisibility(View.GONE);
						prompt.icon.setVisibility(View.GONE);
						prompt.message.setText(R.string.sending_follow_command_prompt);
						// Set title to a new title
						promptDialog.setTitle(R.string.follow_user);
						// Setup OK button
						prompt.ok.setVisibility(View.VISIBLE);
						prompt.ok.setEnabled(true);
						// Setup Cancel button
						prompt.cancel.setVisibility(View.VISIBLE);
						prompt.cancel.setEnabled(true);
						// Setup Retry button
						prompt.retry.setVisibility(View.GONE);
						prompt.retry.setEnabled(false);
						// Setup close button
						prompt.close.setVisibility(View.GONE);
						prompt.close.setEnabled(false);
						// Setup rating bar
						prompt.ratingBar.setVisibility(View.GONE);
						prompt.follow.setVisibility(View.GONE);
						prompt.follow.setEnabled(false);
						prompt.unFollow.setVisibility(View.GONE);
						prompt.unFollow.setEnabled(false);
						prompt.rate.setVisibility(View.GONE);
						prompt.rate.setEnabled(false);
						prompt.delete.setVisibility(View.GONE);
						prompt.delete.setEnabled(false);
						prompt.messageUser.setVisibility(View.VISIBLE);
						prompt.messageUser.setEnabled(true);
					}

					LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) prompt.ok.getLayoutParams();
					lp.setMargins(15, 0, 0, 0);
					prompt.ok.setLayoutParams(lp);
					LinearLayout.LayoutParams lp1 = (LinearLayout.LayoutParams) prompt.cancel.getLayoutParams();
					lp1.setMargins(0, 0, 0, 0);
					prompt.cancel.setLayoutParams(lp1);

					TextView tx = (TextView) promptView
							.findViewById(R.id.bgprompt_line_1);
					tx.setVisibility(View.GONE);
					tx = (TextView) promptView.findViewById(R.id.bgprompt_line_2);
					tx.setVisibility(View.GONE);
					tx = (TextView) promptView.findViewById(R.id.bgprompt_line_3);
					tx.setVisibility(View.GONE);
					tx = (TextView) promptView.findViewById(R.id.bgprompt_line_4);
					tx.setVisibility(View.GONE);
					SetState(27);
					break;
				}
				case 28:	//after user sends follow command
				{
					SetBackgroundImageLoaderOff(true);

					if (prompt!=null)
					{
						prompt.icon.setImageBitmap(bqicon);
						// Progress bar shows while the command is sent
						prompt.pbar.setVisibility(View.VISIBLE);
						prompt.icon.setVisibility(View.GONE);
						prompt.message.setText(R.string.sending_follow_command);
						// Set title to a new title
						promptDialog.setTitle(R.string.follow_user);
						// Setup OK button
						prompt.ok.setVisibility(View.VISIBLE);
						prompt.ok.setEnabled(false);
						// Setup Cancel button
						prompt.cancel.setVisibility(View.VISIBLE);
						prompt.cancel.requestFocus();
						prompt.cancel.setEnabled(true);
						// Setup Retry button
						prompt.retry.setVisibility(View.GONE);
						prompt.retry.setEnabled(false);
						//Setup close button
						prompt.close.setVisibility(View.GONE);
						prompt.close.setEnabled(false);
						// Setup rating bar
						prompt.ratingBar.setVisibility(View.GONE);
						prompt.follow.setVisibility(View.GONE);
						prompt.follow.setEnabled(false);
						prompt.unFollow.setVisibility(View.GONE);
						prompt.unFollow.setEnabled(false);
						prompt.rate.setVisibility(View.GONE);
						prompt.rate.setEnabled(false);
						prompt.delete.setVisibility(View.GONE);
						prompt.delete.setEnabled(false);
						prompt.messageUser.setVisibility(View.GONE);
						prompt.messageUser.setEnabled(false);
					}

					LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) prompt.ok.getLayoutParams();
					lp.setMargins(70, 0, 0, 0);
					prompt.ok.setLayoutParams(lp);
					LinearLayout.LayoutParams lp1 = (LinearLayout.LayoutParams) prompt.cancel.getLayoutParams();
					lp1.setMargins(0, 0, 0, 0);
					prompt.cancel.setLayoutParams(lp1);
					LinearLayout.LayoutParams lp2 = (LinearLayout.LayoutParams) prompt.pbar.getLayoutParams();
					lp2.setMargins(100, 0, 0, 0);
					prompt.pbar.setLayoutParams(lp2);

					TextView tx = (TextView)promptView.findViewById(R.id.bgprompt_line_1); tx.setVisibility(View.GONE);
					tx = (TextView)promptView.findViewById(R.id.bgprompt_line_2); tx.setVisibility(View.GONE);
					tx = (TextView)promptView.findViewById(R.id.bgprompt_line_3); tx.setVisibility(View.GONE);
					tx = (TextView)promptView.findViewById(R.id.bgprompt_line_4); tx.setVisibility(View.GONE);

					WorkerThread wt = new WorkerThread();
					wt.job = 23;
					wt.start();

					SetState(28);

					break;
				}
				case 29:	//result of the follow command
				{
					SetBackgroundImageLoaderOff(true);

					if (prompt!=null)
					{
						prompt.icon.setImageBitmap(bqicon);
						prompt.pbar.setVisibility(View.GONE);
						prompt.icon.setVisibility(View.GONE);

						// The result code from the server request: 0 is an error, 1 a failure, 2
						// success, and any other value is shown as an error. State 32 uses the
						// same mapping for leaving.
						if (generalResultVar == 0) prompt.message.setText(R.string.sending_follow_command_error);
						else if (generalResultVar == 1) prompt.message.setText(R.string.sending_follow_command_failure);
						else if (generalResultVar == 2) prompt.message.setText(R.string.sending_follow_command_success);
						else  prompt.message.setText(R.string.sending_follow_command_error);

						// Set title to a new title
						promptDialog.setTitle(R.string.follow_user);
						prompt.ok.setVisibility(View.GONE);
						prompt.ok.setEnabled(false);
						prompt.cancel.setVisibility(View.VISIBLE);
						prompt.cancel.requestFocus();
						prompt.cancel.setEnabled(true);
						prompt.retry.setVisibility(View.GONE);
						prompt.retry.setEnabled(false);
						prompt.close.setVisibility(View.VISIBLE);
						prompt.close.setEnabled(true);
						// Setup rating bar
						prompt.ratingBar.setVisibility(View.GONE);
						prompt.follow.setVisibility(View.GONE);
						prompt.follow.setEnabled(false);
						prompt.unFollow.setVisibility(View.GONE);
						prompt.unFollow.setEnabled(false);
						prompt.rate.setVisibility(View.GONE);
						prompt.rate.setEnabled(false);
						prompt.delete.setVisibility(View.GONE);
						prompt.delete.setEnabled(false);
						prompt.messageUser.setVisibility(View.GONE);
						prompt.messageUser.setEnabled(false);
					}

					LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) prompt.close.getLayoutParams();
					lp.setMargins(70, 0, 0, 0);
					prompt.close.setLayoutParams(lp);
					LinearLayout.LayoutParams lp1 = (LinearLayout.LayoutParams) prompt.cancel.getLayoutParams();
					lp1.setMargins(0, 0, 0, 0);
					prompt.cancel.setLayoutParams(lp1);
					LinearLayout.LayoutParams lp2 = (LinearLayout.LayoutParams) prompt.pbar.getLayoutParams();
					lp2.setMargins(0, 0, 0, 0);
					prompt.pbar.setLayoutParams(lp2);

					TextView tx = (TextView)promptView.findViewById(R.id.bgprompt_line_1); tx.setVisibility(View.GONE);
					tx = (TextView)promptView.findViewById(R.id.bgprompt_line_2); tx.setVisibility(View.GONE);
					tx = (TextView)promptView.findViewById(R.id.bgprompt_line_3); tx.setVisibility(View.GONE);
					tx = (TextView)promptView.findViewById(R.id.bgprompt_line_4); tx.setVisibility(View.GONE);

					SetState(29);

					break;
				}
				case 30:	//FIRST LEAVE WARNING
				{
					SetBackgroundImageLoaderOff(true);

					if (prompt!=null)
					{
						prompt.icon.setImageBitmap(bqicon);
						prompt.pbar.setVisibility(View.GONE);
						prompt.icon.setVisibility(View.GONE);
						prompt.message.setText(R.string.sending_leave_command_prompt);
						// Set title to a new title
						promptDialog.setTitle(R.string.leave_user);
						// Setup OK button
						prompt.ok.setVisibility(View.VISIBLE);
						prompt.ok.setEnabled(true);
						// Setup Cancel button
						prompt.cancel.setVisibility(View.VISIBLE);
						prompt.cancel.setEnabled(true);
						// Setup Retry button
						prompt.retry.setVisibility(View.GONE);
						prompt.retry.setEnabled(false);
						// Setup close button
						prompt.close.setVisibility(View.GONE);
						prompt.close.setEnabled(false);
						// Setup rating bar
						prompt.ratingBar.setVisibility(View.GONE);
						prompt.follow.setVisibility(View.GONE);
						prompt.follow.setEnabled(false);
						prompt.unFollow.setVisibility(View.GONE);
						prompt.unFollow.setEnabled(false);
						prompt.rate.setVisibility(View.GONE);
						prompt.rate.setEnabled(false);
						prompt.delete.setVisibility(View.GONE);
						prompt.delete.setEnabled(false);
						prompt.messageUser.setVisibility(View.VISIBLE);
						prompt.messageUser.setEnabled(true);
					}

					LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) prompt.ok.getLayoutParams();
					lp.setMargins(15, 0, 0, 0);
					prompt.ok.setLayoutParams(lp);
					LinearLayout.LayoutParams lp1 = (LinearLayout.LayoutParams) prompt.cancel.getLayoutParams();
					lp1.setMargins(0, 0, 0, 0);
					prompt.cancel.setLayoutParams(lp1);

					TextView tx = (TextView) promptView
							.findViewById(R.id.bgprompt_line_1);
					tx.setVisibility(View.GONE);
					tx = (TextView) promptView.findViewById(R.id.bgprompt_line_2);
					tx.setVisibility(View.GONE);
					tx = (TextView) promptView.findViewById(R.id.bgprompt_line_3);
					tx.setVisibility(View.GONE);
					tx = (TextView) promptView.findViewById(R.id.bgprompt_line_4);
					tx.setVisibility(View.GONE);

					SetState(30);
					break;
				}
				case 31:	//after user sends leave command
				{					
					SetBackgroundImageLoaderOff(true);
					
					if (prompt!=null)
					{
						prompt.icon.setImageBitmap(bqicon);
						// Progress bar shows while the command is sent
						prompt.pbar.setVisibility(View.VISIBLE);
						prompt.icon.setVisibility(View.GONE);
						prompt.message.setText(R.string.sending_leave_command);
						// Set title to a new title
						promptDialog.setTitle(R.string.leave_user);
						// Setup OK button
						prompt.ok.setVisibility(View.VISIBLE);
						prompt.ok.setEnabled(false);
						// Setup Cancel button
						prompt.cancel.setVisibility(View.VISIBLE);
						prompt.cancel.requestFocus();
						prompt.cancel.setEnabled(true);
						// Setup Retry button
						prompt.retry.setVisibility(View.GONE);
						prompt.retry.setEnabled(false);
						//Setup close button
						prompt.close.setVisibility(View.GONE);
						prompt.close.setEnabled(false);
						// Setup rating bar
						prompt.ratingBar.setVisibility(View.GONE);
						prompt.follow.setVisibility(View.GONE);
						prompt.follow.setEnabled(false);
						prompt.unFollow.setVisibility(View.GONE);
						prompt.unFollow.setEnabled(false);
						prompt.rate.setVisibility(View.GONE);
						prompt.rate.setEnabled(false);
						prompt.delete.setVisibility(View.GONE);
						prompt.delete.setEnabled(false);
						prompt.messageUser.setVisibility(View.GONE);
						prompt.messageUser.setEnabled(false);
					}

					LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) prompt.ok.getLayoutParams();
					lp.setMargins(70, 0, 0, 0);
					prompt.ok.setLayoutParams(lp);
					LinearLayout.LayoutParams lp1 = (LinearLayout.LayoutParams) prompt.cancel.getLayoutParams();
					lp1.setMargins(0, 0, 0, 0);
					prompt.cancel.setLayoutParams(lp1);
					LinearLayout.LayoutParams lp2 = (LinearLayout.LayoutParams) prompt.pbar.getLayoutParams();
					lp2.setMargins(100, 0, 0, 0);
					prompt.pbar.setLayoutParams(lp2);

					TextView tx = (TextView)promptView.findViewById(R.id.bgprompt_line_1); tx.setVisibility(View.GONE);
					tx = (TextView)promptView.findViewById(R.id.bgprompt_line_2); tx.setVisibility(View.GONE);
					tx = (TextView)promptView.findViewById(R.id.bgprompt_line_3); tx.setVisibility(View.GONE);
					tx = (TextView)promptView.findViewById(R.id.bgprompt_line_4); tx.setVisibility(View.GONE);

					WorkerThread wt = new WorkerThread();
					wt.job = 24;
					wt.start();

					SetState(31);
					break;
				}
				case 32:	//result of the leave command
				{
					SetBackgroundImageLoaderOff(true);

					if (prompt!=null)
					{
						prompt.icon.setImageBitmap(bqicon);
						prompt.pbar.setVisibility(View.GONE);
						prompt.icon.setVisibility(View.GONE);

						if ( generalResultVar == 0) prompt.message.setText(R.string.sending_leave_command_error);
						else if (generalResultVar == 1) prompt.message.setText(R.string.sending_leave_command_failure);
						else if (generalResultVar == 2) prompt.message.setText(R.string.sending_leave_command_success);
						else prompt.message.setText(R.string.sending_leave_command_error);

						// Set title to a new title
						promptDialog.setTitle(R.string.leave_user);
						prompt.ok.setVisibility(View.GONE);
						prompt.ok.setEnabled(false);
						prompt.cancel.setVisibility(View.VISIBLE);
						prompt.cancel.requestFocus();
						prompt.cancel.setEnabled(true);
						prompt.retry.setVisibility(View.GONE);
						prompt.retry.setEnabled(false);
						prompt.close.setVisibility(View.VISIBLE);
						prompt.close.setEnabled(true);
						// Setup rating bar
						prompt.ratingBar.setVisibility(View.GONE);
						prompt.follow.setVisibility(View.GONE);
						prompt.follow.setEnabled(false);
						prompt.unFollow.setVisibility(View.GONE);
						prompt.unFollow.setEnabled(false);
						prompt.rate.setVisibility(View.GONE);
						prompt.rate.setEnabled(false);
						prompt.delete.setVisibility(View.GONE);
						prompt.delete.setEnabled(false);
						prompt.messageUser.setVisibility(View.GONE);
						prompt.messageUser.setEnabled(false);
					}

					LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) prompt.close.getLayoutParams();
					lp.setMargins(70, 0, 0, 0);
					prompt.close.setLayoutParams(lp);
					LinearLayout.LayoutParams lp1 = (LinearLayout.LayoutParams) prompt.cancel.getLayoutParams();
					lp1.setMargins(0, 0, 0, 0);
					prompt.cancel.setLayoutParams(lp1);
					LinearLayout.LayoutParams lp2 = (LinearLayout.LayoutParams) prompt.pbar.getLayoutParams();
					lp2.setMargins(0, 0, 0, 0);
					prompt.pbar.setLayoutParams(lp2);

					TextView tx = (TextView)promptView.findViewById(R.id.bgprompt_line_1); tx.setVisibility(View.GONE);
					tx = (TextView)promptView.findViewById(R.id.bgprompt_line_2); tx.setVisibility(View.GONE);
					tx = (TextView)promptView.findViewById(R.id.bgprompt_line_3); tx.setVisibility(View.GONE);
					tx = (TextView)promptView.findViewById(R.id.bgprompt_line_4); tx.setVisibility(View.GONE);

					SetState(32);
					break;
				}
				case 33:	//FIRST DELETE WARNING
				{					
					SetBackgroundImageLoaderOff(true);

					if (prompt!=null)
					{
						prompt.icon.setImageBitmap(bqicon);
						prompt.pbar.setVisibility(View.GONE);
						prompt.icon.setVisibility(View.GONE);
						prompt.message.setText(R.string.sending_delete_command_prompt);
						// Set title to a new title
						promptDialog.setTitle(R.string.delete_title);
						// Setup OK button
						prompt.ok.setVisibility(View.VISIBLE);
						prompt.ok.setEnabled(true);
						// Setup Cancel button
						prompt.cancel.setVisibility(View.VISIBLE);
						prompt.cancel.setEnabled(true);
						// Setup Retry button
						prompt.retry.setVisibility(View.GONE);
						prompt.retry.setEnabled(false);
						// Setup close button
						prompt.close.setVisibility(View.GONE);
						prompt.close.setEnabled(false);
						// Setup rating bar
						prompt.ratingBar.setVisibility(View.GONE);
						prompt.follow.setVisibility(View.GONE);
						prompt.follow.setEnabled(false);
						prompt.unFollow.setVisibility(View.GONE);
						prompt.unFollow.setEnabled(false);
						prompt.rate.setVisibility(View.GONE);
						prompt.rate.setEnabled(false);
						prompt.messageUser.setVisibility(View.GONE);
						prompt.messageUser.setEnabled(false);
						prompt.delete.setVisibility(View.GONE);
						prompt.delete.setEnabled(false);

					}

					LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) prompt.ok.getLayoutParams();
					lp.setMargins(70, 0, 0, 0);
					prompt.ok.setLayoutParams(lp);
					LinearLayout.LayoutParams lp1 = (LinearLayout.LayoutParams) prompt.cancel.getLayoutParams();
					lp1.setMargins(0, 0, 0, 0);
					prompt.cancel.setLayoutParams(lp1);
					TextView tx = (TextView) promptView.findViewById(R.id.bgprompt_line_1);
					tx.setVisibility(View.GONE);
					tx = (TextView) promptView.findViewById(R.id.bgprompt_line_2);
					tx.setVisibility(View.GONE);
					tx = (TextView) promptView.findViewById(R.id.bgprompt_line_3);
					tx.setVisibility(View.GONE);
					tx = (TextView) promptView.findViewById(R.id.bgprompt_line_4);
					tx.setVisibility(View.GONE);

					SetState(33);

					break;
				}
				case 34:	//after user sends delete command
				{
					SetBackgroundImageLoaderOff(true);

					if (prompt!=null)
					{
						prompt.icon.setImageBitmap(bqicon);
						// Progress bar shows while the command is sent
						prompt.pbar.setVisibility(View.VISIBLE);
						prompt.icon.setVisibility(View.GONE);
						prompt.message.setText(R.string.sending_delete_command);
						// Set title to a new title
						promptDialog.setTitle(R.string.delete_title);
						// Setup OK button
						prompt.ok.setVisibility(View.VISIBLE);
						prompt.ok.setEnabled(false);
						// Setup Cancel button
						prompt.cancel.setVisibility(View.VISIBLE);
						prompt.cancel.requestFocus();
						prompt.cancel.setEnabled(true);
						// Setup Retry button
						prompt.retry.setVisibility(View.GONE);
						prompt.retry.setEnabled(false);
						//Setup close button
						prompt.close.setVisibility(View.GONE);
						prompt.close.setEnabled(false);
						// Setup rating bar
						prompt.ratingBar.setVisibility(View.GONE);
						prompt.follow.setVisibility(View.GONE);
						prompt.follow.setEnabled(false);
						prompt.unFollow.setVisibility(View.GONE);
						prompt.unFollow.setEnabled(false);
						prompt.rate.setVisibility(View.GONE);
						prompt.rate.setEnabled(false);
						prompt.delete.setVisibility(View.GONE);
						prompt.delete.setEnabled(false);
						prompt.messageUser.setVisibility(View.GONE);
						prompt.messageUser.setEnabled(false);
					}

					LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) prompt.ok.getLayoutParams();
					lp.setMargins(70, 0, 0, 0);
					prompt.ok.setLayoutParams(lp);
					LinearLayout.LayoutParams lp1 = (LinearLayout.LayoutParams) prompt.cancel.getLayoutParams();
					lp1.setMargins(0, 0, 0, 0);
					prompt.cancel.setLayoutParams(lp1);
					LinearLayout.LayoutParams lp2 = (LinearLayout.LayoutParams) prompt.pbar.getLayoutParams();
					lp2.setMargins(100, 0, 0, 0);
					prompt.pbar.setLayoutParams(lp2);

					TextView tx = (TextView)promptView.findViewById(R.id.bgprompt_line_1); tx.setVisibility(View.GONE);
					tx = (TextView)promptView.findViewById(R.id.bgprompt_line_2); tx.setVisibility(View.GONE);
					tx = (TextView)promptView.findViewById(R.id.bgprompt_line_3); tx.setVisibility(View.GONE);
					tx = (TextView)promptView.findViewById(R.id.bgprompt_line_4); tx.setVisibility(View.GONE);

					WorkerThread wt = new WorkerThread();
					wt.job = 35;
					wt.start();

					SetState(34);
					break;
				}
				case 35:	//delete finished
				{
					SetBackgroundImageLoaderOff(true);

					if (prompt!=null)
					{
						prompt.icon.setImageBitmap(bqicon);
						prompt.pbar.setVisibility(View.GONE);
						prompt.icon.setVisibility(View.GONE);
						prompt.message.setText(R.string.sending_delete_command_complete);
						// Set title to a new title
						promptDialog.setTitle(R.string.delete_title);
						prompt.ok.setVisibility(View.GONE);
						prompt.ok.setEnabled(false);
						prompt.cancel.setVisibility(View.VISIBLE);
						prompt.cancel.requestFocus();
						prompt.cancel.setEnabled(true);
						prompt.retry.setVisibility(View.GONE);
						prompt.retry.setEnabled(false);
						prompt.close.setVisibility(View.VISIBLE);
						prompt.close.setEnabled(true);
						// Setup rating bar
						prompt.ratingBar.setVisibility(View.GONE);
						prompt.follow.setVisibility(View.GONE);
						prompt.follow.setEnabled(false);
						prompt.unFollow.setVisibility(View.GONE);
						prompt.unFollow.setEnabled(false);
						prompt.rate.setVisibility(View.GONE);
						prompt.rate.setEnabled(false);
						prompt.delete.setVisibility(View.GONE);
						prompt.delete.setEnabled(false);
						prompt.messageUser.setVisibility(View.GONE);
						prompt.messageUser.setEnabled(false);
					}

					LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) prompt.close.getLayoutParams();
					lp.setMargins(70, 0, 0, 0);
					prompt.close.setLayoutParams(lp);
					LinearLayout.LayoutParams lp1 = (LinearLayout.LayoutParams) prompt.cancel.getLayoutParams();
					lp1.setMargins(0, 0, 0, 0);
					prompt.cancel.setLayoutParams(lp1);
					LinearLayout.LayoutParams lp2 = (LinearLayout.LayoutParams) prompt.pbar.getLayoutParams();
					lp2.setMargins(0, 0, 0, 0);
					prompt.pbar.setLayoutParams(lp2);

					TextView tx = (TextView)promptView.findViewById(R.id.bgprompt_line_1); tx.setVisibility(View.GONE);
					tx = (TextView)promptView.findViewById(R.id.bgprompt_line_2); tx.setVisibility(View.GONE);
					tx = (TextView)promptView.findViewById(R.id.bgprompt_line_3); tx.setVisibility(View.GONE);
					tx = (TextView)promptView.findViewById(R.id.bgprompt_line_4); tx.setVisibility(View.GONE);

					SetState(35);
					break;
				}
				// message dialog
				case 36:
				{
					SetBackgroundImageLoaderOff(true);

					if (message!=null)
					{
						message.message.setText(R.string.loading_message);
						messageDialog.setTitle(R.string.message);
						message.pbar.setVisibility(View.VISIBLE);
						message.ok.setEnabled(false);
						message.ok.setVisibility(View.GONE);
						message.retry.setEnabled(false);
						message.retry.setVisibility(View.GONE);
						message.close.setEnabled(true);
						message.close.setVisibility(View.VISIBLE);
						message.cancel.setEnabled(true);
						message.cancel.setVisibility(View.VISIBLE);
						message.reply.setEnabled(false);
						message.reply.setVisibility(View.GONE);
					}

					LinearLayout.LayoutParams lp1 = (LinearLayout.LayoutParams) message.close.getLayoutParams();
					lp1.setMargins(70, 0, 0, 0);
					message.close.setLayoutParams(lp1);
					LinearLayout.LayoutParams lp2 = (LinearLayout.LayoutParams) message.cancel.getLayoutParams();
					lp2.setMargins(0, 0, 0, 0);
					message.cancel.setLayoutParams(lp2);

					WorkerThread wt = new WorkerThread();
					wt.job = 11;
					wt.start();

					SetState(36);

					break;
				}

				case 37:	//REGULAR BULLETIN MESSAGES ONLY
				{
					if (message!=null)
					{
						message.pbar.setVisibility(View.GONE);
						message.message.setText(bulletinMessage);
						messageDialog.setTitle(bulletinTitle);
						message.message.setVisibility(View.VISIBLE);
						message.ok.setEnabled(false);
						message.ok.setVisibility(View.GONE);
						message.retry.setEnabled(false);
						message.retry.setVisibility(View.GONE);
						message.close.setEnabled(true);
						message.close.setVisibility(View.VISIBLE);
						message.cancel.setEnabled(true);
						message.cancel.setVisibility(View.VISIBLE);
						message.reply.setEnabled(false);
						message.reply.setVisibility(View.GONE);
					}

					LinearLayout.LayoutParams lp1 = (LinearLayout.LayoutParams) message.close.getLayoutParams();
					lp1.setMargins(70, 0, 0, 0);
					message.close.setLayoutParams(lp1);
					LinearLayout.LayoutParams lp2 = (LinearLayout.LayoutParams) message.cancel.getLayoutParams();
					lp2.setMargins(0, 0, 0, 0);
					message.cancel.setLayoutParams(lp2);
					SetState(37);

					break;
				}
				case 38:
				{
					if (message!=null)
					{
						message.message.setText(R.string.error_message);
						messageDialog.setTitle(bulletinTitle);
						message.message.setVisibility(View.VISIBLE);
						message.pbar.setVisibility(View.GONE);
						message.close.setEnabled(false);
						message.close.setVisibility(View.GONE);
						message.ok.setEnabled(false);
						message.ok.setVisibility(View.GONE);
						message.cancel.setEnabled(true);
						message.cancel.setVisibility(View.VISIBLE);
						message.retry.setEnabled(true);
						message.retry.setVisibility(View.VISIBLE);
						message.reply.setEnabled(false);
						message.reply.setVisibility(View.GONE);

						messageDialog.setTitle(R.string.error);
					}
					
					LinearLayout.LayoutParams lp1 = (LinearLayout.LayoutParams) message.retry.getLayoutParams();
					lp1.setMargins(70, 0, 0, 0);
					message.retry.setLayoutParams(lp1);
					LinearLayout.LayoutParams lp2 = (LinearLayout.LayoutParams) message.cancel.getLayoutParams();
					lp2.setMargins(0, 0, 0, 0);
					message.cancel.setLayoutParams(lp2);

					SetState(38);

					break;
				}
				case 39:
				{
					SetBackgroundImageLoaderOff(false);

					WorkerThread wt = new WorkerThread();
					wt.job = 0;
					wt.start();


					cApp.DismissDialog(cApp.messageDialog);

					SwitchState(rootState, true);

					break;
				}
				case 40:	//FEEDBACK LOADING DIALOG
				{
					SetBackgroundImageLoaderOff(true);

					if (message!=null)
					{
						message.message.setText(R.string.loading_feedback_message);
						messageDialog.setTitle(bulletinTitle);
						message.pbar.setVisibility(View.VISIBLE);
						message.ok.setEnabled(false);
						message.ok.setVisibility(View.GONE);
						message.retry.setEnabled(false);
						message.retry.setVisibility(View.GONE);
						message.close.setEnabled(true);
						message.close.setVisibility(View.VISIBLE);
						message.cancel.setEnabled(true);
						message.cancel.setVisibility(View.VISIBLE);
						message.reply.setEnabled(false);
						message.reply.setVisibility(View.GONE);
					}

					LinearLayout.LayoutParams lp1 = (LinearLayout.LayoutParams) message.close.getLayoutParams();
					lp1.setMargins(70, 0, 0, 0);
					message.close.setLayoutParams(lp1);
					LinearLayout.LayoutParams lp2 = (LinearLayout.LayoutParams) message.cancel.getLayoutParams();
					lp2.setMargins(0, 0, 0, 0);
					message.cancel.setLayoutParams(lp2);

					WorkerThread wt = new WorkerThread();
					wt.job = 25;
					wt.start();

					SetState(40);

					break;
				}
				case 41:
				{
					SetBackgroundImageLoaderOff(true);


					if (message!=null)
					{
						message.message.setText(cApp.bulletinMessage);
						messageDialog.setTitle(bulletinTitle);
						message.pbar.setVisibility(View.GONE);
						message.ok.setEnabled(false);
						message.ok.setVisibility(View.GONE);
						message.retry.setEnabled(false);
						message.retry.setVisibility(View.GONE);
						message.close.setEnabled(true);
						message.close.setVisibility(View.VISIBLE);
						message.cancel.setEnabled(true);
						message.cancel.setVisibility(View.VISIBLE);
						message.reply.setEnabled(false);
						message.reply.setVisibility(View.GONE);
					}

					LinearLayout.LayoutParams lp1 = (LinearLayout.LayoutParams) message.close.getLayoutParams();
					lp1.setMargins(70, 0, 0, 0);
					message.close.setLayoutParams(lp1);
					LinearLayout.LayoutParams lp2 = (LinearLayout.LayoutParams) message.cancel.getLayoutParams();
					lp2.setMargins(0, 0, 0, 0);
					message.cancel.setLayoutParams(lp2);

					SetState(41);

					break;
				}
				case 42:
				{
					SetBackgroundImageLoaderOff(false);

					WorkerThread wt = new WorkerThread();
					wt.job = 0;
					wt.start();

					cApp.DismissDialog(cApp.messageDialog);

					// Called without force, unlike states 23, 39 and 47. If the root list is still
					// cached, the fast path reuses it without reloading.
					SwitchState(rootState);
					

					break;
				}
				case 43:
				{//FEEDBACK FORM
					SetBackgroundImageLoaderOff(true);
					
					if (feedback!=null)
					{
						feedback.pbar.setVisibility(View.GONE);
						feedbackDialog.setTitle(R.string.feedback);
						feedback.message.setText(R.string.feedback_message);
						feedback.message.setVisibility(View.VISIBLE);
						feedback.feedback.setVisibility(View.VISIBLE);
						feedback.close.setEnabled(false);
						feedback.close.setVisibility(View.GONE);
						feedback.send.setEnabled(true);
						feedback.send.setVisibility(View.VISIBLE);
						feedback.cancel.setEnabled(true);
						feedback.cancel.setVisibility(View.VISIBLE);
						feedback.retry.setEnabled(false);
						feedback.retry.setVisibility(View.GONE);
					}


					WorkerThread wt = new WorkerThread();
					wt.job = 0;
					wt.start();

					SetState(43);
					break;

				}
				case 44:
				{
					WorkerThread wt = new WorkerThread();
					wt.job = 32;
					wt.start();

					// Feedback sending. Job 32 starts before the dialog switches to its sending
					// layout. Cancel stays enabled while the job runs.
					if (feedback!=null)
					{
						feedback.pbar.setVisibility(View.VISIBLE);
						feedbackDialog.setTitle(R.string.feedback);
						feedback.message.setText(R.string.feedback_message_sending);
						feedback.message.setVisibility(View.VISIBLE);
						feedback.feedback.setVisibility(View.GONE);
						feedback.send.setEnabled(false);
						feedback.send.setVisibility(View.VISIBLE);
						feedback.close.setEnabled(false);
						feedback.close.setVisibility(View.GONE);
						feedback.retry.setEnabled(false);
						feedback.retry.setVisibility(View.GONE);
						feedback.cancel.setEnabled(true);
						feedback.cancel.setVisibility(View.VISIBLE);
					}

					SetState(44);
					break;
				}
				case 45:
					
					if (feedback!=null)
					{
						feedback.pbar.setVisibility(View.GONE);
						feedbackDialog.setTitle(R.string.feedback);
						feedback.message.setText(R.string.feedback_message_sent);
						feedback.message.setVisibility(View.VISIBLE);
						feedback.feedback.setVisibility(View.GONE);
						feedback.close.setVisibility(View.VISIBLE);
						feedback.close.setEnabled(true);
						feedback.send.setVisibility(View.GONE);
						feedback.send.setEnabled(false);
						feedback.retry.setEnabled(false);
						feedback.retry.setVisibility(View.GONE);
						feedback.cancel.setVisibility(View.VISIBLE);
						feedback.cancel.setEnabled(true);
					}

					SetState(45);
					break;
				case 46:


					if (feedback!=null)
					{
						feedback.pbar.setVisibility(View.GONE);
						feedbackDialog.setTitle(R.string.feedback);
						feedback.message.setText(R.string.error_message);
						feedback.message.setVisibility(View.VISIBLE);
						feedback.feedback.setVisibility(View.GONE);
						feedback.close.setVisibility(View.GONE);
						feedback.close.setEnabled(false);
						feedback.send.setVisibility(View.GONE);
						feedback.send.setEnabled(false);
						feedback.cancel.setVisibility(View.VISIBLE);
						feedback.cancel.setEnabled(true);
						feedback.retry.setVisibility(View.VISIBLE);
						feedback.retry.setEnabled(true);

						feedbackDialog.setTitle(R.string.error);
					}

					SetState(46);
					break;
				case 47:		//RETURNS TO THE ROOT STATE
				{
					SetBackgroundImageLoaderOff(false);

					WorkerThread wt = new WorkerThread();
					wt.job = 0;
					wt.start();


					cApp.DismissDialog(cApp.messageDialog);

					SwitchState(rootState, true);

					break;
				}
				
				case 48:
				{
					SetBackgroundImageLoaderOff(true);

					WorkerThread wt = new WorkerThread();
					wt.job = 0;
					wt.start();


					SetState(48);
					break;
				}
				case 49:
				{
					SetBackgroundImageLoaderOff(true);

					WorkerThread wt = new WorkerThread();
					wt.job = 0;
					wt.start();


					SetState(49);
					break;
				}

				case 50:
				{
					SetBackgroundImageLoaderOff( false );
					WorkerThread wt = new WorkerThread();
					wt.job = 1;
					wt.start();

					break;
				}

				case 51:
				{
					SetBackgroundImageLoaderOff(true);
					
					if (message!=null)
					{
						message.message.setText(R.string.trial_limitation);
						messageDialog.setTitle(R.string.trial_limitation_title);
						// The progress bar is made visible and then hidden again a few lines
						// later, so it ends up hidden. States 56 and 74 follow the same sequence.
						message.pbar.setVisibility(View.VISIBLE);
						message.ok.setEnabled(false);
						message.ok.setVisibility(View.GONE);
						message.pbar.setEnabled(false);
						message.pbar.setVisibility(View.GONE);
						message.retry.setEnabled(false);
						message.retry.setVisibility(View.GONE);
						message.close.setEnabled(true);
						message.close.setVisibility(View.VISIBLE);
						message.cancel.setEnabled(true);
						message.cancel.setVisibility(View.VISIBLE);
						message.reply.setEnabled(false);
						message.reply.setVisibility(View.GONE);
					}

					LinearLayout.LayoutParams lp1 = (LinearLayout.LayoutParams) message.close.getLayoutParams();
					lp1.setMargins(70, 0, 0, 0);
					message.close.setLayoutParams(lp1);
					LinearLayout.LayoutParams lp2 = (LinearLayout.LayoutParams) message.cancel.getLayoutParams();
					lp2.setMargins(0, 0, 0, 0);
					message.cancel.setLayoutParams(lp2);


					WorkerThread wt = new WorkerThread();
					wt.job = 0;
					wt.start();

					SetState(51);
					break;
				}


				case 52:
				{
					CloseAllDialogs();
					SetBackgroundImageLoaderOff(false);

					WorkerThread wt = new WorkerThread();
					wt.job = 28;
					wt.start();
					
					break;
				}

				case 53:
				{
					CloseAllDialogs();
					SetBackgroundImageLoaderOff(false);

					WorkerThread wt = new WorkerThread();
					wt.job = 28;
					wt.start();
					
					break;
				}

				case 54:
				{
					CloseAllDialogs();
					SetBackgroundImageLoaderOff(false);

					if (thumbLoaderWork!=null) thumbLoaderWork.clear();

					WorkerThread wt = new WorkerThread();
					wt.job = 30;
					wt.start();

					break;
				}

				case 55:
				{
					CloseAllDialogs();
					SetBackgroundImageLoaderOff(false);

					if (thumbLoaderWork!=null) thumbLoaderWork.clear();

					WorkerThread wt = new WorkerThread();
					wt.job = 29;
					wt.start();

					break;
				}


				case 56:
				{
					SetBackgroundImageLoaderOff(true);
					
					if (message!=null)
					{
						message.message.setText(R.string.no_profile_message);
						messageDialog.setTitle(R.string.no_profile_title);
						// The notice queued by the profile guard through switchStateAfter = 56.
						message.pbar.setVisibility(View.VISIBLE);
						message.ok.setEnabled(false);
						message.ok.setVisibility(View.GONE);
						message.pbar.setEnabled(false);
						message.pbar.setVisibility(View.GONE);
						message.retry.setEnabled(false);
						message.retry.setVisibility(View.GONE);
						message.close.setEnabled(true);
						message.close.setVisibility(View.VISIBLE);
						message.cancel.setEnabled(true);
						message.cancel.setVisibility(View.VISIBLE);
						message.reply.setEnabled(false);
						message.reply.setVisibility(View.GONE);
					}

					LinearLayout.LayoutParams lp1 = (LinearLayout.LayoutParams) message.close.getLayoutParams();
					lp1.setMargins(70, 0, 0, 0);
					message.close.setLayoutParams(lp1);
					LinearLayout.LayoutParams lp2 = (LinearLayout.LayoutParams) message.cancel.getLayoutParams();
					lp2.setMargins(0, 0, 0, 0);
					message.cancel.setLayoutParams(lp2);


					WorkerThread wt = new WorkerThread();
					wt.job = 0;
					wt.start();

					SetState(56);
					break;
				}

				case 57:		//MESSAGE COMMUNITY USER INPUT
				{
					CloseAllDialogs();
					SetBackgroundImageLoaderOff(true);

					if (feedback!=null)
					{
						feedback.pbar.setVisibility(View.GONE);
						feedbackDialog.setTitle(R.string.message_title);
						// The dialog text ends with the selected community username followed by a
						// period. If no user is selected, the text reads "null".
						feedback.message.setText(getString(R.string.message_message)+" "+currentCommUsername+".");
						feedback.message.setVisibility(View.VISIBLE);
						feedback.feedback.setVisibility(View.VISIBLE);
						feedback.close.setEnabled(false);
						feedback.close.setVisibility(View.GONE);
						feedback.send.setEnabled(true);
						feedback.send.setVisibility(View.VISIBLE);
						feedback.cancel.setEnabled(true);
						feedback.cancel.setVisibility(View.VISIBLE);
						feedback.retry.setEnabled(false);
						feedback.retry.setVisibility(View.GONE);
					}


					WorkerThread wt = new WorkerThread();
					wt.job = 0;
					wt.start();

					SetState(57);
					break;
				}

				case 58:		//MESSAGE COMMUNITY USER SENDING
				{
					WorkerThread wt = new WorkerThread();
					wt.job = 33;
					wt.start();

					if (feedback!=null)
					{
						feedback.pbar.setVisibility(View.VISIBLE);
						feedbackDialog.setTitle(R.string.message_title);
						feedback.message.setText(R.string.comm_message_sending);
						feedback.message.setVisibility(View.VISIBLE);
						feedback.feedback.setVisibility(View.GONE);
						feedback.send.setEnabled(false);
						feedback.send.setVisibility(View.VISIBLE);
						feedback.close.setEnabled(false);
						feedback.close.setVisibility(View.GONE);
						feedback.retry.setEnabled(false);
						feedback.retry.setVisibility(View.GONE);
						feedback.cancel.setEnabled(true);
						feedback.cancel.setVisibility(View.VISIBLE);
					}

					SetState(58);
					break;
				}
				case 59:		//SENT COMPLETE MESSAGE

					if (feedback!=null)
					{
						feedback.pbar.setVisibility(View.GONE);
						feedbackDialog.setTitle(R.string.message_title);
						feedback.message.setText(R.string.comm_message_sent);
						feedback.message.setVisibility(View.VISIBLE);
						feedback.feedback.setVisibility(View.GONE);
						feedback.close.setVisibility(View.VISIBLE);
						feedback.close.setEnabled(true);
						feedback.send.setVisibility(View.GONE);
						feedback.send.setEnabled(false);
						feedback.retry.setEnabled(false);
						feedback.retry.setVisibility(View.GONE);
						feedback.cancel.setVisibility(View.VISIBLE);
						feedback.cancel.setEnabled(true);
					}

					SetState(59);
					break;

				case 60:		//ERROR PROCESSING MESSAGE

					CloseAllDialogs();


					if (feedback!=null)
					{
						feedback.pbar.setVisibility(View.GONE);
						feedbackDialog.setTitle(R.string.message_title);
						feedback.message.setText(R.string.error_message);
						feedback.message.setVisibility(View.VISIBLE);
						feedback.feedback.setVisibility(View.GONE);
						feedback.close.setVisibility(View.GONE);
						feedback.close.setEnabled(false);
						feedback.send.setVisibility(View.GONE);
						feedback.send.setEnabled(false);
						feedback.cancel.setVisibility(View.VISIBLE);
						feedback.cancel.setEnabled(true);
						feedback.retry.setVisibility(View.VISIBLE);
						feedback.retry.setEnabled(true);

						feedbackDialog.setTitle(R.string.error);
					}

					SetState(60);
					break;




				case 61:		//READ VIEW EXISTING MESSAGE
				{
					SetBackgroundImageLoaderOff(true);

					WorkerThread wt = new WorkerThread();
					wt.job = 34;
					wt.start();

					if (message!=null)
					{
						// commSelectedBackground holds the message body for the read-message
						// dialogs, states 61 and 69.
						message.message.setText(commSelectedBackground);
						messageDialog.setTitle(R.string.message);
						message.ok.setEnabled(false);
						message.ok.setVisibility(View.GONE);
						message.pbar.setEnabled(false);
						message.pbar.setVisibility(View.GONE);
						message.retry.setEnabled(false);
						message.retry.setVisibility(View.GONE);
						message.close.setEnabled(true);
						message.close.setVisibility(View.VISIBLE);
						message.cancel.setEnabled(true);
						message.cancel.setVisibility(View.VISIBLE);
						message.reply.setEnabled(false);
						message.reply.setVisibility(View.GONE);
					}

					LinearLayout.LayoutParams lp2 = (LinearLayout.LayoutParams) message.close.getLayoutParams();
					lp2.setMargins(70, 0, 0, 0);
					message.close.setLayoutParams(lp2);
					LinearLayout.LayoutParams lp3 = (LinearLayout.LayoutParams) message.cancel.getLayoutParams();
					lp3.setMargins(0, 0, 0, 0);
					message.cancel.setLayoutParams(lp3);

					SetState(61);

					break;
				}


				case 62:		//FIRST CLEAR WARNING
				{
					SetBackgroundImageLoaderOff(true);

					if (message!=null)
					{
						message.message.setText(R.string.clear_messages_message);
						messageDialog.setTitle(R.string.clear_messages_title);
						message.ok.setEnabled(true);
						message.ok.setVisibility(View.VISIBLE);
						message.pbar.setEnabled(false);
						message.pbar.setVisibility(View.GONE);
						message.retry.setEnabled(false);
						message.retry.setVisibility(View.GONE);
						message.close.setEnabled(false);
						message.close.setVisibility(View.GONE);
						message.cancel.setEnabled(true);
						message.cancel.setVisibility(View.VISIBLE);
						message.reply.setEnabled(false);
						message.reply.setVisibility(View.GONE);
					}

					LinearLayout.LayoutParams lp3 = (LinearLayout.LayoutParams) message.ok.getLayoutParams();
					lp3.setMargins(70, 0, 0, 0);
					message.ok.setLayoutParams(lp3);
					LinearLayout.LayoutParams lp4 = (LinearLayout.LayoutParams) message.cancel.getLayoutParams();
					lp4.setMargins(0, 0, 0, 0);
					message.cancel.setLayoutParams(lp4);

					WorkerThread wt = new WorkerThread();
					wt.job = 0;
					wt.start();

					SetState(62);

					break;
				}

				case 63:		//SECOND The clearing message
				{
					SetBackgroundImageLoaderOff(true);

					if (message!=null)
					{
						message.message.setText(R.string.clear_messages_clearing);
						messageDialog.setTitle(R.string.clear_messages_title);
						message.ok.setEnabled(false);
						message.ok.setVisibility(View.VISIBLE);
						message.pbar.setEnabled(true);
						message.pbar.setVisibility(View.VISIBLE);
						message.retry.setEnabled(false);
						message.retry.setVisibility(View.GONE);
						message.close.setEnabled(false);
						message.close.setVisibility(View.GONE);
						message.cancel.setEnabled(true);
						message.cancel.setVisibility(View.VISIBLE);
						message.reply.setEnabled(false);
						message.reply.setVisibility(View.GONE);
					}

					LinearLayout.LayoutParams lp5 = (LinearLayout.LayoutParams) message.ok.getLayoutParams();
					lp5.setMargins(70, 0, 0, 0);
					message.ok.setLayoutParams(lp5);
					LinearLayout.LayoutParams lp6 = (LinearLayout.LayoutParams) message.cancel.getLayoutParams();
					lp6.setMargins(0, 0, 0, 0);
					message.cancel.setLayoutParams(lp6);

					// Job 31 clears the messages. OK stays visible but disabled, so the dialog
					// keeps the layout of the confirmation step while the job runs.
					WorkerThread wt1 = new WorkerThread();
					wt1.job = 31;
					wt1.start();

					SetState(63);

					break;
				}

				case 64:		//THIRD THE CLEARED DIALOG
				{
					SetBackgroundImageLoaderOff(true);

					if (message!=null)
					{
						message.message.setText(R.string.clear_messages_cleared);
						messageDialog.setTitle(R.string.clear_messages_title);
						message.ok.setEnabled(false);
						message.ok.setVisibility(View.GONE);
						message.pbar.setEnabled(false);
						message.pbar.setVisibility(View.GONE);
						message.retry.setEnabled(false);
						message.retry.setVisibility(View.GONE);
						message.close.setEnabled(true);
						message.close.setVisibility(View.VISIBLE);
						message.cancel.setEnabled(true);
						message.cancel.setVisibility(View.VISIBLE);
						message.reply.setEnabled(false);
						message.reply.setVisibility(View.GONE);
					}

					LinearLayout.LayoutParams lp7 = (LinearLayout.LayoutParams) message.close.getLayoutParams();
					lp7.setMargins(70, 0, 0, 0);
					message.close.setLayoutParams(lp7);
					LinearLayout.LayoutParams lp8 = (LinearLayout.LayoutParams) message.cancel.getLayoutParams();
					lp8.setMargins(0, 0, 0, 0);
					message.cancel.setLayoutParams(lp8);

					WorkerThread wt2 = new WorkerThread();
					wt2.job = 0;
					wt2.start();

					SetState(64);

					break;
				}


				case 65:
				{
					CloseAllDialogs();
					SetBackgroundImageLoaderOff(false);

					if (thumbLoaderWork!=null) thumbLoaderWork.clear();

					WorkerThread wt = new WorkerThread();
					wt.job = 38;
					wt.start();

					break;
				}

				case 66:
				{
					CloseAllDialogs();
					SetBackgroundImageLoaderOff(false);

					if (thumbLoaderWork!=null) thumbLoaderWork.clear();

					WorkerThread wt = new WorkerThread();
					wt.job = 36;
					wt.start();

					break;
				}

				case 67:
				{
					CloseAllDialogs();
					SetBackgroundImageLoaderOff(false);

					if (thumbLoaderWork!=null) thumbLoaderWork.clear();

					WorkerThread wt = new WorkerThread();
					wt.job = 37;
					wt.start();

					break;
				}

				case 68:
				{
					CloseAllDialogs();
					SetBackgroundImageLoaderOff(false);

					if (thumbLoaderWork!=null) thumbLoaderWork.clear();

					WorkerThread wt = new WorkerThread();
					wt.job = 39;
					wt.start();

					break;
				}

				//reading a received message, with reply
				case 69:
				{
					SetBackgroundImageLoaderOff(true);

					WorkerThread wt = new WorkerThread();
					wt.job = 34;
					wt.start();

					if (message!=null)
					{
						message.message.setText(commSelectedBackground);
						messageDialog.setTitle(R.string.message);
						message.ok.setEnabled(false);
						message.ok.setVisibility(View.GONE);
						message.pbar.setEnabled(false);
						message.pbar.setVisibility(View.GONE);
						message.retry.setEnabled(false);
						message.retry.setVisibility(View.GONE);
						message.close.setEnabled(true);
						message.close.setVisibility(View.VISIBLE);
						// The reading view for a received message offers Reply and Close, and no
						// Cancel.
						message.cancel.setEnabled(false);
						message.cancel.setVisibility(View.GONE);
						message.reply.setEnabled(true);
						message.reply.setVisibility(View.VISIBLE);
					}

					LinearLayout.LayoutParams lp3 = (LinearLayout.LayoutParams) message.close.getLayoutParams();
					lp3.setMargins(70, 0, 0, 0);
					message.close.setLayoutParams(lp3);
					LinearLayout.LayoutParams lp4 = (LinearLayout.LayoutParams) message.reply.getLayoutParams();
					lp4.setMargins(0, 0, 0, 0);
					message.cancel.setLayoutParams(lp4);

					SetState(69);
					break;
				}
				case 70:
				{
					CloseAllDialogs();
					SetBackgroundImageLoaderOff(false);

					if (thumbLoaderWork!=null) thumbLoaderWork.clear();

					WorkerThread wt = new WorkerThread();
					wt.job = 40;
					wt.start();

					break;
				}
				case 71:
				{
					CloseAllDialogs();
					SetBackgroundImageLoaderOff(false);

					WorkerThread wt = new WorkerThread();
					wt.job = 41;
					wt.start();
					
					break;
				}
	
				case 72:
				{//SEARCHING FOR USERS
					SetBackgroundImageLoaderOff(false);

					if (feedback!=null)
					{
						feedback.pbar.setVisibility(View.VISIBLE);
						feedbackDialog.setTitle(R.string.find_users_title);
						feedback.message.setText(R.string.find_users_searching_message);
						feedback.message.setVisibility(View.VISIBLE);
						feedback.feedback.setVisibility(View.GONE);
						feedback.close.setEnabled(true);
						feedback.close.setVisibility(View.VISIBLE);
						feedback.send.setEnabled(false);
						feedback.send.setVisibility(View.GONE);
						feedback.cancel.setEnabled(true);
						feedback.cancel.setVisibility(View.VISIBLE);
						feedback.retry.setEnabled(false);
						feedback.retry.setVisibility(View.GONE);
					}

					WorkerThread wt = new WorkerThread();
					// The user search reuses job 41, the same job that state 71 starts.
					wt.job = 41;
					wt.start();

					SetState(72);
					break;
				}
				case 73:
				{
					SetBackgroundImageLoaderOff(true);

					if (feedback!=null)
					{
						feedback.pbar.setVisibility(View.GONE);
						feedbackDialog.setTitle(R.string.find_users_title);
						feedback.message.setText(R.string.find_users_message);
						feedback.message.setVisibility(View.VISIBLE);
						feedback.feedback.setVisibility(View.VISIBLE);
						feedback.close.setEnabled(false);
						feedback.close.setVisibility(View.GONE);
						feedback.send.setEnabled(true);
						feedback.send.setVisibility(View.VISIBLE);
						feedback.cancel.setEnabled(true);
						feedback.cancel.setVisibility(View.VISIBLE);
						feedback.retry.setEnabled(false);
						feedback.retry.setVisibility(View.GONE);
					}

					WorkerThread wt = new WorkerThread();
					wt.job = 0;
					wt.start();

					SetState(73);
					break;
				}

				case 74:
				{
					SetBackgroundImageLoaderOff(true);

					if (message!=null)
					{
						message.message.setText(R.string.profile_message);
						messageDialog.setTitle(R.string.notice);
						message.pbar.setVisibility(View.VISIBLE);
						message.ok.setEnabled(false);
						message.ok.setVisibility(View.GONE);
						message.pbar.setEnabled(false);
						message.pbar.setVisibility(View.GONE);
						message.retry.setEnabled(false);
						message.retry.setVisibility(View.GONE);
						message.close.setEnabled(true);
						message.close.setVisibility(View.VISIBLE);
						message.cancel.setEnabled(true);
						message.cancel.setVisibility(View.VISIBLE);
						message.reply.setEnabled(false);
						message.reply.setVisibility(View.GONE);

					}

					LinearLayout.LayoutParams lp1 = (LinearLayout.LayoutParams) message.close.getLayoutParams();
					lp1.setMargins(70, 0, 0, 0);
					message.close.setLayoutParams(lp1);
					LinearLayout.LayoutParams lp2 = (LinearLayout.LayoutParams) message.cancel.getLayoutParams();
					lp2.setMargins(0, 0, 0, 0);
					message.cancel.setLayoutParams(lp2);

					SetState(74);
					break;
				}
				default:
					break;
				}
			}

		}
	}
	
}
