package com.pelrirel.BackgroundBotDll;

import android.app.Activity;
import android.content.SharedPreferences;
import android.os.Handler;
import android.view.View;

import com.admob.android.ads.AdManager;
import com.admob.android.ads.AdView;

public class BackgroundBotDll extends Activity implements AdView.AdListener {

    public static BackgroundBotDll cApp;
    public String mmgBackgroundsPath;
    public String commBackgroundsPath;
    public String App;
    public boolean AdsAreVisible;
    public AdView adv;
    public Object currentSelectedObject;
    public Object currentSelectedObject2;
    public String mmgSelectedCategory;
    public String commSelectedCategory;
    public String mmgSelectedBackground;
    public String commSelectedBackground;
    public String bulletinMessage;
    public String bulletinTitle;
    public String feedbackMessage;
    public int helpIndex;
    public float lastRating;
    public boolean clearCb1;
    public boolean clearCb2;
    public boolean clearCb3;
    public String bgpromptLine1;
    public String bgpromptLine2;
    public String bgpromptLine3;
    public String bgpromptLine4;
    public int uploadCategory;
    public String uploadName;
    public String uploadDesc;
    public boolean uploadFollowOnly;
    public int generalResultVar;
    public String currentCommUserId;
    public String currentCommUsername;
    public ImageViewExt avatarEditImgView;
    public Handler listViewHandler;
    public CategoriesWrapper mmgCategories;
    public CategoriesWrapper commCategories;
    public CategoriesWrapper commCategoriesAll;
    public CategoriesWrapper avatars;
    public int state;
    public int prevState;
    public int rootState;
    public int prevRootState;
    public int profileState;
    public int lastUserDataState;
    public int mmgCategoriesState;
    public int commCategoriesState;
    public int avatarEditImgRotate;
    public DialogHolder prompt;
    public DialogHolder clear;
    public FeedbackDialogHolder feedback;
    public String largeAvatarPictureCacheUri;
    public String largeUploadPictureCacheUri;
    public String profileEmailAddress;
    public String profileUsername;
    public String profileGender;
    public String profileLocation;
    public String profileAvatarId;
    public int profileAvatarType;
    public String profileDescription;
    public int profileStatusId;
    public int profileAccountId;
    public String profileEmailAddressTmp;
    public String profileUsernameTmp;
    public String profileGenderTmp;
    public String profileLocationTmp;
    public String profileAvatarIdTmp;
    public int profileAvatarTypeTmp;
    public String profileDescriptionTmp;
    public int profileStatusIdTmp;
    public int profileAccountIdTmp;

