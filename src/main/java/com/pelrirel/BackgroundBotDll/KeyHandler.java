/*
 * Turns hardware key presses on the app's views into UI actions on the shared activity instance
 * BackgroundBotDll.cApp. Only key-down events are handled. Enter or D-pad center acts as a click:
 * the view that received the key is matched against cApp's button fields in a fixed order, and the
 * match usually leads to a SwitchState call whose target may depend on the current state,
 * rootState or prevState. Alt+Shift with some digit and letter keys runs test actions, and Back
 * calls BackupState. All data read and written lives in cApp; the listener keeps none of its own.
 */
package com.pelrirel.BackgroundBotDll;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import java.io.ByteArrayOutputStream;

/**
 * Has no fields, so one instance can serve every view. It tells the views apart only by comparing
 * the view argument with cApp's fields.
 */
public class KeyHandler implements View.OnKeyListener
{
	/**
	 * Returns true when the event is consumed. That covers every Enter/D-pad center press, every
	 * listed digit or letter key whether or not Alt+Shift is held, and Back. Key-up events and
	 * other keys return false, so the system still handles them.
	 */
	@Override
	public boolean onKey( 
		View v,
		int keyCode,
		KeyEvent event )
	{
		// Only ACTION_DOWN is acted on, so the matching key-up does not run the same action a
		// second time.
		if ( event.getAction() == KeyEvent.ACTION_DOWN )
		{
			switch( keyCode )
			{
			// Enter and D-pad center share one branch. The else-if chain below is tested top to
			// bottom and the first matching view wins.
			case KeyEvent.KEYCODE_ENTER:
			case KeyEvent.KEYCODE_DPAD_CENTER:
				//
				// cancel currently running operations
				//
				if ( BackgroundBotDll.cApp.retry   !=  null && 
					 v                             ==  BackgroundBotDll.cApp.retry.button        ) 
				{
					// The retry check comes before the ignoreClicks test, so retry still works
					// while other buttons are ignored. SafeClose runs first, then the app returns
					// to rootState with the true flag.
					BackgroundBotDll.cApp.SafeClose();
					
					BackgroundBotDll.cApp.SwitchState( BackgroundBotDll.cApp.rootState, true );
				}
				else if ( BackgroundBotDll.cApp.ignoreClicks )
				{
					// While ignoreClicks is set, every button tested after this point is
					// swallowed: the event is consumed and nothing else happens.
					return true;
				}
				else if ( BackgroundBotDll.cApp.prompt    !=  null &&
						  v                               ==  BackgroundBotDll.cApp.prompt.messageUser  )
				{
					// The dialog holders prompt, message, help, clear and feedback can be null, so
					// each is checked before its buttons are compared. messageUser here and
					// message.reply below both lead to state 57.
					BackgroundBotDll.cApp.SwitchState( 57 );
				}	
				else if ( v == BackgroundBotDll.cApp.mUploads )
				{
					BackgroundBotDll.cApp.SwitchState( 70 );
				}	
				else if ( v == BackgroundBotDll.cApp.users )
				{
					BackgroundBotDll.cApp.SwitchState( 73 );
				}	
				else if ( BackgroundBotDll.cApp.message   !=  null &&
						  v                               ==  BackgroundBotDll.cApp.message.reply       )
				{
					BackgroundBotDll.cApp.SwitchState( 57 );
				}	
				else if ( v == BackgroundBotDll.cApp.messaging )
				{
					BackgroundBotDll.cApp.SwitchState( 54 );
				}	
				else if ( v == BackgroundBotDll.cApp.uploads )
				{
					BackgroundBotDll.cApp.SwitchState( 55 );
				}
				else if ( BackgroundBotDll.cApp.prompt != null  &&
						  v == BackgroundBotDll.cApp.prompt.delete )
				{
					BackgroundBotDll.cApp.SwitchState( 33 );
				}
				else if ( BackgroundBotDll.cApp.prompt != null  &&
						  v == BackgroundBotDll.cApp.prompt.follow )
				{
					BackgroundBotDll.cApp.SwitchState( 27 );
				}
				else if ( BackgroundBotDll.cApp.prompt != null  &&
						  v == BackgroundBotDll.cApp.prompt.unFollow )
				{
					BackgroundBotDll.cApp.SwitchState( 30 );
				}
				else if ( v == BackgroundBotDll.cApp.ImageSubmit )
				{
					// This handler only triggers the validation; the checks and any follow-up are
					// done by ValidateUploadForm.
					BackgroundBotDll.cApp.ValidateUploadForm();
				}
				else if ( v == BackgroundBotDll.cApp.LoadImage )
				{
					// Opens a system chooser for any openable image type. The pick is delivered to
					// the activity's onActivityResult with request code 1.
					Intent intent = new Intent( Intent.ACTION_GET_CONTENT );
		            intent.addCategory( Intent.CATEGORY_OPENABLE );
		            intent.setType( "image/*" );
		            BackgroundBotDll.cApp.startActivityForResult( Intent.createChooser(intent, BackgroundBotDll.cApp.getString(R.string.choose_photo)), 1 );
				}
				else if ( v == BackgroundBotDll.cApp.update )
				{
					// update and submit share the same handler, ValidateProfileForm.
					BackgroundBotDll.cApp.ValidateProfileForm();
				}
				else if ( v == BackgroundBotDll.cApp.delete )
				{
					// Account deletion runs on a new WorkerThread rather than on this UI callback.
					// The job is assigned before start() so it is in place when the thread begins.
					WorkerThread wt = new WorkerThread();
					wt.job = WorkerThreadJobs.KILL_AND_DELETE_ACCOUNT_DATA;
					wt.start();
				}
				else if ( v == BackgroundBotDll.cApp.submit )
				{
					BackgroundBotDll.cApp.ValidateProfileForm();
				}
				else if ( v == BackgroundBotDll.cApp.done )
				{		
				    // Renders the whole avatar editor view into an off-screen RGB_565 bitmap of
				    // the view's own size, so the crop can be cut from exactly what is drawn.
				    final Bitmap bmp = Bitmap.createBitmap( BackgroundBotDll.cApp.avatarEditImgView.viewWidth, BackgroundBotDll.cApp.avatarEditImgView.viewHeight, Bitmap.Config.RGB_565 );
				    final Canvas canvas = new Canvas( bmp );
				    
				    BackgroundBotDll.cApp.avatarEditImgView.draw(canvas);
				    
				    Bitmap thumb = Bitmap.createBitmap( 100, 100, Bitmap.Config.RGB_565 );
					Canvas thumbCanvas = new Canvas( thumb );
					// The crop rectangle is turned into left/top/right/bottom edges. For example,
					// rectX 40, rectY 30 and a 120x120 size give Rect(40, 30, 160, 150).
					int l = BackgroundBotDll.cApp.avatarEditImgView.rectX;
					int t = BackgroundBotDll.cApp.avatarEditImgView.rectY;
					int r = l + BackgroundBotDll.cApp.avatarEditImgView.rectWidth;
					int b = t + BackgroundBotDll.cApp.avatarEditImgView.rectHeight;
					
					// drawBitmap scales the selected region into the 100x100 thumbnail, so a
					// non-square selection is stretched to square before it is shown in
					// profile_avatar_view.
					thumbCanvas.drawBitmap( bmp, new Rect( l, t, r, b ), new Rect( 0, 0, 100, 100 ), null );
					((ImageView)BackgroundBotDll.cApp.findViewById( R.id.profile_avatar_view )).setImageBitmap( thumb );

					BackgroundBotDll.cApp.SwitchState( 6 );
					
					// The temporary and final avatar fields are both set to the account id as a
					// string, with type CUSTOM_AVATAR. For example, profileAccountId 20 gives
					// avatar id "20".
					BackgroundBotDll.cApp.profileAvatarIdTmp   = Integer.toString( BackgroundBotDll.cApp.profileAccountId );
					BackgroundBotDll.cApp.profileAvatarId      = Integer.toString( BackgroundBotDll.cApp.profileAccountId );
					BackgroundBotDll.cApp.profileAvatarTypeTmp = ProfileAvatarTypes.CUSTOM_AVATAR;
					BackgroundBotDll.cApp.profileAvatarType    = ProfileAvatarTypes.CUSTOM_AVATAR;
					
					// save form to version used by rest of app
					BackgroundBotDll.cApp.StoreProfileTmpToFinal();
					
					// keep the compressed thumbnail in memory
					ByteArrayOutputStream baos = new ByteArrayOutputStream();
					// The 100x100 thumbnail is compressed as JPEG at quality 75. Those bytes
					// replace largeAvatarCache, and largeAvatarPictureCache is reset to null.
					thumb.compress( Bitmap.CompressFormat.JPEG, 75, baos );
					
					BackgroundBotDll.cApp.largeAvatarCache = baos.toByteArray();
					
					BackgroundBotDll.cApp.largeAvatarPictureCache = null;
				}	
				else if ( v == BackgroundBotDll.cApp.shout )
				{
					// A shout uses user id "-1" and a localized all-followers name. It then opens
					// state 57, the same state used to message one user.
					BackgroundBotDll.cApp.currentCommUsername = BackgroundBotDll.cApp.getString(R.string.all_followers_shout);
					BackgroundBotDll.cApp.currentCommUserId   = "-1";
					BackgroundBotDll.cApp.SwitchState( 57 );
				}
				else if ( v == BackgroundBotDll.cApp.rotate )
				{
					// SetThumbImage is posted to the editor view's handler, so it runs on that
					// handler's thread after this event has returned.
					BackgroundBotDll.cApp.avatarEditImgView.handler.post( new Runnable() {
						public void run() {
							BackgroundBotDll.cApp.SetThumbImage( 61 );
						}
					});
				}
				else if ( v == BackgroundBotDll.cApp.shrink )
				{						
					// Each shrink takes 20 off height and width and adds 10 to every margin, so
					// the outer footprint is unchanged. For example, 200x180 with margins 0
					// becomes 180x160 with margins 10.
					BackgroundBotDll.cApp.vgLp = BackgroundBotDll.cApp.avatarEditImgView.getLayoutParams();
					
					// The shrink is refused if either side would fall below 150. A side of 165
					// fails because 145 < 150, while 170 passes and becomes 150. The error is
					// shown through the handler.
					if ( BackgroundBotDll.cApp.vgLp.height - 20 < 150
					  || BackgroundBotDll.cApp.vgLp.width  - 20 < 150 )
					{
						BackgroundBotDll.cApp.avatarEditImgView.handler.post( new Runnable() {
							public void run() {
								BackgroundBotDll.cApp.avatarEditImgView.ShrinkError();
							}
						});
					}
					else
					{
						BackgroundBotDll.cApp.vgLp.height = BackgroundBotDll.cApp.vgLp.height - 20;
						BackgroundBotDll.cApp.vgLp.width  = BackgroundBotDll.cApp.vgLp.width  - 20;

						// mod counts net steps: it goes up by one per shrink and down by one per
						// stretch.
						BackgroundBotDll.cApp.avatarEditImgView.mod = BackgroundBotDll.cApp.avatarEditImgView.mod + 1;
						
						BackgroundBotDll.cApp.avatarEditImgView.setLayoutParams( BackgroundBotDll.cApp.vgLp );
						
						// The cast requires the editor's layout params to be
						// LinearLayout.LayoutParams; any other type throws ClassCastException.
						BackgroundBotDll.cApp.llLp = (LinearLayout.LayoutParams)BackgroundBotDll.cApp.avatarEditImgView.getLayoutParams();
						
						BackgroundBotDll.cApp.llLp.leftMargin   = BackgroundBotDll.cApp.llLp.leftMargin   + 10;
						BackgroundBotDll.cApp.llLp.topMargin    = BackgroundBotDll.cApp.llLp.topMargin    + 10;
						BackgroundBotDll.cApp.llLp.bottomMargin = BackgroundBotDll.cApp.llLp.bottomMargin + 10;
						BackgroundBotDll.cApp.llLp.rightMargin  = BackgroundBotDll.cApp.llLp.rightMargin  + 10;
						
						BackgroundBotDll.cApp.avatarEditImgView.setLayoutParams( BackgroundBotDll.cApp.llLp );
						// After the resize, init and CheckRect run in that order so the editor
						// works from its new size.
						BackgroundBotDll.cApp.avatarEditImgView.init();
						BackgroundBotDll.cApp.avatarEditImgView.CheckRect();
					}
				}
				else if ( v == BackgroundBotDll.cApp.stretch ) 
				{
					BackgroundBotDll.cApp.vgLp = BackgroundBotDll.cApp.avatarEditImgView.getLayoutParams();
					
					// The stretch caps are 218 for height and 316 for width after adding 20. A
					// height of 200 gives 220 and is refused, while 198 gives 218 and is allowed.
					if ( BackgroundBotDll.cApp.vgLp.height + 20 > 218 
					  || BackgroundBotDll.cApp.vgLp.width  + 20 > 316 )
					{
						BackgroundBotDll.cApp.avatarEditImgView.handler.post( new Runnable() {
							public void run() {
								BackgroundBotDll.cApp.avatarEditImgView.StretchError();
							}
						});
					}
					else
					{
						// Mirrors shrink: plus 20 on each side and minus 10 on each margin, so the
						// footprint stays the same.
						BackgroundBotDll.cApp.vgLp.height = BackgroundBotDll.cApp.vgLp.height + 20;
						BackgroundBotDll.cApp.vgLp.width  = BackgroundBotDll.cApp.vgLp.width  + 20;

						BackgroundBotDll.cApp.avatarEditImgView.mod = BackgroundBotDll.cApp.avatarEditImgView.mod - 1;
						
						BackgroundBotDll.cApp.avatarEditImgView.setLayoutParams( BackgroundBotDll.cApp.vgLp );
						
						BackgroundBotDll.cApp.llLp = (LinearLayout.LayoutParams)BackgroundBotDll.cApp.avatarEditImgView.getLayoutParams();
						
						BackgroundBotDll.cApp.llLp.leftMargin   = BackgroundBotDll.cApp.llLp.leftMargin   - 10;
						BackgroundBotDll.cApp.llLp.topMargin    = BackgroundBotDll.cApp.llLp.topMargin    - 10;
						BackgroundBotDll.cApp.llLp.bottomMargin = BackgroundBotDll.cApp.llLp.bottomMargin - 10;
						BackgroundBotDll.cApp.llLp.rightMargin  = BackgroundBotDll.cApp.llLp.rightMargin  - 10;
						
						BackgroundBotDll.cApp.avatarEditImgView.setLayoutParams( BackgroundBotDll.cApp.llLp );
						BackgroundBotDll.cApp.avatarEditImgView.init();
						BackgroundBotDll.cApp.avatarEditImgView.CheckRect();
					}
				}
				else if ( v == BackgroundBotDll.cApp.mmg_backgrounds )
				{
					// Switches only when the app is not already in that state, so pressing the tab
					// for the current screen does nothing. The same guard applies to profile and
					// community.
					if ( BackgroundBotDll.cApp.mmgCategoriesState != BackgroundBotDll.cApp.state )
					{
						BackgroundBotDll.cApp.SwitchState( BackgroundBotDll.cApp.mmgCategoriesState );
					} 
				}
				else if ( v == BackgroundBotDll.cApp.profile )
				{
					if ( BackgroundBotDll.cApp.profileState != BackgroundBotDll.cApp.state )
					{
						BackgroundBotDll.cApp.SwitchState( BackgroundBotDll.cApp.profileState );
					}
				}
				else if ( v == BackgroundBotDll.cApp.community_backgrounds )
				{
					if ( BackgroundBotDll.cApp.commCategoriesState != BackgroundBotDll.cApp.state )
					{
						BackgroundBotDll.cApp.SwitchState( BackgroundBotDll.cApp.commCategoriesState );
					}
				}
				else if ( BackgroundBotDll.cApp.prompt != null  &&
						  v == BackgroundBotDll.cApp.prompt.ok    )
				{
					// The target depends on the state the prompt was opened from: 24 goes to 26,
					// 30 to 31, 27 to 28, 33 to 34, and any other state to 19. Rate, unFollow,
					// follow and delete open 24, 30, 27 and 33 respectively.
					if      ( BackgroundBotDll.cApp.state == 24 )
					{
						BackgroundBotDll.cApp.SwitchState( 26 );
					}
					else if ( BackgroundBotDll.cApp.state == 30 )
					{
						BackgroundBotDll.cApp.SwitchState( 31 );
					}
					else if ( BackgroundBotDll.cApp.state == 27 )
					{
						BackgroundBotDll.cApp.SwitchState( 28 );
					}
					else if ( BackgroundBotDll.cApp.state == 33 )
					{
						BackgroundBotDll.cApp.SwitchState( 34 );
					}
					else
					{
						BackgroundBotDll.cApp.SwitchState( 19 );
					}
				}
				else if ( BackgroundBotDll.cApp.prompt != null  &&
						  v == BackgroundBotDll.cApp.prompt.rate  )
				{
					BackgroundBotDll.cApp.SwitchState( 24 );
				}
				else if ( BackgroundBotDll.cApp.prompt != null  &&
						  v == BackgroundBotDll.cApp.prompt.cancel )
				{
					// From state 35, cancel returns to 13 with the true flag; from anything else
					// it goes to 23.
					if      ( BackgroundBotDll.cApp.state == 35 )
					{
						BackgroundBotDll.cApp.SwitchState( 13, true );
					}
					else
					{
						BackgroundBotDll.cApp.SwitchState( 23 );
					}
				}
				else if ( BackgroundBotDll.cApp.prompt != null  &&
						  v == BackgroundBotDll.cApp.prompt.retry  )
				{
					// SafeClose ends the running operation before state 18 is entered.
					BackgroundBotDll.cApp.SafeClose();
					
					BackgroundBotDll.cApp.SwitchState( 18 );
				}
				else if ( BackgroundBotDll.cApp.prompt != null  &&
						  v == BackgroundBotDll.cApp.prompt.close  )
				{
					// Close shares cancel's handling of 35 and its fallback to 23. State 25 is
					// handled separately below.
					if      ( BackgroundBotDll.cApp.state == 35 )
					{
						BackgroundBotDll.cApp.SwitchState( 13, true );
					}
					else if ( BackgroundBotDll.cApp.state == 25 )
					{
						// rootState picks which collection holds the selected category: 2 uses
						// mmg, 13 uses comm. For any other rootState, or when get returns null, bw
						// stays null and no reset happens.
						BackgroundsWrapper bw = null;
						if ( BackgroundBotDll.cApp.rootState == 2 )
						{
							bw = (BackgroundsWrapper)BackgroundBotDll.cApp.mmgBackgrounds.get( BackgroundBotDll.cApp.mmgSelectedCategory );
						}
						else if ( BackgroundBotDll.cApp.rootState == 13 )
						{
							bw = (BackgroundsWrapper)BackgroundBotDll.cApp.commBackgrounds.get( BackgroundBotDll.cApp.commSelectedCategory );
						}
						if ( bw != null )
						{
							// The category's load field is set back to 0 before returning to
							// rootState.
							bw.load = 0;
						}
						
						BackgroundBotDll.cApp.SwitchState( BackgroundBotDll.cApp.rootState, true );
					}
					else
					{
						BackgroundBotDll.cApp.SwitchState( 23 );
					}
				}
				else if ( BackgroundBotDll.cApp.help   !=  null &&
						  v                            ==  BackgroundBotDll.cApp.help.ok  )
				{
					BackgroundBotDll.cApp.SwitchState( BackgroundBotDll.cApp.rootState );
				}
				else if ( BackgroundBotDll.cApp.next != null 
					    && v == BackgroundBotDll.cApp.next )
				{
					// The index is passed on unclamped. For example, prev pressed at helpIndex 0
					// calls UpdateHelpDialog(-1).
					BackgroundBotDll.cApp.UpdateHelpDialog( BackgroundBotDll.cApp.helpIndex + 1 );
				}
				else if ( BackgroundBotDll.cApp.prev != null 
					    && v == BackgroundBotDll.cApp.prev )
				{
					BackgroundBotDll.cApp.UpdateHelpDialog( BackgroundBotDll.cApp.helpIndex - 1 );
				}
				else if ( BackgroundBotDll.cApp.clear != null  &&
						  v == BackgroundBotDll.cApp.clear.ok    )
				{
					BackgroundBotDll.cApp.SwitchState( 50 );
				}
				else if ( BackgroundBotDll.cApp.message != null  &&
						  v == BackgroundBotDll.cApp.message.ok    )
				{
					// OK from state 62 goes to 63; from any other state it goes to 39.
					if ( BackgroundBotDll.cApp.state == 62 )
					{
						BackgroundBotDll.cApp.SwitchState( 63 );
					}
					else
					{
						BackgroundBotDll.cApp.SwitchState( 39 );
					}
				}
				else if ( BackgroundBotDll.cApp.clear != null  &&
						  v == BackgroundBotDll.cApp.clear.cancel    )
				{
					BackgroundBotDll.cApp.SwitchState( BackgroundBotDll.cApp.rootState );
				}
				else if ( BackgroundBotDll.cApp.message != null  &&
						  v == BackgroundBotDll.cApp.message.close    )
				{
					// The first three tests use the current state and the last two use rootState.
					// So from state 69, rootState is entered even when it is 65 or 68.
					if ( BackgroundBotDll.cApp.state == 64 )
					{
						BackgroundBotDll.cApp.SwitchState( 54, true );
					}
					else if ( BackgroundBotDll.cApp.state == 61 )
					{
						BackgroundBotDll.cApp.SwitchState( 54 );
					}
					else if ( BackgroundBotDll.cApp.state == 69 )
					{
						BackgroundBotDll.cApp.SwitchState( BackgroundBotDll.cApp.rootState );
					}
					else if ( BackgroundBotDll.cApp.rootState == 65 )
					{
						BackgroundBotDll.cApp.SwitchState( 65 );
					}
					else if ( BackgroundBotDll.cApp.rootState == 68 )
					{
						BackgroundBotDll.cApp.SwitchState( 68 );
					}
					else
					{
						BackgroundBotDll.cApp.SwitchState( 39 );
					}
				}
				else if ( BackgroundBotDll.cApp.message != null   &&
						  v == BackgroundBotDll.cApp.message.retry )
				{
					BackgroundBotDll.cApp.SafeClose();
					
					// SafeClose runs first. Retry then goes to 63 only when prevState is 63;
					// otherwise it goes to 36.
					BackgroundBotDll.cApp.SwitchState( BackgroundBotDll.cApp.prevState == 63 ? 63 : 36 );
				}
				else if ( BackgroundBotDll.cApp.message != null  &&
						  v == BackgroundBotDll.cApp.message.cancel    )
				{
					// Cancel follows exactly the same mapping as close above, so a change to one
					// usually belongs in both.
					if ( BackgroundBotDll.cApp.state == 64 )
					{
						BackgroundBotDll.cApp.SwitchState( 54, true );
					}
					else if ( BackgroundBotDll.cApp.state == 61 )
					{
						BackgroundBotDll.cApp.SwitchState( 54 );
					}
					else if ( BackgroundBotDll.cApp.state == 69 )
					{
						BackgroundBotDll.cApp.SwitchState( BackgroundBotDll.cApp.rootState );
					}
					else if ( BackgroundBotDll.cApp.rootState == 65 )
					{
						BackgroundBotDll.cApp.SwitchState( 65 );
					}
					else if ( BackgroundBotDll.cApp.rootState == 68 )
					{
						BackgroundBotDll.cApp.SwitchState( 68 );
					}
					else
					{
						BackgroundBotDll.cApp.SwitchState( 39 );
					}
				}
				else if ( BackgroundBotDll.cApp.feedback != null  &&
						  v == BackgroundBotDll.cApp.feedback.cancel    )
				{
					BackgroundBotDll.cApp.SwitchState( BackgroundBotDll.cApp.rootState, true );
				}
				else if ( BackgroundBotDll.cApp.feedback != null  &&
						  v == BackgroundBotDll.cApp.feedback.send    )
				{
					// The text is trimmed first, so input of only spaces counts as empty and is
					// not sent.
					BackgroundBotDll.cApp.feedbackMessage = BackgroundBotDll.cApp.feedback.feedback.getText().toString().trim();
					
					// empty messages are not sent
					if ( BackgroundBotDll.cApp.feedbackMessage != null  &&
						 BackgroundBotDll.cApp.feedbackMessage != ""    &&
						 BackgroundBotDll.cApp.feedbackMessage.length() > 0 )
					{
						// The send target depends on the state: 43 goes to 44, 57 to 58 and 73 to
						// 72. In any other state a non-empty message does nothing.
						if ( BackgroundBotDll.cApp.state == 43 )
						{
							BackgroundBotDll.cApp.SwitchState( 44 );
						}
						else if ( BackgroundBotDll.cApp.state == 57 )
						{
							BackgroundBotDll.cApp.SwitchState( 58 );
						}
						else if ( BackgroundBotDll.cApp.state == 73 )
						{
							BackgroundBotDll.cApp.SwitchState( 72 );
						}
					}
				}
				else if ( BackgroundBotDll.cApp.feedback != null  &&
						  v == BackgroundBotDll.cApp.feedback.retry  )
				{
					// SafeClose always runs, but only states 46 and 60 lead anywhere new, to 43
					// and 57 respectively.
					BackgroundBotDll.cApp.SafeClose();
					
					if ( BackgroundBotDll.cApp.state == 46 )
					{
						BackgroundBotDll.cApp.SwitchState( 43 );
					}
					else if ( BackgroundBotDll.cApp.state == 60 )
					{
						BackgroundBotDll.cApp.SwitchState( 57 );
					}
				}
				else if ( BackgroundBotDll.cApp.feedback != null  &&
						  v == BackgroundBotDll.cApp.feedback.close  )
				{
					BackgroundBotDll.cApp.SwitchState( BackgroundBotDll.cApp.rootState );
				}
				else if ( v == BackgroundBotDll.cApp.back )
				{
					// The on-screen back button calls the same BackupState as the hardware Back
					// key.
					BackgroundBotDll.cApp.BackupState();
				}
				else if ( v == BackgroundBotDll.cApp.LoadAvatar )
				{
					BackgroundBotDll.cApp.SwitchState( 7 );
				}
				// Every Enter/D-pad center press is consumed, even when no view matched.
				return true;	
				
			//
			// Alt+Shift debug shortcuts
			//
			case KeyEvent.KEYCODE_0:
				// Each test key needs both Alt and Shift. Without them the key is still consumed
				// and does nothing, so typing 0 to 3, A, E or L into a view with this listener is
				// swallowed.
				if ( event.isAltPressed() && event.isShiftPressed() )
				{
					// Clearing preferences runs on a WorkerThread while state 37 shows the notice
					// built from bulletinTitle and bulletinMessage.
					WorkerThread wt = new WorkerThread();
					wt.job = WorkerThreadJobs.KILL_AND_CLEAR_PREFERENCES;
					wt.start();
					BackgroundBotDll.cApp.bulletinMessage = BackgroundBotDll.cApp.getString(R.string.clearing_preferences);
					BackgroundBotDll.cApp.bulletinTitle   = BackgroundBotDll.cApp.getString(R.string.notice);
					BackgroundBotDll.cApp.SwitchState( 37 );
				}
				return true;
				
			case KeyEvent.KEYCODE_1:
				if ( event.isAltPressed() && event.isShiftPressed() )
				{
					// Overwrites both the final and Tmp copies of every profile field with fixed
					// test values so the two agree. UpdateProfileForm then refreshes the form, and
					// state 37 shows the switch notice.
					BackgroundBotDll.cApp.profileAccountId       = 20;
					BackgroundBotDll.cApp.profileAccountIdTmp    = 20;
					BackgroundBotDll.cApp.profileAvatarId        = "19";
					BackgroundBotDll.cApp.profileAvatarIdTmp     = "19";
					BackgroundBotDll.cApp.profileAvatarType      = ProfileAvatarTypes.DEFAULT_AVATAR;
					BackgroundBotDll.cApp.profileAvatarTypeTmp   = ProfileAvatarTypes.DEFAULT_AVATAR;
					BackgroundBotDll.cApp.profileDescription     = "LOL";
					BackgroundBotDll.cApp.profileDescriptionTmp  = "LOL";
					BackgroundBotDll.cApp.profileEmailAddress    = "tester_one@mail.example";
					BackgroundBotDll.cApp.profileEmailAddressTmp = "tester_one@mail.example";
					BackgroundBotDll.cApp.profileGender          = "male";
					BackgroundBotDll.cApp.profileGenderTmp       = "male";
					BackgroundBotDll.cApp.profileLocation        = "Jersey";
					BackgroundBotDll.cApp.profileLocationTmp     = "Jersey";
					BackgroundBotDll.cApp.profileStatusId        = ProfileStatusIds.ACCOUNT_STATUS_ACTIVATED;
					BackgroundBotDll.cApp.profileStatusIdTmp     = ProfileStatusIds.ACCOUNT_STATUS_ACTIVATED;
					BackgroundBotDll.cApp.profileUsername        = "tester_one";
					BackgroundBotDll.cApp.profileUsernameTmp     = "tester_one";
					BackgroundBotDll.cApp.UpdateProfileForm();
					BackgroundBotDll.cApp.bulletinMessage = "Switching to user tester_one.";
					BackgroundBotDll.cApp.bulletinTitle   = BackgroundBotDll.cApp.getString(R.string.notice);
					BackgroundBotDll.cApp.SwitchState( 37 );
				}
				return true;
				
			case KeyEvent.KEYCODE_2:
				if ( event.isAltPressed() && event.isShiftPressed() )
				{
					// Same steps as the previous case, with account id 18, avatar "10" and
					// username tester_two.
					BackgroundBotDll.cApp.profileAccountId       = 18;
					BackgroundBotDll.cApp.profileAccountIdTmp    = 18;
					BackgroundBotDll.cApp.profileAvatarId        = "10";
					BackgroundBotDll.cApp.profileAvatarIdTmp     = "10";
					BackgroundBotDll.cApp.profileAvatarType      = ProfileAvatarTypes.DEFAULT_AVATAR;
					BackgroundBotDll.cApp.profileAvatarTypeTmp   = ProfileAvatarTypes.DEFAULT_AVATAR;
					BackgroundBotDll.cApp.profileDescription     = "LOL";
					BackgroundBotDll.cApp.profileDescriptionTmp  = "LOL";
					BackgroundBotDll.cApp.profileEmailAddress    = "tester_one@mail.example";
					BackgroundBotDll.cApp.profileEmailAddressTmp = "tester_one@mail.example";
					BackgroundBotDll.cApp.profileGender          = "female";
					BackgroundBotDll.cApp.profileGenderTmp       = "female";
					BackgroundBotDll.cApp.profileLocation        = "Jersey";
					BackgroundBotDll.cApp.profileLocationTmp     = "Jersey";
					BackgroundBotDll.cApp.profileStatusId        = ProfileStatusIds.ACCOUNT_STATUS_ACTIVATED;
					BackgroundBotDll.cApp.profileStatusIdTmp     = ProfileStatusIds.ACCOUNT_STATUS_ACTIVATED;
					BackgroundBotDll.cApp.profileUsername        = "tester_two";
					BackgroundBotDll.cApp.profileUsernameTmp     = "tester_two";
					BackgroundBotDll.cApp.UpdateProfileForm();
					BackgroundBotDll.cApp.bulletinMessage = "Switching to user tester_two.";
					BackgroundBotDll.cApp.bulletinTitle   = BackgroundBotDll.cApp.getString(R.string.notice);
					BackgroundBotDll.cApp.SwitchState( 37 );
				}
				return true;
				
			case KeyEvent.KEYCODE_3:
				if ( event.isAltPressed() && event.isShiftPressed() )
				{
					// Same steps again, with account id 87, avatar "12" and username tester_three.
					BackgroundBotDll.cApp.profileAccountId       = 87;
					BackgroundBotDll.cApp.profileAccountIdTmp    = 87;
					BackgroundBotDll.cApp.profileAvatarId        = "12";
					BackgroundBotDll.cApp.profileAvatarIdTmp     = "12";
					BackgroundBotDll.cApp.profileAvatarType      = ProfileAvatarTypes.DEFAULT_AVATAR;
					BackgroundBotDll.cApp.profileAvatarTypeTmp   = ProfileAvatarTypes.DEFAULT_AVATAR;
					BackgroundBotDll.cApp.profileDescription     = "LOL";
					BackgroundBotDll.cApp.profileDescriptionTmp  = "LOL";
					BackgroundBotDll.cApp.profileEmailAddress    = "tester_three@mail.example";
					BackgroundBotDll.cApp.profileEmailAddressTmp = "tester_three@mail.example";
					BackgroundBotDll.cApp.profileGender          = "male";
					BackgroundBotDll.cApp.profileGenderTmp       = "male";
					BackgroundBotDll.cApp.profileLocation        = "Jersey";
					BackgroundBotDll.cApp.profileLocationTmp     = "Jersey";
					BackgroundBotDll.cApp.profileStatusId        = ProfileStatusIds.ACCOUNT_STATUS_ACTIVATED;
					BackgroundBotDll.cApp.profileStatusIdTmp     = ProfileStatusIds.ACCOUNT_STATUS_ACTIVATED;
					BackgroundBotDll.cApp.profileUsername        = "tester_three";
					BackgroundBotDll.cApp.profileUsernameTmp     = "tester_three";
					BackgroundBotDll.cApp.UpdateProfileForm();
					BackgroundBotDll.cApp.bulletinMessage = "Switching to user tester_three.";
					BackgroundBotDll.cApp.bulletinTitle   = BackgroundBotDll.cApp.getString(R.string.notice);
					BackgroundBotDll.cApp.SwitchState( 37 );
				}
				return true;
				
			case KeyEvent.KEYCODE_A:
				if ( event.isAltPressed() && event.isShiftPressed() )
				{
					// Only UpdateAdTest is called; no state change follows.
					BackgroundBotDll.cApp.UpdateAdTest();
				}
				return true;
				
			case KeyEvent.KEYCODE_E:
				if ( event.isAltPressed() && event.isShiftPressed() )
				{
					// Sets the throwNetworkError flag and shows the notice in state 37.
					BackgroundBotDll.cApp.throwNetworkError = true;
					BackgroundBotDll.cApp.bulletinMessage   = BackgroundBotDll.cApp.getString(R.string.network_error_test);
					BackgroundBotDll.cApp.bulletinTitle     = BackgroundBotDll.cApp.getString(R.string.notice);
					BackgroundBotDll.cApp.SwitchState( 37 );
				}
				return true;
				
			case KeyEvent.KEYCODE_L:
				if ( event.isAltPressed() && event.isShiftPressed() )
				{
					// The bulletin fields are filled, then onLowMemory is called directly. This
					// case makes no SwitchState call.
					BackgroundBotDll.cApp.bulletinMessage = BackgroundBotDll.cApp.getString(R.string.low_memory_call_test);
					BackgroundBotDll.cApp.bulletinTitle   = BackgroundBotDll.cApp.getString(R.string.notice);
					BackgroundBotDll.cApp.onLowMemory();
				}
				return true;
				
			case KeyEvent.KEYCODE_BACK:
				// Returning true consumes Back, so the activity's default back handling is not
				// reached; navigation is left to BackupState.
				BackgroundBotDll.cApp.BackupState();
				return true;
				
			default: 
				break;
				
			} // switch( keyCode )
			
		} // if ( event.getAction() == KeyEvent.ACTION_DOWN )
		
		// Reached by key-up events and by key codes outside the switch.
		return false;
	}
}
