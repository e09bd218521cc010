package com.pelrirel.BackgroundBotDll;

import android.app.Activity;
import android.content.SharedPreferences;
import android.os.Handler;
import com.admob.android.ads.AdView;

/**
 * Activity that keeps the whole UI state in public fields so it can be written to and read back
 * from SharedPreferences, and that listens for AdView ad events.
 */
public class BackgroundBotDll extends Activity implements AdView.AdListener {
	public static BackgroundBotDll cApp;
	public String mmgBackgroundsPath;
	public String commBackgroundsPath;
	public String App;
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
	// current state
	public CategoriesWrapper mmgCategories;
	public CategoriesWrapper commCategories;
	public CategoriesWrapper commCategoriesAll;
	public CategoriesWrapper avatars;
	public int state, prevState, rootState, prevRootState, profileState, lastUserDataState, mmgCategoriesState,
			commCategoriesState;
	public int avatarEditImgRotate;
	public DialogHolder prompt;
	public String largeAvatarPictureCacheUri;
	public String largeUploadPictureCacheUri;
	// profile stuff
	public String profileEmailAddress;
	public String profileUsername;
	public String profileGender;
	public String profileLocation;
	public String profileAvatarId;
	public int profileAvatarType;
	public String profileDescription;
	public int profileStatusId;
	public int profileAccountId;
	// profile values being edited
	public String profileEmailAddressTmp;
	public String profileUsernameTmp;
	public String profileGenderTmp;
	public String profileLocationTmp;
	public String profileAvatarIdTmp;
	public int profileAvatarTypeTmp;
	public String profileDescriptionTmp;
	public int profileStatusIdTmp;
	public int profileAccountIdTmp;
	/**
	 * Restores saved UI state from preferences. Each group is guarded by contains() on one key, so
	 * a fresh install leaves every field at its current value.
	 */
	public void LoadPreferences() {
		// The preferences file is named by App, so App must be set before this runs. Mode 0 is the
		// private mode.
		SharedPreferences settings = getSharedPreferences(App, 0);
		// avatarimgedit
		if (settings.contains("avatarEditImgRotate")) {
			avatarEditImgRotate = settings.getInt("avatarEditImgRotate", 0);
		}
		// user
		if (settings.contains("currentCommUserId")) {
			// The username is read only when the user id key exists; a stored username without an
			// id is ignored.
			currentCommUserId = settings.getString("currentCommUserId", null);
			currentCommUsername = settings.getString("currentCommUsername", null);
		}
		// upload
		if (settings.contains("uploadFollowOnly")) {
			uploadFollowOnly = settings.getBoolean("uploadFollowOnly", false);
		}
		// general
		if (settings.contains("generalResultVar")) {
			generalResultVar = settings.getInt("generalResultVar", 0);
		}
		// background prompt lines
		if (settings.contains("bgpromptLine1")) {
			String tmp = settings.getString("bgpromptLine1", null);
			// All four prompt lines are gated on bgpromptLine1 alone; lines 2 to 4 are read only
			// if line 1 was saved.
			if (tmp != null && bgpromptLine1 == null) {
				bgpromptLine1 = tmp;
			}
			tmp = settings.getString("bgpromptLine2", null);
			if (tmp != null && bgpromptLine2 == null) {
				bgpromptLine2 = tmp;
			}
			tmp = settings.getString("bgpromptLine3", null);
			if (tmp != null && bgpromptLine3 == null) {
				bgpromptLine3 = tmp;
			}
			tmp = settings.getString("bgpromptLine4", null);
			if (tmp != null && bgpromptLine4 == null) {
				bgpromptLine4 = tmp;
			}
		}
		// restore current state
		if (settings.contains("state")) {
			// The whole navigation group hangs on the "state" key. Missing companion keys fall
			// back to -1, or to 6 and 11 for the profile and community states.
			state = settings.getInt("state", 0);
			prevState = settings.getInt("prevState", -1);
			rootState = settings.getInt("rootState", -1);
			prevRootState = settings.getInt("prevRootState", -1);
			profileState = settings.getInt("profileState", 6);
			mmgCategoriesState = settings.getInt("mmgCategoriesState", 0);
			commCategoriesState = settings.getInt("commCategoriesState", 11);
			lastUserDataState = settings.getInt("lastUserDataState", -1);
		}
		// The view may not exist yet; without the null check this would throw. Rect defaults are
		// 100 by 100.
		if (settings.contains("avatarEditImgView.mod") && avatarEditImgView != null) {
			avatarEditImgView.mod = settings.getInt("avatarEditImgView.mod", 0);
			avatarEditImgView.rectX = settings.getInt("avatarEditImgView.rectX", 100);
			avatarEditImgView.rectY = settings.getInt("avatarEditImgView.rectY", 100);
		}
		// cache for larger image
		if (settings.contains("largeAvatarPictureCacheUri")) {
			String tmp = settings.getString("largeAvatarPictureCacheUri", null);
			if (tmp != null && largeAvatarPictureCacheUri == null) {
				largeAvatarPictureCacheUri = tmp;
			}
		}
		// upload bg
		if (settings.contains("clearCb1")) {
			// clearCb2 and clearCb3 are restored only when clearCb1 was saved.
			clearCb1 = settings.getBoolean("clearCb1", false);
			clearCb2 = settings.getBoolean("clearCb2", false);
			clearCb3 = settings.getBoolean("clearCb3", false);
		}
		if (settings.contains("uploadCategory")) {
			uploadCategory = settings.getInt("uploadCategory", -1);
		}
		if (settings.contains("uploadName")) {
			String tmp = settings.getString("uploadName", null);
			if (tmp != null && uploadName == null) {
				uploadName = tmp;
			}
		}
		if (settings.contains("uploadDesc")) {
			String tmp = settings.getString("uploadDesc", null);
			if (tmp != null && uploadDesc == null) {
				uploadDesc = tmp;
			}
		}
		if (settings.contains("uploadFollowOnly")) {
			uploadFollowOnly = settings.getBoolean("uploadFollowOnly", false);
		}
		if (settings.contains("largeUploadPictureCacheUri")) {
			String tmp = settings.getString("largeUploadPictureCacheUri", null);
			if (tmp != null && largeUploadPictureCacheUri == null) {
				largeUploadPictureCacheUri = tmp;
			}
		}
		// mmg/communicty category for restoring background list
		if (settings.contains("mmgSelectedCategory")) {
			String tmp = settings.getString("mmgSelectedCategory", null);
			if (tmp != null && mmgSelectedCategory == null) {
				mmgSelectedCategory = tmp;
			}
		}
		if (settings.contains("commSelectedCategory")) {
			String tmp = settings.getString("commSelectedCategory", null);
			if (tmp != null && commSelectedCategory == null) {
				commSelectedCategory = tmp;
			}
		}
		// help
		if (settings.contains("helpIndex")) {
			helpIndex = settings.getInt("helpIndex", 0);
		}
		// mmg/communicty background for restoring apply dialog
		if (settings.contains("mmgSelectedBackground")) {
			// The fallback is the field's current value, so with the key present but unreadable
			// the field is left as it was.
			String tmp = settings.getString("mmgSelectedBackground", mmgSelectedBackground);
			if (tmp != null && mmgSelectedBackground == null) {
				mmgSelectedBackground = tmp;
			}
		}
		if (settings.contains("commSelectedBackground")) {
			String tmp = settings.getString("commSelectedBackground", commSelectedBackground);
			if (tmp != null && commSelectedBackground == null) {
				commSelectedBackground = tmp;
			}
		}
		// profile edit form
		if (settings.contains("profileEmailAddressTmp")) {
			profileEmailAddressTmp = settings.getString("profileEmailAddressTmp", null);
			profileUsernameTmp = settings.getString("profileUsernameTmp", null);
			profileGenderTmp = settings.getString("profileGenderTmp", null);
			profileLocationTmp = settings.getString("profileLocationTmp", null);
			profileAvatarIdTmp = settings.getString("profileAvatarIdTmp", null);
			profileDescriptionTmp = settings.getString("profileDescriptionTmp", null);
			profileAvatarTypeTmp = settings.getInt("profileAvatarTypeTmp", -1);
			profileStatusIdTmp = settings.getInt("profileStatusIdTmp", -1);
			profileAccountIdTmp = settings.getInt("profileAccountIdTmp", -1);
		}
		// profile
		if (settings.contains("profileEmailAddress")) {
			profileEmailAddress = settings.getString("profileEmailAddress", null);
			if (profileEmailAddressTmp == null) {
				profileEmailAddressTmp = profileEmailAddress;
			}
			profileUsername = settings.getString("profileUsername", null);
			if (profileUsernameTmp == null) {
				profileUsernameTmp = profileUsername;
			}
			profileGender = settings.getString("profileGender", null);
			if (profileGenderTmp == null) {
				profileGenderTmp = profileGender;
			}
			profileLocation = settings.getString("profileLocation", null);
			if (profileLocationTmp == null) {
				profileLocationTmp = profileLocation;
			}
			profileAvatarId = settings.getString("profileAvatarId", null);
			if (profileAvatarIdTmp == null) {
				profileAvatarIdTmp = profileAvatarId;
			}
			profileDescription = settings.getString("profileDescription", null);
			if (profileDescriptionTmp == null) {
				profileDescriptionTmp = profileDescription;
			}
			profileAvatarType = settings.getInt("profileAvatarType", -1);
			// -1 is the "not set" marker for the int profile fields, matching the default used
			// when reading them.
			if (profileAvatarTypeTmp == -1) {
				profileAvatarTypeTmp = profileAvatarType;
			}
			profileStatusId = settings.getInt("profileStatusId", -1);
			if (profileStatusIdTmp == -1) {
				profileStatusIdTmp = profileStatusId;
			}
			profileAccountId = settings.getInt("profileAccountId", -1);
			if (profileAccountIdTmp == -1) {
				profileAccountIdTmp = profileAccountId;
			}
		}
		if (settings.contains("bulletinMessage")) {
			String tmp = settings.getString("bulletinMessage", null);
			if (tmp != null && bulletinMessage == null) {
				bulletinMessage = tmp;
			}
		}
		if (settings.contains("bulletinTitle")) {
			String tmp = settings.getString("bulletinTitle", null);
			if (tmp != null && bulletinTitle == null) {
				bulletinTitle = tmp;
			}
		}
		if (settings.contains("feedbackMessage")) {
			String tmp = settings.getString("feedbackMessage", null);
			if (tmp != null && feedbackMessage == null) {
				feedbackMessage = tmp;
			}
		}
		if (settings.contains("mmgBackgroundsPath")) {
			String tmp = settings.getString("mmgBackgroundsPath", null);
			if (tmp != null && mmgBackgroundsPath == null) {
				mmgBackgroundsPath = tmp;
			}
		}
		// Normalises the path separator to ">>". First every ">>" collapses to ">". If no ">>" is
		// left, every ">" is doubled. For example "a>>b" and "a>b" both end as "a>>b". A run such
		// as ">>>" collapses to ">>", so no doubling happens and single ">" elsewhere in that
		// string stay single.
		if (mmgBackgroundsPath != null) {
			mmgBackgroundsPath = mmgBackgroundsPath.replace(">>", ">");
			if (mmgBackgroundsPath.indexOf(">>") == -1) {
				mmgBackgroundsPath = mmgBackgroundsPath.replace(">", ">>");
			}
		}
		if (settings.contains("commBackgroundsPath")) {
			String tmp = settings.getString("commBackgroundsPath", null);
			if (tmp != null && commBackgroundsPath == null) {
				commBackgroundsPath = tmp;
			}
		}
		// Same ">>" separator normalisation as the mmg path.
		if (commBackgroundsPath != null) {
			commBackgroundsPath = commBackgroundsPath.replace(">>", ">");
			if (commBackgroundsPath.indexOf(">>") == -1) {
				commBackgroundsPath = commBackgroundsPath.replace(">", ">>");
			}
		}
		// current selected object
		if (settings.contains("currentSelectedObject1")) {
			// A new holder is built every time, so no reference to an earlier selection is kept.
			final ViewHolder vh = new ViewHolder();
			vh.iconPath = settings.getString("currentSelectedObject1", null);
			vh.id = settings.getString("currentSelectedObject2", null);
			vh.isBackground = settings.getBoolean("currentSelectedObject3", false);
			vh.isCategory = settings.getBoolean("currentSelectedObject4", false);
			vh.nameStr = settings.getString("currentSelectedObject5", null);
			vh.position = settings.getInt("currentSelectedObject6", 0);
			vh.row_id = settings.getString("currentSelectedObject7", null);
			vh.versionStr = settings.getString("currentSelectedObject8", null);
			vh.countStr = settings.getString("currentSelectedObject9", null);
			vh.downloadsStr = settings.getString("currentSelectedObject10", null);
			vh.extraStr = settings.getString("currentSelectedObject11", null);
			vh.ratingStr = settings.getString("currentSelectedObject12", null);
			vh.username = settings.getString("currentSelectedObject13", null);
			vh.user_id = settings.getString("currentSelectedObject14", null);
			currentSelectedObject = vh;
		}
		// Second selection, same 1 to 14 field order under the "_2_" key prefix.
		if (settings.contains("currentSelectedObject_2_1")) {
			final ViewHolder vh = new ViewHolder();
			vh.iconPath = settings.getString("currentSelectedObject_2_1", null);
			vh.id = settings.getString("currentSelectedObject_2_2", null);
			vh.isBackground = settings.getBoolean("currentSelectedObject_2_3", false);
			vh.isCategory = settings.getBoolean("currentSelectedObject_2_4", false);
			vh.nameStr = settings.getString("currentSelectedObject_2_5", null);
			vh.position = settings.getInt("currentSelectedObject_2_6", 0);
			vh.row_id = settings.getString("currentSelectedObject_2_7", null);
			vh.versionStr = settings.getString("currentSelectedObject_2_8", null);
			vh.countStr = settings.getString("currentSelectedObject_2_9", null);
			vh.downloadsStr = settings.getString("currentSelectedObject_2_10", null);
			vh.extraStr = settings.getString("currentSelectedObject_2_11", null);
			vh.ratingStr = settings.getString("currentSelectedObject_2_12", null);
			vh.username = settings.getString("currentSelectedObject_2_13", null);
			vh.user_id = settings.getString("currentSelectedObject_2_14", null);
			currentSelectedObject2 = vh;
		}
		// dialog's own view holder
		if (settings.contains("prompt.vh1") && prompt != null) {
			prompt.vh = new ViewHolder();
			prompt.vh.iconPath = settings.getString("prompt.vh1", null);
			prompt.vh.id = settings.getString("prompt.vh2", null);
			prompt.vh.isBackground = settings.getBoolean("prompt.vh3", false);
			prompt.vh.isCategory = settings.getBoolean("prompt.vh4", false);
			prompt.vh.nameStr = settings.getString("prompt.vh5", null);
			prompt.vh.position = settings.getInt("prompt.vh6", 0);
			prompt.vh.row_id = settings.getString("prompt.vh7", null);
			prompt.vh.versionStr = settings.getString("prompt.vh8", null);
			prompt.vh.countStr = settings.getString("prompt.vh9", null);
			prompt.vh.downloadsStr = settings.getString("prompt.vh10", null);
			prompt.vh.extraStr = settings.getString("prompt.vh11", null);
			prompt.vh.ratingStr = settings.getString("prompt.vh12", null);
			prompt.vh.username = settings.getString("prompt.vh13", null);
			prompt.vh.user_id = settings.getString("prompt.vh14", null);
		}
		if (settings.contains("lastRating")) {
			lastRating = settings.getFloat("lastRating", 0);
		}
		// caches
		{
			// mmgCategories, commCategories, commCategoriesAll and avatars are dereferenced
			// without a check, so they must be constructed before this runs whenever their keys
			// exist.
			if (settings.contains("mmgCatSrc")) {
				mmgCategories.srcString = settings.getString("mmgCatSrc", null);
				// load and refreshPeriod default to 0 when their keys are missing even though the
				// source key exists.
				mmgCategories.load = settings.getLong("mmgCatLoad", 0);
				mmgCategories.refreshPeriod = settings.getLong("mmgCatRefresh", 0);
				mmgCategories.lastMessagePost = settings.getString("mmgCatMsgPost", null);
				mmgCategories.lastFeedbackPost = settings.getString("mmgCatFbPost", null);
				mmgCategories.lastUserMessagePost = settings.getString("mmgCatUmPost", null);
				mmgCategories.unreadMessageCount = settings.getString("mmgCatUmCount", null);
			}
			if (settings.contains("commCatSrc")) {
				// The community cache restores no message or feedback post fields; only the
				// user-message fields are kept.
				commCategories.srcString = settings.getString("commCatSrc", null);
				commCategories.load = settings.getLong("commCatLoad", 0);
				commCategories.refreshPeriod = settings.getLong("commCatRefresh", 0);
				commCategories.lastUserMessagePost = settings.getString("commCatUmPost", null);
				commCategories.unreadMessageCount = settings.getString("commCatUmCount", null);
			}
			if (settings.contains("commCatAllSrc")) {
				commCategoriesAll.srcString = settings.getString("commCatAllSrc", null);
				commCategoriesAll.load = settings.getLong("commCatAllLoad", 0);
				commCategoriesAll.refreshPeriod = settings.getLong("commCatAllRefresh", 0);
			}
			if (settings.contains("avtSrc")) {
				avatars.srcString = settings.getString("avtSrc", null);
				avatars.load = settings.getLong("avtLoad", 0);
				avatars.refreshPeriod = settings.getLong("avtRefresh", 0);
			}
		}
		// UpdateProfileForm is posted to the handler, not called directly, so it runs after this
		// method returns and on the handler's thread. cApp and listViewHandler must be non-null
		// here.
		cApp.listViewHandler.post(new Runnable() {
			public void run() {
				cApp.UpdateProfileForm();
			}
		});
	}
}