    // Persist preferences
    public void StorePreferences() {
        // The four Store* calls run first so that values still in the form fields are copied into
        // member fields before those fields are written below; moving them after the puts would
        // save stale values.
        StoreProfileFormToTmp();
        StoreProfileTmpToFinal();
        StoreUploadFormToTmp();
        StoreClearFormToTmp();
    	SharedPreferences settings = getSharedPreferences(App, 0);
        SharedPreferences.Editor editor = settings.edit();
        editor.putInt("avatarEditImgRotate", avatarEditImgRotate);
        editor.putString("currentCommUserId", currentCommUserId);
        editor.putString("currentCommUsername", currentCommUsername);
        editor.putBoolean("uploadFollowOnly", uploadFollowOnly);
        editor.putInt("generalResultVar", generalResultVar);
        // The four prompt lines are written as a group, gated only on line 1. Lines 2 to 4 are
        // written even when they are null, so they are only kept while line 1 is set.
        if(bgpromptLine1 != null) {
	        editor.putString("bgpromptLine1", bgpromptLine1);
	        editor.putString("bgpromptLine2", bgpromptLine2);
	        editor.putString("bgpromptLine3", bgpromptLine3);
	        editor.putString("bgpromptLine4", bgpromptLine4);
        }
        editor.putInt("state", state);
        editor.putInt("prevState", prevState);
        editor.putInt("rootState", rootState);
        editor.putInt("prevRootState", prevRootState);
        editor.putInt("profileState", profileState);
        editor.putInt("mmgCategoriesState", mmgCategoriesState);
        editor.putInt("commCategoriesState", commCategoriesState);
        editor.putInt("lastUserDataState", lastUserDataState);
        editor.putBoolean("clearCb1", clearCb1);
        editor.putBoolean("clearCb2", clearCb2);
        editor.putBoolean("clearCb3", clearCb3);
        // -1 marks no upload category, and the stored value is then left as it was, not
        // overwritten.
        if(uploadCategory != -1)
        	editor.putInt("uploadCategory", uploadCategory);
        if(uploadName != null)
        	editor.putString("uploadName", uploadName);
        if(uploadDesc != null)
        	editor.putString("uploadDesc", uploadDesc);
        // uploadFollowOnly was already written unconditionally above. This second write only
        // repeats a true value, and a false value is already covered by the first put.
        if(uploadFollowOnly)
        	editor.putBoolean("uploadFollowOnly", uploadFollowOnly);
        if(largeAvatarPictureCacheUri != null)
        	editor.putString("largeAvatarPictureCacheUri", largeAvatarPictureCacheUri);
        if(largeUploadPictureCacheUri != null)
        	editor.putString("largeUploadPictureCacheUri", largeUploadPictureCacheUri);
        // The crop state is saved only while the avatar edit view exists. Otherwise the previously
        // stored mod and rectangle values stay in place.
        if(avatarEditImgView != null) {
        	editor.putInt("avatarEditImgView.mod", avatarEditImgView.mod);
        	editor.putInt("avatarEditImgView.rectX", avatarEditImgView.rectX);
        	editor.putInt("avatarEditImgView.rectY", avatarEditImgView.rectY);
        }
        editor.putInt("helpIndex", helpIndex);
        editor.putString("mmgSelectedCategory", mmgSelectedCategory);
        editor.putString("commSelectedCategory", commSelectedCategory);
        editor.putString("mmgSelectedBackground", mmgSelectedBackground);
        editor.putString("commSelectedBackground", commSelectedBackground);
        if(bulletinMessage != null) {
            editor.putString("bulletinMessage", bulletinMessage);
        }
        if(bulletinTitle != null) {
            editor.putString("bulletinTitle", bulletinTitle);
        }
        
        editor.putString("profileEmailAddress", profileEmailAddress);
        editor.putString("profileUsername", profileUsername);
        editor.putString("profileGender", profileGender);
        editor.putString("profileLocation", profileLocation);
        editor.putString("profileAvatarId", profileAvatarId);
        editor.putInt("profileAvatarType", profileAvatarType);
        editor.putString("profileDescription", profileDescription);
        editor.putInt("profileStatusId", profileStatusId);
        editor.putInt("profileAccountId", profileAccountId);

        editor.putString("profileEmailAddressTmp", profileEmailAddressTmp);
        editor.putString("profileUsernameTmp", profileUsernameTmp);
        editor.putString("profileGenderTmp", profileGenderTmp);
        editor.putString("profileLocationTmp", profileLocationTmp);
        editor.putString("profileAvatarIdTmp", profileAvatarIdTmp);
        editor.putInt("profileAvatarTypeTmp", profileAvatarTypeTmp);
        editor.putString("profileDescriptionTmp", profileDescriptionTmp);
        editor.putInt("profileStatusIdTmp", profileStatusIdTmp);
        editor.putInt("profileAccountIdTmp", profileAccountIdTmp);

        // The text in the feedback box wins when it has non-blank content. If it is blank, the
        // last saved feedbackMessage is written again. When the dialog or its field is null, the
        // key is not touched.
        if(feedback != null && feedback.feedback != null) {
	        String tmp = feedback.feedback.getText().toString();
	        if(tmp != null && tmp.trim().length() > 0) {
	        	feedbackMessage = tmp;
		        editor.putString("feedbackMessage", feedbackMessage);
	        }
	        else if(feedbackMessage != null) {
		        editor.putString("feedbackMessage", feedbackMessage);
	        }
        }
        if(mmgBackgroundsPath != null) {
        	editor.putString("mmgBackgroundsPath", mmgBackgroundsPath);
        }
        if(commBackgroundsPath != null) {
        	editor.putString("commBackgroundsPath", commBackgroundsPath);
        }
        if(currentSelectedObject != null) {
	        // currentSelectedObject is held as Object, and this cast assumes it is always a
	        // ViewHolder; any other type throws ClassCastException here. The numeric key suffixes
	        // 1 to 14 map to fixed ViewHolder fields, so the reading side must use the same
	        // numbering.
	        ViewHolder vh = (ViewHolder)currentSelectedObject;
	        editor.putString("currentSelectedObject1", vh.iconPath);
	        editor.putString("currentSelectedObject2", vh.id);
	        editor.putBoolean("currentSelectedObject3", vh.isBackground);
	        editor.putBoolean("currentSelectedObject4", vh.isCategory);
	        editor.putString("currentSelectedObject5", vh.nameStr);
	        editor.putInt("currentSelectedObject6",vh.position);
	        editor.putString("currentSelectedObject7", vh.row_id);
	        editor.putString("currentSelectedObject8", vh.versionStr);
	        editor.putString("currentSelectedObject9", vh.countStr);
	        editor.putString("currentSelectedObject10", vh.downloadsStr);
	        editor.putString("currentSelectedObject11", vh.extraStr);
	        editor.putString("currentSelectedObject12", vh.ratingStr);
	        editor.putString("currentSelectedObject13", vh.username);
	        editor.putString("currentSelectedObject14", vh.user_id);
        }
        if(currentSelectedObject2 != null) {
	        // This uses the same 1 to 14 field layout as the first selection, under the "_2_" key
	        // prefix.
	        ViewHolder vh = (ViewHolder)currentSelectedObject2;
	        editor.putString("currentSelectedObject_2_1", vh.iconPath);
	        editor.putString("currentSelectedObject_2_2", vh.id);
	        editor.putBoolean("currentSelectedObject_2_3", vh.isBackground);
	        editor.putBoolean("currentSelectedObject_2_4", vh.isCategory);
	        editor.putString("currentSelectedObject_2_5", vh.nameStr);
	        editor.putInt("currentSelectedObject_2_6",vh.position);
	        editor.putString("currentSelectedObject_2_7", vh.row_id);
	        editor.putString("currentSelectedObject_2_8", vh.versionStr);
	        editor.putString("currentSelectedObject_2_9", vh.countStr);
	        editor.putString("currentSelectedObject_2_10", vh.downloadsStr);
	        editor.putString("currentSelectedObject_2_11", vh.extraStr);
	        editor.putString("currentSelectedObject_2_12", vh.ratingStr);
	        editor.putString("currentSelectedObject_2_13", vh.username);
	        editor.putString("currentSelectedObject_2_14", vh.user_id);
        }
        if(prompt != null && prompt.vh != null) {
	        // The prompt's ViewHolder is saved with the same 14-field layout, under "prompt.vh"
	        // keys.
	        editor.putString("prompt.vh1", prompt.vh.iconPath);
	        editor.putString("prompt.vh2", prompt.vh.id);
	        editor.putBoolean("prompt.vh3", prompt.vh.isBackground);
	        editor.putBoolean("prompt.vh4", prompt.vh.isCategory);
	        editor.putString("prompt.vh5", prompt.vh.nameStr);
	        editor.putInt("prompt.vh6",prompt.vh.position);
	        editor.putString("prompt.vh7", prompt.vh.row_id);
	        editor.putString("prompt.vh8", prompt.vh.versionStr);
	        editor.putString("prompt.vh9", prompt.vh.countStr);
	        editor.putString("prompt.vh10", prompt.vh.downloadsStr);
	        editor.putString("prompt.vh11", prompt.vh.extraStr);
	        editor.putString("prompt.vh12", prompt.vh.ratingStr);
	        editor.putString("prompt.vh13", prompt.vh.username);
	        editor.putString("prompt.vh14", prompt.vh.user_id);
        }
		if (prompt != null && prompt.ratingBar != null) {
			// lastRating is refreshed from the live rating bar before it is saved, so the
			// in-memory field changes as a side effect of storing.
			lastRating = prompt.ratingBar.getRating();
			editor.putFloat("lastRating", lastRating);
		}
		// A category cache is persisted only once its category list has been loaded. The mmg set
		// also stores message, feedback and user-message markers, comm stores only the
		// user-message ones, and the "all" and avatar sets store only source, load and refresh.
		if(mmgCategories != null && mmgCategories.categories != null) {
			editor.putString("mmgCatSrc", mmgCategories.srcString);
			editor.putLong("mmgCatLoad", mmgCategories.load);
			editor.putLong("mmgCatRefresh", mmgCategories.refreshPeriod);
			editor.putString("mmgCatMsgPost", mmgCategories.lastMessagePost);
			editor.putString("mmgCatFbPost", mmgCategories.lastFeedbackPost);
			editor.putString("mmgCatUmPost", mmgCategories.lastUserMessagePost);
			editor.putString("mmgCatUmCount", mmgCategories.unreadMessageCount);
		}
		if(commCategories != null && commCategories.categories != null) {
			editor.putString("commCatSrc", commCategories.srcString);
			editor.putLong("commCatLoad", commCategories.load);
			editor.putLong("commCatRefresh", commCategories.refreshPeriod);
			editor.putString("commCatUmPost", commCategories.lastUserMessagePost);
			editor.putString("commCatUmCount", commCategories.unreadMessageCount);
		}
		if(commCategoriesAll != null && commCategoriesAll.categories != null) {
			editor.putString("commCatAllSrc", commCategoriesAll.srcString);
			editor.putLong("commCatAllLoad", commCategoriesAll.load);
			editor.putLong("commCatAllRefresh", commCategoriesAll.refreshPeriod);
		}
		if(avatars != null && avatars.categories != null) {
			editor.putString("avtSrc", avatars.srcString);
			editor.putLong("avtLoad", avatars.load);
			editor.putLong("avtRefresh", avatars.refreshPeriod);
		}
        // commit() writes synchronously and blocks the calling thread until the write completes.
        editor.commit();
    }
    
