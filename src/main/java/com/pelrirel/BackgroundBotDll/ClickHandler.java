/*
 * Routes every button tap in the app to an action on the shared cApp object, which holds the
 * views, dialog objects, current and root state numbers, and profile and avatar data. The single
 * onClick compares the tapped View by identity against each known button in a fixed if/else chain,
 * and the first match wins, so the order of branches matters. Most branches call cApp.SwitchState
 * with a state number, sometimes chosen from cApp.state, cApp.rootState or cApp.prevState. Others
 * validate forms, start a worker thread, open an image chooser, resize the avatar editor, or crop
 * and cache the avatar bitmap.
 */
package com.pelrirel.BackgroundBotDll;

import static com.pelrirel.BackgroundBotDll.BackgroundBotDll.cApp;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import java.io.ByteArrayOutputStream;

/**
 * Implements the on click listener for all the button taps.
 */
public class ClickHandler implements View.OnClickListener {

	/**
     * Handler for button taps.
     */
    @Override
	public void onClick(final View v) {
        // The retry button is checked before ignoreClicks, so it still works while every other tap
        // is being dropped; it calls SafeClose first and then returns to rootState with the second
        // SwitchState argument set to true.
        if (cApp.retry != null && v == cApp.retry.button) {
            cApp.SafeClose();
            cApp.SwitchState(cApp.rootState, true);
        } else if (cApp.ignoreClicks) {
            // Any button tested below this point does nothing while ignoreClicks is true.
            return;
        } else if (cApp.prompt != null && v == cApp.prompt.messageUser) {
            // Dialog objects such as prompt, message, help, clear and feedback are null-checked
            // before their buttons are read, so a tap never dereferences a dialog that was not
            // created.
            cApp.SwitchState(57);
        } else if (v == cApp.mUploads) {
            cApp.SwitchState(70);
        } else if (v == cApp.users) {
            cApp.SwitchState(73);
        } else if (cApp.message != null && v == cApp.message.reply) {
            cApp.SwitchState(57);
        } else if (v == cApp.messaging) {
            cApp.SwitchState(54);
        } else if (v == cApp.uploads) {
            cApp.SwitchState(55);
        } else if (cApp.prompt != null && v == cApp.prompt.delete) {
            // delete prompt
            cApp.SwitchState(33);

        } else if (cApp.prompt != null && v == cApp.prompt.follow) {
            cApp.SwitchState(27);

        } else if (cApp.prompt != null && v == cApp.prompt.unFollow) {
            cApp.SwitchState(30);
        } else if (v == cApp.ImageSubmit) {
            cApp.ValidateUploadForm();
        } else if (v == cApp.LoadImage) {
            // Create intent to Open Image applications like Gallery,
            // Google Photos
            final Intent galleryIntent = new Intent(
                    Intent.ACTION_GET_CONTENT);
            galleryIntent.addCategory(Intent.CATEGORY_OPENABLE);

            // Start the Intent
            galleryIntent.setType("image/*");
            // Request code 1 is what the activity receives back with the picked image in its
            // onActivityResult callback.
            cApp.startActivityForResult(
                    Intent.createChooser(galleryIntent,
                            cApp.getString(R.string.choose_photo)),
                    1);

        } else if (v == cApp.update) {
            cApp.ValidateProfileForm();
        } else if (v == cApp.delete) {
            // delete account
            final WorkerThread wt = new WorkerThread();
            // The job must be set before start(), because the thread reads it once it is running.
            wt.job = WorkerThreadJobs.KILL_AND_DELETE_ACCOUNT_DATA;
            wt.start();
        } else if (v == cApp.submit) {
            cApp.ValidateProfileForm();
        } else if (v == cApp.done) {
            // set avatar image
            // save off captured bitmap area bound to selection square
            final Bitmap bmp = Bitmap.createBitmap(cApp.avatarEditImgView.viewWidth, cApp.avatarEditImgView.viewHeight, Bitmap.Config.RGB_565);
            // Draws the whole editor view into a bitmap of viewWidth by viewHeight, so the
            // selection rectangle's coordinates can be used directly as source pixels.
            final Canvas canvas = new Canvas(bmp);
            cApp.avatarEditImgView.draw(canvas);
            final Bitmap croppedBmp = Bitmap.createBitmap(100, 100, Bitmap.Config.RGB_565);
            final Canvas croppedCanvas = new Canvas(croppedBmp);
            final int left = cApp.avatarEditImgView.rectX;
            final int top = cApp.avatarEditImgView.rectY;
            final int right = left + cApp.avatarEditImgView.rectWidth;
            final int bottom = top + cApp.avatarEditImgView.rectHeight;
            // Scales the selection into a fixed 100x100 image; for example, a 150x150 selection at
            // (20,30) takes source Rect(20,30,170,180) and shrinks it by a factor of 1.5.
            croppedCanvas.drawBitmap(bmp, new Rect(left, top, right, bottom), new Rect(0, 0, 100, 100), null);
            final ImageView iv = (ImageView) cApp.findViewById(R.id.profile_avatar_view);
            iv.setImageBitmap(croppedBmp);
            cApp.SwitchState(6);
            // set temp id to our accountId, stored temp account
            cApp.profileAvatarIdTmp = Integer.toString(cApp.profileAccountId);
            cApp.profileAvatarId = Integer.toString(cApp.profileAccountId);
            cApp.profileAvatarTypeTmp = ProfileAvatarTypes.CUSTOM_AVATAR;
            cApp.profileAvatarType = ProfileAvatarTypes.CUSTOM_AVATAR;
            cApp.StoreProfileTmpToFinal();
            // set cache
            final ByteArrayOutputStream baos = new ByteArrayOutputStream();
            // The cropped image is encoded as JPEG at quality 75 into largeAvatarCache, and
            // largeAvatarPictureCache is set to null so it does not keep a picture beside the new
            // bytes.
            croppedBmp.compress(Bitmap.CompressFormat.JPEG, 75, baos);
            cApp.largeAvatarCache = baos.toByteArray();
            cApp.largeAvatarPictureCache = null;
        } else if (v == cApp.shout) {
            // Send Message to all followers
            // setup message user, set a user that can't be used to msg someone
            cApp.currentCommUsername = cApp.getString(R.string.all_followers_shout);
            // The id is the string "-1" rather than a real account id, and the name comes from a
            // string resource; state 57 is the same state that the reply and messageUser buttons
            // open.
            cApp.currentCommUserId = "-1";
            cApp.SwitchState(57);
        } else if (v == cApp.rotate) {
            // rotate
            cApp.avatarEditImgView.handler.post(new Runnable() {
                @Override
                public void run() {
                    // Posting to the view's handler runs SetThumbImage(61) later on that handler's
                    // thread, not inside this click call.
                    cApp.SetThumbImage(61);
                }
            });
        } else if (v == cApp.shrink) {
            // make smaller
            cApp.vgLp = cApp.avatarEditImgView.getLayoutParams();
            // Each shrink step takes 20 from both height and width and adds 10 to each margin, so
            // the view keeps the same outer footprint; 170x170 becomes 150x150, but at 160 the
            // step is refused because 140 is below the 150 floor.
            if ((cApp.vgLp.height - 20) >= 150 && (cApp.vgLp.width - 20) >= 150) {
                cApp.vgLp.height -= 20;
                cApp.vgLp.width -= 20;
                // mod rises by one per shrink and falls by one per stretch, so it holds the net
                // number of shrink steps.
                cApp.avatarEditImgView.mod += 1;
                cApp.avatarEditImgView.setLayoutParams(cApp.vgLp);
                // The params are read again and cast to LinearLayout.LayoutParams to reach the
                // margins; the cast throws ClassCastException if the view's params are of another
                // type.
                cApp.llLp = (LinearLayout.LayoutParams) cApp.avatarEditImgView.getLayoutParams();
                cApp.llLp.leftMargin += 10;
                cApp.llLp.topMargin += 10;
                cApp.llLp.bottomMargin += 10;
                cApp.llLp.rightMargin += 10;
                cApp.avatarEditImgView.setLayoutParams(cApp.llLp);
                // init and CheckRect run after each size change, so the editor works from its new
                // dimensions.
                cApp.avatarEditImgView.init();
                cApp.avatarEditImgView.CheckRect();
            } else {
                // can't shrink anymore
                cApp.avatarEditImgView.handler.post(new Runnable() {
                    @Override
                    public void run() {
                        cApp.avatarEditImgView.ShrinkError();
                    }
                });
            }
        } else if (v == cApp.stretch) {
            cApp.vgLp = cApp.avatarEditImgView.getLayoutParams();
            // Stretching uses separate limits of 218 for height and 316 for width; a height of 198
            // may grow to 218, while 200 is refused.
            if ((cApp.vgLp.height + 20) <= 218 && (cApp.vgLp.width + 20) <= 316) {
                cApp.vgLp.height += 20;
                cApp.vgLp.width += 20;
                cApp.avatarEditImgView.mod -= 1;
                cApp.avatarEditImgView.setLayoutParams(cApp.vgLp);
                cApp.llLp = (LinearLayout.LayoutParams) cApp.avatarEditImgView.getLayoutParams();
                cApp.llLp.leftMargin -= 10;
                cApp.llLp.topMargin -= 10;
                cApp.llLp.bottomMargin -= 10;
                cApp.llLp.rightMargin -= 10;
                cApp.avatarEditImgView.setLayoutParams(cApp.llLp);
                cApp.avatarEditImgView.init();
                cApp.avatarEditImgView.CheckRect();
            } else {
                // can't stretch anymore
                cApp.avatarEditImgView.handler.post(new Runnable() {
                    @Override
                    public void run() {
                        cApp.avatarEditImgView.StretchError();
                    }
                });
            }
        } else if (v == cApp.mmg_backgrounds) {
            // switch only if not already showing
            if (cApp.mmgCategoriesState != cApp.state) {
                cApp.SwitchState(cApp.mmgCategoriesState);
            }
        } else if (v == cApp.profile) {
            // switch only if not already showing
            if (cApp.profileState != cApp.state) {
                cApp.SwitchState(cApp.profileState);
            }
        } else if (v == cApp.community_backgrounds) {
            // switch only if not already showing
            if (cApp.commCategoriesState != cApp.state) {
                cApp.SwitchState(cApp.commCategoriesState);
            }
        } else if (cApp.prompt != null && v == cApp.prompt.ok) {
            // The next state depends on the open prompt: 24 leads to 26, 30 to 31, 27 to 28 and 33
            // to 34, and any other state to 19; states 24, 27, 30 and 33 are the ones opened by
            // the rate, follow, unFollow and delete buttons.
            if (cApp.state == 24) {
                cApp.SwitchState(26);
            } else if (cApp.state == 30) {
                cApp.SwitchState(31);
            } else if (cApp.state == 27) {
                cApp.SwitchState(28);
            } else if (cApp.state == 33) {
                cApp.SwitchState(34);
            } else {
                cApp.SwitchState(19);
            }
        } else if (cApp.prompt != null && v == cApp.prompt.rate) {
            cApp.SwitchState(24);
        } else if (cApp.prompt != null && v == cApp.prompt.cancel) {
            // respond to cancel
            if (cApp.state == 35) {
                // When cancel is tapped in state 35, it goes to state 13 with the true flag, the
                // same as close does in that state.
                cApp.SwitchState(13, true);
            } else {
                cApp.SwitchState(23);
            }
        } else if (cApp.prompt != null && v == cApp.prompt.retry) {
            cApp.SafeClose();
            cApp.SwitchState(18);
        } else if (cApp.prompt != null && v == cApp.prompt.close) {
            // close prompt
            if (cApp.state == 35) {
                cApp.SwitchState(13, true);
            } else if (cApp.state == 25) {
                // In state 25, rootState 2 picks the wrapper from mmgBackgrounds and rootState 13
                // picks it from commBackgrounds; any other rootState leaves bw null, so no load
                // value is reset.
                BackgroundsWrapper bw = null;
                if (cApp.rootState == 2) {
                    bw = (BackgroundsWrapper) cApp.mmgBackgrounds.get(cApp.mmgSelectedCategory);
                } else if (cApp.rootState == 13) {
                    bw = (BackgroundsWrapper) cApp.commBackgrounds.get(cApp.commSelectedCategory);
                }
                if (bw != null) {
                    bw.load = 0L;
                }
                cApp.SwitchState(cApp.rootState, true);
            } else {
                cApp.SwitchState(23);
            }
        } else if (cApp.help != null && v == cApp.help.ok) {
            // respond to ok
            cApp.SwitchState(cApp.rootState);
        } else if (cApp.next != null && v == cApp.next) {
            // Moves the help dialog one page forward from helpIndex; prev moves it one page back.
            cApp.UpdateHelpDialog(cApp.helpIndex + 1);
        } else if (cApp.prev != null && v == cApp.prev) {
            cApp.UpdateHelpDialog(cApp.helpIndex - 1);
        } else if (cApp.clear != null && v == cApp.clear.ok) {
            // respond to ok
            cApp.SwitchState(50);
        } else if (cApp.clear != null && v == cApp.clear.cancel) {
            // respond to cancel
            cApp.SwitchState(cApp.rootState);
        } else if (cApp.message != null && v == cApp.message.ok) {
            // respond to ok
            if (cApp.state == 62) {
                // State 62 continues to 63; the retry branch below repeats 63 when prevState was
                // 63.
                cApp.SwitchState(63);
            } else {
                cApp.SwitchState(39);
            }
        } else if (cApp.message != null && v == cApp.message.close) {
            // respond to close
            if (cApp.state == 64) {
                // Close and cancel on the message dialog share this routing; the checks on
                // cApp.state for 64, 61 and 69 come before the rootState checks, so they take
                // priority.
                cApp.SwitchState(54, true);
            } else if (cApp.state == 61) {
                cApp.SwitchState(54);
            } else if (cApp.state == 69) {
                cApp.SwitchState(cApp.rootState);
            } else if (cApp.rootState == 65) {
                cApp.SwitchState(65);
            } else if (cApp.rootState == 68) {
                cApp.SwitchState(68);
            } else {
                cApp.SwitchState(39);
            }
        } else if (cApp.message != null && v == cApp.message.retry) {
            // SafeClose runs before the state switch, as in the other retry branches.
            cApp.SafeClose();
            // A failed clear of the messages (63) is cleared again; a failed post loads again.
            cApp.SwitchState(cApp.prevState == 63 ? 63 : 36);
        } else if (cApp.message != null && v == cApp.message.cancel) {
            // respond to cancel
            if (cApp.state == 64) {
                cApp.SwitchState(54, true);
            } else if (cApp.state == 61) {
                cApp.SwitchState(54);
            } else if (cApp.state == 69) {
                cApp.SwitchState(cApp.rootState);
            } else if (cApp.rootState == 65) {
                cApp.SwitchState(65);
            } else if (cApp.rootState == 68) {
                cApp.SwitchState(68);
            } else {
                cApp.SwitchState(39);
            }
        } else if (cApp.feedback != null && v == cApp.feedback.cancel) {
            // respond to cancel
            cApp.SwitchState(cApp.rootState, true);
        } else if (cApp.feedback != null && v == cApp.feedback.send) {
            // respond to send
            cApp.feedbackMessage = cApp.feedback.feedback.getText().toString();
            // Text is trimmed first, so a message made only of whitespace goes no further and the
            // dialog stays open.
            cApp.feedbackMessage = cApp.feedbackMessage.trim();
            if (cApp.feedbackMessage != null && cApp.feedbackMessage != "" && cApp.feedbackMessage.length() > 0) {
                // The target depends on which dialog state is open: 43 leads to 44, 57 to 58 and
                // 73 to 72; in any other state, send does nothing.
                if (cApp.state == 43) {
                    cApp.SwitchState(44);
                } else if (cApp.state == 57) {
                    cApp.SwitchState(58);
                } else if (cApp.state == 73) {
                    cApp.SwitchState(72);
                }
            }
        } else if (cApp.feedback != null && v == cApp.feedback.retry) {
            cApp.SafeClose();
            // Retry goes from 46 back to 43 and from 60 back to 57; in other states it only calls
            // SafeClose.
            if (cApp.state == 46) {
                cApp.SwitchState(43);
            } else if (cApp.state == 60) {
                cApp.SwitchState(57);
            }
        } else if (cApp.feedback != null && v == cApp.feedback.close) {
            // respond to close
            cApp.SwitchState(cApp.rootState, true);
        } else if (v == cApp.back) {
            // respond to back
            cApp.BackupState();
        } else if (v == cApp.LoadAvatar) {
            // load avatar image form
            cApp.SwitchState(7);
        }

    }
}