    // Reset preferences to defaults, then reload them and switch state
    public void StoreDefaultPreferences() {
        SharedPreferences settings = getSharedPreferences(App, 0);
        SharedPreferences.Editor editor = settings.edit();
        //delete all shared preferences
        editor.clear();
        editor.putInt("avatarEditImgRotate", 0);
        editor.putString("currentCommUsername", null);
        editor.putString("currentCommUserId", null);
        editor.putBoolean("uploadFollowOnly", false);
        editor.putInt("generalResultVar", 0);
        // These null puts are gated on the current in-memory fields, the same way StorePreferences
        // gates them. Because clear() already removed every key, writing null here only reinforces
        // that removal.
        if(bgpromptLine1 != null) {
	        editor.putString("bgpromptLine1", null);
	        editor.putString("bgpromptLine2", null);
	        editor.putString("bgpromptLine3", null);
	        editor.putString("bgpromptLine4", null);
        }
        editor.putInt("state", 0 );
        editor.putInt("prevState", -1);
        editor.putInt("rootState", 0);
        editor.putInt("prevRootState", -1);
        // These are the default state values the app reloads into memory: state 0 with no previous
        // state (-1), profile state 6, comm categories state 11, and no last user data state (-1).
        editor.putInt("profileState", 6);
        editor.putInt("mmgCategoriesState", 0);
        editor.putInt("commCategoriesState", 11);
        editor.putInt("lastUserDataState", -1);
        editor.putString("largeAvatarCacheUri", null);
        editor.putInt("helpIndex", 0);
        editor.putString("mmgSelectedCategory", null);
        editor.putString("commSelectedCategory", null);
        editor.putString("selectedAvatar", null);
        editor.putString("mmgSelectedBackground", null);
        editor.putString("commSelectedBackground", null);
        editor.putString("backgroundsPath", null);
        editor.putString("feedbackMessage", null);
        editor.putString("bulletinMessage", null);
        editor.putString("bulletinTitle", null);
	    editor.putInt("avatarEditImgView.mod", 0);
	    // The default avatar crop rectangle starts at 100,100, and rotation (mod) starts at 0.
	    editor.putInt("avatarEditImgView.rectX", 100);
	    editor.putInt("avatarEditImgView.rectY", 100);
		editor.putBoolean("clearCb1", false);
		editor.putBoolean("clearCb2", false);
        // -1 is the no-category value that StorePreferences skips when saving.
        editor.putInt("uploadCategory", -1);
	    editor.putString("uploadName", null);
	    editor.putString("uploadDesc", null);
	    editor.putBoolean("uploadFollowOnly", false);
        if(currentSelectedObject != null) {
	        editor.putString("currentSelectedObject1", null);
	        editor.putString("currentSelectedObject2", null);
	        editor.putBoolean("currentSelectedObject3", false);
	        editor.putBoolean("currentSelectedObject4", false);
	        editor.putString("currentSelectedObject5", null);
	        editor.putInt("currentSelectedObject6", 0);
	        editor.putString("currentSelectedObject7", null);
	        editor.putString("currentSelectedObject8", null);
	        editor.putString("currentSelectedObject9", null);
	        editor.putString("currentSelectedObject10", null);
	        editor.putString("currentSelectedObject11", null);
	        editor.putString("currentSelectedObject12", null);
	        editor.putString("currentSelectedObject13", null);
	        editor.putString("currentSelectedObject14", null);
        }
        if(currentSelectedObject2 != null) {
	        editor.putString("currentSelectedObject_2_1", null);
	        editor.putString("currentSelectedObject_2_2", null);
	        editor.putBoolean("currentSelectedObject_2_3", false);
	        editor.putBoolean("currentSelectedObject_2_4", false);
	        editor.putString("currentSelectedObject_2_5", null);
	        editor.putInt("currentSelectedObject_2_6", 0);
	        editor.putString("currentSelectedObject_2_7", null);
	        editor.putString("currentSelectedObject_2_8", null);
	        editor.putString("currentSelectedObject_2_9", null);
	        editor.putString("currentSelectedObject_2_10", null);
	        editor.putString("currentSelectedObject_2_11", null);
	        editor.putString("currentSelectedObject_2_12", null);
	        editor.putString("currentSelectedObject_2_13", null);
	        editor.putString("currentSelectedObject_2_14", null);
        }
        // This group stops at prompt.vh13 and writes no prompt.vh14.
        if(prompt != null && prompt.vh != null) {
	        editor.putString("prompt.vh1", null);
	        editor.putString("prompt.vh2", null);
	        editor.putBoolean("prompt.vh3", false);
	        editor.putBoolean("prompt.vh4", false);
	        editor.putString("prompt.vh5", null);
	        editor.putInt("prompt.vh6", 0);
	        editor.putString("prompt.vh7", null);
	        editor.putString("prompt.vh8", null);
	        editor.putString("prompt.vh9", null);
	        editor.putString("prompt.vh10", null);
	        editor.putString("prompt.vh11", null);
	        editor.putString("prompt.vh12", null);
	        editor.putString("prompt.vh13", null);
        }
        editor.putString("profileEmailAddressTmp", null);
        editor.putString("profileUsernameTmp", null);
        editor.putString("profileGenderTmp", null);
        editor.putString("profileLocationTmp", null);
        editor.putString("profileAvatarIdTmp", null);
        // -1 is the unset value for the profile's integer ids and types, for both the working copy
        // and the final copy.
        editor.putInt("profileAvatarTypeTmp", -1);
        editor.putString("profileDescriptionTmp", null);
        editor.putInt("profileStatusIdTmp", -1);
        editor.putInt("profileAccountIdTmp", -1);
        editor.putString("profileEmailAddress", null);
        editor.putString("profileUsername", null);
        editor.putString("profileGender", null);
        editor.putString("profileLocation", null);
        editor.putString("profileAvatarId", null);
        editor.putInt("profileAvatarType", -1);
        editor.putString("profileDescription", null);
        editor.putInt("profileStatusId", -1);
        editor.putInt("profileAccountId", -1);
        editor.putFloat("lastRating", 0);
        editor.commit();
        // Reloading and the state switch are posted to the handler rather than called directly.
        // They run in order on the handler's thread after this method returns, so LoadPreferences
        // sees the committed defaults before SwitchState(2, true) runs.
        cApp.listViewHandler.post(new Runnable(){
			public void run() {
		        cApp.LoadPreferences(); // reload them into memory
			}
        });
        cApp.listViewHandler.post(new Runnable(){
			public void run() {
		        cApp.SwitchState(2, true);
			}
        });
    }
    
    /**
     * Each call flips AdsAreVisible and sets the ad test mode to match its new value, so visible
     * means test mode is on.
     */
    public void UpdateAdTest() {
    	if(AdsAreVisible) {
			AdsAreVisible = false;
			AdManager.setInTestMode(false);
    	} else {
			AdsAreVisible = true;
			AdManager.setInTestMode(true);
    	}
    }

    /**
     * This is the AdListener callback for a newly received ad. It is ignored until the ad view has
     * been assigned.
     */
    @Override
    public void onNewAd() {
    	if(adv != null) {
        	AdsAreVisible = true;
        	adv.setVisibility(View.VISIBLE);
        	// Showing the ad changes the available space, so ResizeElements is queued on the
        	// handler to lay the view out again after the visibility change.
        	cApp.listViewHandler.post(new Runnable(){
    			public void run() {
    				cApp.ResizeElements();
    			}
        	});
    	}
    }

}
