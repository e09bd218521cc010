/*
 * An Android activity that is the whole app's screen controller and shared state store, reached by
 * the other classes through the static cApp. onCreate builds the main panels and five reusable
 * dialogs, then restores every field from SharedPreferences; StorePreferences and
 * StoreDefaultPreferences write them back or reset them. Navigation is a numbered state machine.
 * SwitchState redirects targets whose data is missing, takes a fast path that only restarts an
 * image loader, or starts a WorkerThread job and prepares a dialog. SetState records the state and
 * the root and per-area bookkeeping, binds the list adapter, panel or dialog, then runs any queued
 * follow-up switch. SetStatus and SetThumbImage update labels, forms and images from values left
 * in the public fields.
 */
package com.pelrirel.BackgroundBotDll;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RatingBar;
import android.widget.TextView;
import com.admob.android.ads.AdView;

import java.io.InputStream;
import java.io.OutputStream;
import java.net.Socket;
import java.util.Hashtable;
import java.util.LinkedList;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.os.Bundle;
import android.os.Environment;
import android.text.util.Linkify;
import android.view.Menu;
import android.view.MenuItem;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.Spinner;
import com.admob.android.ads.AdManager;
import java.util.Enumeration;

/**
 * Implementing the ad library's listener makes onNewAd, onReceiveAd and onFailedToReceiveAd
 * callbacks of this activity; of the three, only onNewAd changes anything, by marking ads visible
 * and resizing the panels.
 */
public class BackgroundBotDll extends Activity implements AdView.AdListener {
    /**
     * Set to the running instance at the start of onCreate; posted runnables, worker code and
     * other classes reach fields and methods through it, so it always names the most recently
     * created instance of this activity.
     */
    public static BackgroundBotDll cApp = null;
    public final int MAX_MEMORY_CACHE = 250;
    public final int MAX_SD_CACHE = 1000;
    /**
     * Item ids of the two options-menu entries; onCreateOptionsMenu adds items with ids 0 and 1,
     * and onOptionsItemSelected turns them into states 48 (help dialog) and 49 (clear dialog).
     */
    public final int HELP = 0, CLEAR = 1;
    public final int MAX_BGROUNDS = 10;
    /**
     * Text colour UpdateButtonBackgrounds gives the tab button of the current area; the other two
     * tab buttons are set to black at the same time.
     */
    public final int BLUE = Color.rgb(39,39,164);
    public final int BLACK = Color.BLACK;
    public final float TXTLARGE = 12;
    public final int BIS_SIZE = 16384; // Size of byte inputstream
    public int errorCount = 0;

    public int ServerPort = 49999;
    public int SocketTimeout = 15000;
    public int fileCount = 0;
    /**
     * Breadcrumb shown in the path label for background lists; LoadPreferences rewrites its
     * separators to the " >> " form, and SetState shows it for states 2, 3, 5, 65 and 66.
     */
    public String mmgBackgroundsPath = null;
    /**
     * Breadcrumb shown for the community lists, user screens and upload form; SetStatus code 16
     * overwrites it with the upload form's path.
     */
    public String commBackgroundsPath = null;

    /**
     * Used both as the SharedPreferences file name and as the text put in place of [app] on the
     * first help page; a different value opens a different preference file, which onCreate treats
     * as a first start.
     */
    public String App = "BackgroundBot";
    public String TargetCategory = null;
    public boolean ShowButtons = true;
    public boolean LiteVersion = false;
    /**
     * Both ShowAds and AdsAreVisible must be true before the layout code subtracts the 48-pixel ad
     * bar; onNewAd sets AdsAreVisible and UpdateAdTest flips it.
     */
    public boolean ShowAds = false;
    public boolean AdsAreVisible = false;
    /**
     * Selects the help page set in UpdateHelpDialog and is appended as the last part of the
     * activation link built in UpdateProfileForm.
     */
    public int CurrentAppMode = AppModes.NONE;
    /**
     * Last help index: UpdateHelpDialog disables Next when helpIndex equals it; an index with no
     * page case keeps the previous title and text.
     */
    public int HELP_MAX = 10;

    public AdView adv = null;

    public String Server = "appserver.example";
    public String ActivateUrlStr = "http://appserver.example:81";

    public boolean ServerChecked = false;
    public boolean sd_card_on = false;
    /**
     * Written through SetBackgroundImageLoaderOff: most dialog cases of SwitchState raise it, and
     * list states plus the dialog-closing states 23, 39, 42 and 47 lower it.
     */
    public boolean backgroundImageLoaderOff = false;
    /**
     * Names used in the status text of SetStatus codes 10 and 8, between the loading and ellipsis
     * strings; a null value prints as "null".
     */
    public String background = null;
    public String avatar = null;
    /**
     * Both hold ViewHolder instances; StorePreferences casts them and saves their fields under the
     * currentSelectedObject keys, so any other type here fails that cast on save.
     */
    public Object currentSelectedObject = null;
    public Object currentSelectedUser = null;
    /**
     * Selected category and background per area; a null category makes SwitchState send the
     * matching list states back to their category list, and states 61 and 69 use
     * commSelectedBackground as the message text to show.
     */
    public String mmgSelectedCategory = null;
    public String commSelectedCategory = null;
    public String mmgSelectedBackground = null;
    public String commSelectedBackground = null;
    /**
     * Raised by SwitchState before a full switch and lowered at the end of SetState or on
     * SwitchState's fast path.
     */
    public boolean ignoreClicks = false;
    /**
     * Text and title of the message dialog for states 37 and 41; StorePreferences saves each only
     * when non-null.
     */
    public String bulletinMessage = null;
    public String bulletinTitle = null;
    public String feedbackMessage = null;
    public int helpIndex = 0;
    /**
     * Rating shown again when state 24 opens; StorePreferences refreshes it from the rating bar
     * before saving.
     */
    public float lastRating = 0.0f;
    /**
     * Saved states of the clear dialog's three checkboxes; StoreClearFormToTmp fills them and
     * SetState(49) puts them back into the boxes.
     */
    public boolean clearCb1 = false;
    public boolean clearCb2 = false;
    public boolean clearCb3 = false;
    /**
     * Chooses Follow over Unfollow in states 18 and 22 when the background is not the user's own
     * upload.
     */
    public boolean canFollow = false;
    /**
     * Four detail lines state 22 writes into the background dialog; they are saved only when the
     * first is non-null and restored only into fields that are still null.
     */
    public String bgpromptLine1 = null;
    public String bgpromptLine2 = null;
    public String bgpromptLine3 = null;
    public String bgpromptLine4 = null;

    public boolean throwNetworkError = false;
    /**
     * Spinner position of the upload form; -1 means not yet read and is not saved, and position 0
     * is rejected by ValidateUploadForm.
     */
    public int uploadCategory = -1;
    public String uploadName = null;
    public String uploadDesc = null;
    public boolean uploadFollowOnly = false;
    /**
     * Outcome code read by states 29 and 32: 0 shows the error text, 1 the failure text, 2 the
     * success text, and any other value the error text.
     */
    public int generalResultVar = -1;
    /**
     * Id of the community user in focus: state 18 compares it with profileAccountId to offer
     * Delete, state 70 looks up that user's list under it, and OpenUnreadMessage sets it to a
     * message's sender.
     */
    public String currentCommUserId = null;
    public String currentCommUsername = null;

    /**
     * The five main panels; UpdateMainViews shows one and hides the others, and ResizeElements
     * sets the height of all five.
     */
    public View main = null;
    public View tmpView = null;
    public View profileView = null;
    public View avatarEditView = null;
    public View uploadPhotoView = null;
    public View userDataView = null;

    /**
     * Created in code in onCreate rather than from the layout; its mod, rectX and rectY values are
     * saved and restored with the preferences.
     */
    public ImageViewExt avatarEditImgView = null;
    public ImageView uploadImgView = null;

    public ProgressBar progress = null;

    public Button mmg_backgrounds = null;
    public Button profile = null;
    public Button community_backgrounds = null;

    public Button LoadAvatar = null;
    public Button stretch = null;
    public Button shrink = null;
    public Button rotate = null;
    public Button done = null;
    public Button submit = null;
    public Button update = null;
    public Button users = null;
    public Button shout = null;
    public Button mUploads = null;
    public Button delete = null;
    public Button next = null;
    public Button prev = null;
    public Button LoadImage = null;
    public ImageButton back = null;
    public Button ImageSubmit = null;
    public Button messaging = null;
    public Button uploads = null;

    /**
     * Status label and progress bar shared by the SetStatus codes; code -1 hides both.
     */
    public TextView status = null;
    public TextView path = null;
    public TextView sd_card = null;
    /**
     * Each form has two error labels, and every validation message is written to both of them.
     */
    public TextView profileError1 = null;
    public TextView profileError2 = null;
    public TextView uploadError1 = null;
    public TextView uploadError2 = null;
    public TextView activateUrl = null;

    public CheckBox cCb1 = null;
    public CheckBox cCb2 = null;
    public CheckBox cCb3 = null;
    
    /**
     * Created on the thread running onCreate, so every post through it runs there, one runnable
     * after another in posting order.
     */
    public Handler listViewHandler = null;

    public LayoutInflater mInflater = null;
    /**
     * One list view serves every list state; SetState swaps its adapter, item-selected, key and
     * click handlers on each entry.
     */
    public ListView globalListView = null;

    /**
     * Each loader field holds the most recently started thread of its kind; SwitchState replaces
     * the reference with a new NetworkWorkerThread on each restart.
     */
    public NetworkWorkerThread nwt = null;
    public NetworkWorkerThread iconLoader = null;
    /**
     * Queues of pending image work; SwitchState clears the matching queue before reloading a list,
     * and onLowMemory empties all three.
     */
    public LinkedList<Object> iconLoaderWork = null;

    public NetworkWorkerThread avatarLoader = null;
    public LinkedList<Object> avatarLoaderWork = null;

    public NetworkWorkerThread thumbLoader = null;
    public LinkedList<Object> thumbLoaderWork = null;

    public NetworkWorkerThread bgroundLoader = null;

    /**
     * Four category lists; StorePreferences saves their source string, load stamp and refresh
     * period only while their categories array is non-null, and LoadPreferences restores those
     * values.
     */
    public CategoriesWrapper mmgCategories = null;
    public CategoriesWrapper commCategories = null;
    public CategoriesWrapper commCategoriesAll = null;
    public CategoriesWrapper avatars = null;

    /**
     * Background lists keyed by category name; commBackgrounds also holds lists under the keys
     * u_messaging, u_uploads and u_search, and under a user id for state 70.
     */
    public Hashtable<Object, Object> mmgBackgrounds = null;
    public Hashtable<Object, Object> commBackgrounds = null;
    /**
     * Row holders of the list on screen, keyed by String; SetState clears it for each list, and
     * SwitchState's fast path applies only while it has entries or the root state is the profile.
     */
    public Hashtable<Object, Object> viewHolderCache = null;
    public Hashtable<Object, Object> globalCache = null;
    public Hashtable<Object, Object> isRunningHash = null;
    public Hashtable<Object, Object> isKillingHash = null;

    /**
     * The 6 here is replaced during onCreate: LoadPreferences reads the saved value, and on a
     * first start the defaults set it to 0.
     */
    public int state = 6;
    /**
     * Follow-up state that SetState switches to once it has finished entering a state; -1 means
     * none is queued.
     */
    public int switchStateAfter = -1;
    public int prevState = -1;
    /**
     * Last list, form or profile screen entered, from the list in SetState; dialog states do not
     * change it, so closing a dialog returns to it.
     */
    public int rootState = -1;
    public int prevRootState = -1;
    public int profileState = 6;
    /**
     * Holds 52 or 53, whichever user data screen SetState entered last; BackupState from states 54
     * and 55 goes back to it, and -1 means neither was entered.
     */
    public int lastUserDataState = -1;
    /**
     * Last state entered within the background area and within the community area, kept by
     * SetState and saved with the preferences.
     */
    public int mmgCategoriesState = 0;
    public int commCategoriesState = 11;
    public String storageState = null;

    /**
     * Placeholder bitmaps decoded in onCreate: qicon marks a row with no icon yet, which
     * CleanViewHolderCache drops; picon goes on the retry row, bqicon on dialogs and the profile
     * avatar, imgPrev on the upload preview.
     */
    public Bitmap qicon = null;
    public Bitmap picon = null;
    public Bitmap bqicon = null;
    public Bitmap imgPrev = null;
    /**
     * One retry row is reused by the error states 1, 3, 5, 8, 9, 12 and 14; SetState resets its
     * text, icon and enabled button each time.
     */
    public MessageRow retry = null;
    public Boolean fls = new Boolean(false);
    public Boolean tru = new Boolean(true);
    /**
     * The same object as this, set in onCreate.
     */
    public Context context = null;
    /**
     * Rotation of the editor picture in degrees, always 0, 90, 180 or 270 after SetThumbImage case
     * 61.
     */
    public int avatarEditImgRotate = 0;

    /**
     * Each image slot pairs a row holder, raw image bytes and a busy flag; SetThumbImage decodes
     * the bytes into the holder and clears the flag, and leaves the flag as it is while the holder
     * or the bytes is null.
     */
    public ViewHolder iconTmpHolder = null;
    public byte[] iconTmpBitmap = null;
    public boolean iconTmpBusy = false;

    public ViewHolder thumbTmpHolder = null;
    public byte[] thumbTmpBitmap = null;
    public boolean thumbTmpBusy = false;

    public ViewHolder pictureTmpHolder = null;
    public byte[] pictureTmpBitmap = null;
    public boolean pictureTmpBusy = false;
    
    public ViewHolder avatarTmpHolder = null;
    public byte[] avatarTmpBitmap = null;
    public boolean avatarTmpBusy = false;

    public ViewHolder uploadTmpHolder = null;
    public byte[] uploadTmpBitmap = null;
    public boolean uploadTmpBusy = false;

    /**
     * Each dialog is a holder of its widgets, its inflated view and the Dialog built by
     * BuildDialog; all five are made once in onCreate and reused by every state that shows them.
     */
    public DialogHolder prompt = null;
    public View promptView = null;
    public Dialog promptDialog = null;

    public DialogHolder help = null;
    public View helpView = null;
    public Dialog helpDialog = null;

    public DialogHolder clear = null;
    public View clearView = null;
    public Dialog clearDialog = null;

    public DialogHolder message = null;
    public View messageView = null;
    public Dialog messageDialog = null;

    public FeedbackDialogHolder feedback = null;
    public View feedbackView = null;
    public Dialog feedbackDialog = null;

    /**
     * Display size in pixels, read once in onCreate; the layout code subtracts fixed bar heights
     * from height and treats width >= height as landscape.
     */
    public int height = -1;
    public int width = -1;

    /**
     * Scratch layout params shared by several methods; each use first reads fresh params from a
     * view and then changes them.
     */
    public LinearLayout.LayoutParams llLp = null;
    public ViewGroup.LayoutParams vgLp = null;

    /**
     * Field initialisers run in order, so inBufferLen must stay declared before the buffer that is
     * sized from it.
     */
    public int inBufferLen = 1024;
    public byte[] inBuffer = new byte[inBufferLen];
    /**
     * Last message built for the socket; SafeClose builds it and writes it out.
     */
    public byte[] outBuffer = null;

    /**
     * Connection shared by the network code; SafeClose closes the socket and sets all three fields
     * to null.
     */
    public Socket s = null;
    public OutputStream os = null;
    public InputStream is = null;

    /**
     * A single instance of each handler serves every button; onCreate and BuildDialog attach them.
     */
    public ClickHandler clickHandler = null;
    public KeyHandler keyHandler = null;
    public DialogKeyHandler dialogKeyHandler = null;

    // Cache for small icon
    public byte[] largeThumbCache = null;

    public String largeThumbCacheIconPath = null;

    // Temporary caches for larger avatar and upload images
    public byte[] largeAvatarCache = null;
    public byte[] largeAvatarPictureCache = null;
    public byte[] largeUploadPictureCache = null;

    /**
     * URIs returned to onActivityResult for request 0 (avatar) and request 1 (upload); they
     * survive a restart through the preferences, while the byte caches above do not.
     */
    public String largeAvatarPictureCacheUri = null;
    public String largeUploadPictureCacheUri = null;

    public int largeAvatarPictureWidth = 0;
    public int largeAvatarPictureHeight = 0;

    // User profile data
    public String profileEmailAddress = null;
    public String profileUsername = null;
    public String profileGender = null;
    public String profileLocation = null;
    public String profileAvatarId = null;
    /**
     * Account status and id decide which profile buttons are enabled and which states SwitchState
     * lets through; both start at their NONE constants until a profile is loaded or restored.
     */
    public int profileAvatarType = ProfileAvatarTypes.DEFAULT_AVATAR;
    public String profileDescription = null;
    public int profileStatusId = ProfileStatusIds.NONE;
    public int profileAccountId = ProfileAccountIds.ACCOUNT_NONE;

    // Temporary copies of user profile data
    public String profileEmailAddressTmp = null;
    public String profileUsernameTmp = null;
    public String profileGenderTmp = null;
    public String profileLocationTmp = null;
    public String profileAvatarIdTmp = null;
    /**
     * Comma-separated user data that SetStatus code 25 splits into username, gender, location and
     * description.
     */
    public String stringTmp = null;
    public int profileAvatarTypeTmp = ProfileAvatarTypes.DEFAULT_AVATAR;
    public String profileDescriptionTmp = null;
    public int profileStatusIdTmp = ProfileStatusIds.NONE;
    public int profileAccountIdTmp = ProfileAccountIds.ACCOUNT_NONE;

	/**
	 * Builds the screen and the shared state that the rest of the class reads: views, handlers,
	 * dialogs, caches and loader lists; then restores the stored preferences (the defaults on a
	 * first start) and switches to the saved state. The app's launcher activity sets
	 * CurrentAppMode and HELP_MAX before calling this.
	 */
	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);

		// Published before anything else so that runnables and other classes can reach this
		// instance through cApp from here on.
		cApp = this;
		context = this;
		mInflater = LayoutInflater.from(this);
		// A Handler made without arguments binds to the looper of the current thread, the UI
		// thread here, so posted runnables may touch views.
		listViewHandler = new Handler();

		// Hashtable methods are synchronized, so a single get, put or clear from a worker thread
		// and one from the UI thread do not corrupt these maps.
		mmgBackgrounds = new Hashtable<Object, Object>();
		commBackgrounds = new Hashtable<Object, Object>();
		viewHolderCache = new Hashtable<Object, Object>();
		globalCache = new Hashtable<Object, Object>();
		isRunningHash = new Hashtable<Object, Object>();
		isKillingHash = new Hashtable<Object, Object>();
		// LinkedList is not synchronized; code on different threads that touches these queues has
		// to coordinate access itself.
		iconLoaderWork = new LinkedList<Object>();
		avatarLoaderWork = new LinkedList<Object>();
		thumbLoaderWork = new LinkedList<Object>();

		clickHandler = new ClickHandler();
		keyHandler = new KeyHandler();
		dialogKeyHandler = new DialogKeyHandler();

		// Must run before any findViewById call below, because every lookup reads from this
		// layout; an id missing from it returns null.
		setContentView(R.layout.main);
		main = findViewById(R.id.main_view);
		globalListView = (ListView) findViewById(R.id.global_list_view);
		profileView = findViewById(R.id.profile_scroll_view);
		avatarEditView = findViewById(R.id.scroll_view_avatar_edit);
		uploadPhotoView = findViewById(R.id.upload_image_scroll_view);
		userDataView = findViewById(R.id.user_data_scroll_view);
		progress = (ProgressBar) findViewById(R.id.progress);
		status = (TextView) findViewById(R.id.status);
		path = (TextView) findViewById(R.id.path);
		sd_card = (TextView) findViewById(R.id.sd_card);
		profileError1 = (TextView) findViewById(R.id.profile_error_message);
		profileError2 = (TextView) findViewById(R.id.profile_error_message2);
		uploadError1 = (TextView) findViewById(R.id.upload_image_error_message);
		uploadError2 = (TextView) findViewById(R.id.upload_image_error_message2);
		activateUrl = (TextView) findViewById(R.id.profile_url_label);
		uploadImgView = (ImageView) findViewById(R.id.upload_image_preview);
		back = (ImageButton) findViewById(R.id.back_button);

		// The editor starts at its largest size; shrink and stretch change it in steps of 20.
		avatarEditImgView = new ImageViewExt(this);
		((LinearLayout) findViewById(R.id.scroll_view_avatar_imageview_panel)).addView(avatarEditImgView,
				new LinearLayout.LayoutParams(316, 218));

		mmg_backgrounds = (Button) findViewById(R.id.mmg_backgrounds);
		profile = (Button) findViewById(R.id.profile);
		community_backgrounds = (Button) findViewById(R.id.community_backgrounds);
		LoadAvatar = (Button) findViewById(R.id.profile_avatar_button);
		stretch = (Button) findViewById(R.id.stretch);
		shrink = (Button) findViewById(R.id.shrink);
		rotate = (Button) findViewById(R.id.rotate);
		done = (Button) findViewById(R.id.done);
		submit = (Button) findViewById(R.id.profile_activate_button);
		update = (Button) findViewById(R.id.profile_update_button);
		delete = (Button) findViewById(R.id.profile_delete_button);
		users = (Button) findViewById(R.id.profile_find_users_button);
		shout = (Button) findViewById(R.id.profile_shout_button);
		mUploads = (Button) findViewById(R.id.profile_manage_uploads_button);
		LoadImage = (Button) findViewById(R.id.upload_image_load_pic);
		ImageSubmit = (Button) findViewById(R.id.upload_image_submit);
		messaging = (Button) findViewById(R.id.user_data_messaging_button);
		uploads = (Button) findViewById(R.id.user_data_uploads_button);
		// A null button here throws NullPointerException, so each of these ids must exist in the
		// main layout.
		for (View b : new View[] {mmg_backgrounds, profile, community_backgrounds, LoadAvatar, stretch, shrink, rotate,
				done, submit, update, delete, users, shout, mUploads, LoadImage, ImageSubmit, messaging, uploads, back}) {
			b.setOnClickListener(clickHandler);
			b.setOnKeyListener(keyHandler);
		}

		// Inflated once without a parent; SetState later sets its text, icon and button for each
		// error screen.
		retry = new MessageRow();
		retry.view = mInflater.inflate(R.layout.message_row, null);
		retry.message = (TextView) retry.view.findViewById(R.id.message);
		retry.thumb = (ImageView) retry.view.findViewById(R.id.message_thumb);
		retry.button = (Button) retry.view.findViewById(R.id.message_button);
		retry.button.setOnClickListener(clickHandler);
		retry.button.setOnKeyListener(keyHandler);

		prompt = new DialogHolder();
		promptView = mInflater.inflate(R.layout.bgprompt, null);
		prompt.icon = (ImageView) promptView.findViewById(R.id.bgprompt_thumb);
		prompt.message = (TextView) promptView.findViewById(R.id.bgprompt_message);
		prompt.pbar = (ProgressBar) promptView.findViewById(R.id.bgprompt_pbar);
		prompt.ratingBar = (RatingBar) promptView.findViewById(R.id.bgprompt_rating_bar);
		prompt.ok = (Button) promptView.findViewById(R.id.bgprompt_ok_button);
		prompt.rate = (Button) promptView.findViewById(R.id.bgprompt_rate_button);
		prompt.follow = (Button) promptView.findViewById(R.id.bgprompt_follow_button);
		prompt.unFollow = (Button) promptView.findViewById(R.id.bgprompt_unfollow_button);
		prompt.messageUser = (Button) promptView.findViewById(R.id.bgprompt_message_button);
		prompt.delete = (Button) promptView.findViewById(R.id.bgprompt_delete_button);
		prompt.retry = (Button) promptView.findViewById(R.id.bgprompt_retry_button);
		prompt.close = (Button) promptView.findViewById(R.id.bgprompt_close_button);
		prompt.cancel = (Button) promptView.findViewById(R.id.bgprompt_cancel_button);
		// BuildDialog wires all nine prompt buttons at once; states 18 to 35 afterwards only
		// change their visibility and enabled flags.
		promptDialog = BuildDialog(promptView, prompt.ok, prompt.rate, prompt.follow, prompt.unFollow,
				prompt.messageUser, prompt.delete, prompt.retry, prompt.close, prompt.cancel);

		message = new DialogHolder();
		messageView = mInflater.inflate(R.layout.msgprompt, null);
		message.message = (TextView) messageView.findViewById(R.id.bgprompt_message);
		message.pbar = (ProgressBar) messageView.findViewById(R.id.bgprompt_pbar);
		message.ok = (Button) messageView.findViewById(R.id.bgprompt_ok_button);
		message.reply = (Button) messageView.findViewById(R.id.bgprompt_reply_button);
		message.retry = (Button) messageView.findViewById(R.id.bgprompt_retry_button);
		message.close = (Button) messageView.findViewById(R.id.bgprompt_close_button);
		message.cancel = (Button) messageView.findViewById(R.id.bgprompt_cancel_button);
		// The message layout reuses the prompt layout's bgprompt ids, looked up here inside
		// messageView so there is no clash with the prompt dialog.
		messageDialog = BuildDialog(messageView, message.ok, message.reply, message.retry, message.close, message.cancel);

		feedback = new FeedbackDialogHolder();
		feedbackView = mInflater.inflate(R.layout.feedbackprompt, null);
		feedback.message = (TextView) feedbackView.findViewById(R.id.feedbackprompt_message);
		feedback.feedback = (EditText) feedbackView.findViewById(R.id.feedbackprompt_feedback);
		feedback.pbar = (ProgressBar) feedbackView.findViewById(R.id.feedbackprompt_pbar);
		feedback.send = (Button) feedbackView.findViewById(R.id.feedbackprompt_send_button);
		feedback.retry = (Button) feedbackView.findViewById(R.id.feedbackprompt_retry_button);
		feedback.close = (Button) feedbackView.findViewById(R.id.feedbackprompt_close_button);
		feedback.cancel = (Button) feedbackView.findViewById(R.id.feedbackprompt_cancel_button);
		feedbackDialog = BuildDialog(feedbackView, feedback.send, feedback.retry, feedback.close, feedback.cancel);

		help = new DialogHolder();
		helpView = mInflater.inflate(R.layout.help, null);
		help.message = (TextView) helpView.findViewById(R.id.help_main_message);
		help.ok = (Button) helpView.findViewById(R.id.help_ok_button);
		// Previous and Next are kept in fields because UpdateHelpDialog enables and disables them
		// by helpIndex.
		prev = (Button) helpView.findViewById(R.id.help_prev_button);
		next = (Button) helpView.findViewById(R.id.help_next_button);
		helpDialog = BuildDialog(helpView, help.ok, prev, next);

		clear = new DialogHolder();
		clearView = mInflater.inflate(R.layout.refreshprompt, null);
		clear.ok = (Button) clearView.findViewById(R.id.refreshprompt_ok_button);
		clear.cancel = (Button) clearView.findViewById(R.id.refreshprompt_cancel_button);
		// ProcessCacheClearRequest reads these three boxes directly, and StoreClearFormToTmp
		// copies their states into clearCb1 to clearCb3.
		cCb1 = (CheckBox) clearView.findViewById(R.id.refreshprompt_clear_image_cache);
		cCb2 = (CheckBox) clearView.findViewById(R.id.refreshprompt_clear_list_cache);
		cCb3 = (CheckBox) clearView.findViewById(R.id.refreshprompt_clear_user_data);
		clearDialog = BuildDialog(clearView, clear.ok, clear.cancel);

		mmgCategories = new CategoriesWrapper();
		commCategories = new CategoriesWrapper();
		commCategoriesAll = new CategoriesWrapper();
		avatars = new CategoriesWrapper();

		qicon = BitmapFactory.decodeResource(getResources(), R.drawable.qicon);
		picon = BitmapFactory.decodeResource(getResources(), R.drawable.picon);
		bqicon = BitmapFactory.decodeResource(getResources(), R.drawable.bqicon);
		imgPrev = BitmapFactory.decodeResource(getResources(), R.drawable.imgprev);

		width = getResources().getDisplayMetrics().widthPixels;
		height = getResources().getDisplayMetrics().heightPixels;

		// Only mounted external storage counts; sd_card_on then selects the SD card loader jobs in
		// SwitchState and gates deleting files in ProcessCacheClearRequest.
		storageState = Environment.getExternalStorageState();
		sd_card_on = Environment.MEDIA_MOUNTED.equals(storageState);
		sd_card.setVisibility(sd_card_on ? View.VISIBLE : View.INVISIBLE);

		// The ad job runs on its own thread and onCreate goes on without waiting; when an ad
		// arrives, onNewAd posts a resize.
		WorkerThread ads = new WorkerThread();
		ads.job = WorkerThreadJobs.PROCESS_ADS;
		ads.start();

		// Runs while AdsAreVisible is still false, so every panel is first sized without the ad
		// bar.
		ResizeElements();
		// A first start stores the defaults, which loads them and switches to the first screen.
		if (!getSharedPreferences(App, 0).contains("state"))
			StoreDefaultPreferences();
		else
		{
			// On a later start every saved field is restored, then the switch is forced so the
			// saved state loads its data instead of taking SwitchState's fast path.
			LoadPreferences();
			SwitchState(state, true);
		}
	}

	/**
	 * A dialog showing view, whose buttons report to the click and key handlers and whose back
	 * key goes to BackupState.
	 */
	public Dialog BuildDialog(View view, View... buttons)
	{
		Dialog d = new Dialog(this);
		d.setContentView(view);
		d.setOnKeyListener(dialogKeyHandler);
		// Varargs let each dialog pass just the buttons its own layout contains.
		for (View b : buttons) {
			b.setOnClickListener(clickHandler);
			b.setOnKeyListener(keyHandler);
		}
		return d;
	}


	/**
	 * Copies the saved preferences into the fields group by group, each group guarded by
	 * contains() so a missing key leaves the field as it was. Most string fields are filled only
	 * while still null, so a value already set in memory wins over the stored one; ints, booleans
	 * and a few strings are overwritten whenever their key exists. The last step posts
	 * UpdateProfileForm, so the form shows the restored values after this returns.
	 */
	public void LoadPreferences() {
		SharedPreferences settings = getSharedPreferences(App, 0);
		// avatarimgedit
		if (settings.contains("avatarEditImgRotate")) {
			avatarEditImgRotate = settings.getInt("avatarEditImgRotate", 0);
		}
		// user
		if (settings.contains("currentCommUserId")) {
			// Both user values are overwritten whenever the id key exists; a null put removes its
			// key, so a saved null id skips both lines.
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
			// All four lines hang on the first line's key, matching StorePreferences, which writes
			// all four only when the first is non-null.
			String tmp = settings.getString("bgpromptLine1", null);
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
			// The state numbers come back together; the fallbacks mirror the field initialisers
			// except for state, whose key the guard has already found.
			state = settings.getInt("state", 0);
			prevState = settings.getInt("prevState", -1);
			rootState = settings.getInt("rootState", -1);
			prevRootState = settings.getInt("prevRootState", -1);
			profileState = settings.getInt("profileState", 6);
			mmgCategoriesState = settings.getInt("mmgCategoriesState", 0);
			commCategoriesState = settings.getInt("commCategoriesState", 11);
			lastUserDataState = settings.getInt("lastUserDataState", -1);
		}
		// Restores the editor's zoom step and rectangle position; onCreate creates
		// avatarEditImgView before it calls LoadPreferences.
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
		// profile edit form; the int ids are stored even when the strings are null
		if (settings.contains("profileAccountIdTmp")) {
			// Read without a null check, so a stored null stays null here, and the block below
			// then fills such a field from the saved final value.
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
		if (settings.contains("profileAccountId")) {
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
			if (profileAvatarTypeTmp == ProfileAvatarTypes.NONE) {
				profileAvatarTypeTmp = profileAvatarType;
			}
			profileStatusId = settings.getInt("profileStatusId", -1);
			if (profileStatusIdTmp == ProfileStatusIds.NONE) {
				profileStatusIdTmp = profileStatusId;
			}
			profileAccountId = settings.getInt("profileAccountId", -1);
			if (profileAccountIdTmp == ProfileAccountIds.ACCOUNT_NONE) {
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
		// Separator normalisation: each >> first collapses to >, then, when no >> remains, each >
		// widens to >>. Example: both "A > B" and "A >> B" end as "A >> B".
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
		if (commBackgroundsPath != null) {
			commBackgroundsPath = commBackgroundsPath.replace(">>", ">");
			if (commBackgroundsPath.indexOf(">>") == -1) {
				commBackgroundsPath = commBackgroundsPath.replace(">", ">>");
			}
		}
		// current selected object
		if (settings.contains("currentSelectedObject1")) {
			// Fourteen numbered keys rebuild a ViewHolder from the fields StorePreferences writes;
			// view references and the bitmap are not saved, so they keep the new holder's
			// defaults.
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
		// The second selection uses the _2_ key prefix with the same field order and numbering.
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
			currentSelectedUser = vh;
		}
		// dialog's own view holder
		if (settings.contains("prompt.vh1") && prompt != null) {
			// Rebuilt only when prompt exists; onCreate creates prompt before it calls
			// LoadPreferences.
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
			// Only the source string, load stamp, refresh period and message counters are
			// restored; the categories array is not read back here.
			if (settings.contains("mmgCatSrc")) {
				mmgCategories.srcString = settings.getString("mmgCatSrc", null);
				mmgCategories.load = settings.getLong("mmgCatLoad", 0);
				mmgCategories.refreshPeriod = settings.getLong("mmgCatRefresh", 0);
				mmgCategories.lastMessagePost = settings.getString("mmgCatMsgPost", null);
				mmgCategories.lastFeedbackPost = settings.getString("mmgCatFbPost", null);
				mmgCategories.lastUserMessagePost = settings.getString("mmgCatUmPost", null);
				mmgCategories.unreadMessageCount = settings.getString("mmgCatUmCount", null);
			}
			if (settings.contains("commCatSrc")) {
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
		// Posted rather than called. When LoadPreferences runs inside StoreDefaultPreferences'
		// runnable, this lands behind ClearProfileForm and the posted SwitchState(2, true), so the
		// form is blanked first and then refilled from the defaults.
		cApp.listViewHandler.post(new Runnable() {
			public void run() {
				cApp.UpdateProfileForm();
			}
		});
	}

    // Persist preferences
    public void StorePreferences() {
        // The form readers run first so that what is on screen gets saved: profile form into Tmp,
        // Tmp into the final profile fields, then the upload and clear forms.
        // StoreProfileTmpToFinal calls replace on four Tmp strings, so those must be non-null when
        // this runs.
        StoreProfileFormToTmp();
        StoreProfileTmpToFinal();
        StoreUploadFormToTmp();
        StoreClearFormToTmp();
    	// A single editor collects every change, and commit() at the end writes them in one
    	// synchronous step on the calling thread.
    	SharedPreferences settings = getSharedPreferences(App, 0);
        SharedPreferences.Editor editor = settings.edit();
        editor.putInt("avatarEditImgRotate", avatarEditImgRotate);
        editor.putString("currentCommUserId", currentCommUserId);
        editor.putString("currentCommUsername", currentCommUsername);
        editor.putBoolean("uploadFollowOnly", uploadFollowOnly);
        editor.putInt("generalResultVar", generalResultVar);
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
        // Each of these is written only when set (not -1, not null, true, not null), so otherwise
        // its key keeps the value saved before.
        if(uploadCategory != -1)
        	editor.putInt("uploadCategory", uploadCategory);
        if(uploadName != null)
        	editor.putString("uploadName", uploadName);
        if(uploadDesc != null)
        	editor.putString("uploadDesc", uploadDesc);
        if(uploadFollowOnly)
        	editor.putBoolean("uploadFollowOnly", uploadFollowOnly);
        if(largeAvatarPictureCacheUri != null)
        	editor.putString("largeAvatarPictureCacheUri", largeAvatarPictureCacheUri);
        if(largeUploadPictureCacheUri != null)
        	editor.putString("largeUploadPictureCacheUri", largeUploadPictureCacheUri);
        if(avatarEditImgView != null) {
        	editor.putInt("avatarEditImgView.mod", avatarEditImgView.mod);
        	editor.putInt("avatarEditImgView.rectX", avatarEditImgView.rectX);
        	editor.putInt("avatarEditImgView.rectY", avatarEditImgView.rectY);
        }
        editor.putInt("helpIndex", helpIndex);
        // Written even when null; a null put removes the key, so LoadPreferences then leaves these
        // fields as they are.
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
        
        // The final and Tmp profile values are all written, so their int keys always exist
        // afterwards, which is what the contains() guards in LoadPreferences test.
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

        // Non-blank text in the feedback box replaces feedbackMessage; blank text keeps saving the
        // earlier message. Example: a box holding only spaces, with feedbackMessage "hi", saves
        // "hi".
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
        // Saved as the fourteen numbered keys LoadPreferences reads back; the cast requires a
        // ViewHolder.
        if(currentSelectedObject != null) {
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
        if(currentSelectedUser != null) {
	        ViewHolder vh = (ViewHolder)currentSelectedUser;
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
		// The rating bar's current value becomes lastRating, which state 24 puts back on the bar.
		if (prompt != null && prompt.ratingBar != null) {
			lastRating = prompt.ratingBar.getRating();
			editor.putFloat("lastRating", lastRating);
		}
		// Category caches are saved only once their categories array exists, so a wrapper that
		// never loaded keeps the values saved earlier.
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
        editor.commit();
    }
    
    // Reset preferences to defaults, then reload them and switch state
    public void StoreDefaultPreferences() {
        // Resets the preference file: clear() drops every key and, on commit(), is applied before
        // the puts that follow, which write the defaults. A null string put removes its key, so
        // the reload leaves those string fields as they are; the int, boolean and float defaults
        // do come back.
        SharedPreferences settings = getSharedPreferences(App, 0);
        SharedPreferences.Editor editor = settings.edit();
        //delete all shared preferences
        editor.clear();
        editor.putInt("avatarEditImgRotate", 0);
        editor.putString("currentCommUsername", null);
        editor.putString("currentCommUserId", null);
        editor.putBoolean("uploadFollowOnly", false);
        editor.putInt("generalResultVar", 0);
        if(bgpromptLine1 != null) {
	        editor.putString("bgpromptLine1", null);
	        editor.putString("bgpromptLine2", null);
	        editor.putString("bgpromptLine3", null);
	        editor.putString("bgpromptLine4", null);
        }
        // state and rootState start at 0, the background category list; the posted switch to state
        // 2 below is redirected to 0 by SwitchState while mmgSelectedCategory is null.
        editor.putInt("state", 0 );
        editor.putInt("prevState", -1);
        editor.putInt("rootState", 0);
        editor.putInt("prevRootState", -1);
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
	    // The editor zoom resets to 0 and its rectangle to 100,100, the same values
	    // LoadPreferences uses as fallbacks.
	    editor.putInt("avatarEditImgView.mod", 0);
	    editor.putInt("avatarEditImgView.rectX", 100);
	    editor.putInt("avatarEditImgView.rectY", 100);
		editor.putBoolean("clearCb1", false);
		editor.putBoolean("clearCb2", false);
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
        if(currentSelectedUser != null) {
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
        // The profile ints reset to -1; LoadPreferences treats a Tmp int as empty only when it
        // equals its NONE constant.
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
        // sees the committed defaults before SwitchState(2, true) runs; the profile form empties.
        cApp.listViewHandler.post(new Runnable(){
			public void run() {
		        cApp.LoadPreferences(); // reload them into memory
		        cApp.ClearProfileForm();
			}
        });
        cApp.listViewHandler.post(new Runnable(){
			public void run() {
		        cApp.SwitchState(2, true);
			}
        });
    }
    
    /**
     * Flips AdsAreVisible and the ad library's test mode together, so after each call test mode is
     * on exactly when ads count as visible. No layout change happens here; the new value takes
     * effect at the next ResizeElements.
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

    @Override
    public void onNewAd() {
    	// Acts only once adv has been set: marks ads visible, shows the view, and posts
    	// ResizeElements so each panel loses the 48-pixel ad bar.
    	if(adv != null) {
        	AdsAreVisible = true;
        	adv.setVisibility(View.VISIBLE);
        	cApp.listViewHandler.post(new Runnable(){
    			public void run() {
    				cApp.ResizeElements();
    			}
        	});
    	}
    }
	
	// ---------------------------------------------------------------------------------------------------------------
	
	public void ResizeElements()
	{
		// Each main panel gets the screen height minus a 104-pixel top area, minus 64 more when
		// the button bar shows and 48 more when ads are visible. Example: height 800 with buttons
		// and ads gives 800-104-64-48 = 584; with neither it gives 696. The five panel blocks
		// repeat the same arithmetic.
		if(globalListView != null)
		{
			vgLp = globalListView.getLayoutParams();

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
		
		// Orientation test: width >= height counts as landscape, so a square screen takes the wide
		// values; the status label is 370 pixels wide in landscape and 210 in portrait.
		tmpView = findViewById(R.id.status);
		// The cast requires the status view's parent to be a LinearLayout; any other parent makes
		// it throw ClassCastException, as do the same casts below.
		LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) tmpView.getLayoutParams();
		if(width >= height)
			lp.width = 370; 
		else
			lp.width = 210; 
		tmpView.setLayoutParams(lp);

		// Each control below takes a larger fixed left margin in landscape, for example 85 against
		// 3 for the first tab button.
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
		// Drops rows whose bitmap never arrived or is still the qicon placeholder, keeping only
		// rows with a real image. Keys must be Strings or the cast throws. Hashtable's key
		// enumeration is not fail-fast, so removing during the walk does not throw.
		if(viewHolderCache != null)
		{
			Enumeration<Object> enm = viewHolderCache.keys();
			while(enm.hasMoreElements())
			{
				String s = (String)enm.nextElement(); 
				ViewHolder vh = (ViewHolder)viewHolderCache.get(s);
				if(vh != null && (vh.bmp == null || vh.bmp.equals(qicon)))
					viewHolderCache.remove(s);
			}
		}
	}

	// ---------------------------------------------------------------------------------------------------------------
	
	@Override
	public void onPause() 
	{
		// The pause job runs on a new WorkerThread, so onPause returns without waiting for it.
		WorkerThread wt = new WorkerThread();
		wt.job=WorkerThreadJobs.ON_PAUSE;
		wt.start();		
		
		super.onPause();
	}
		
	// ---------------------------------------------------------------------------------------------------------------

	@Override
	public void onDestroy() 
	{
		// CleanUp starts the same ON_PAUSE job on another thread; StorePreferences then commits on
		// this thread, so the two can run at the same time.
		CleanUp();
		
		StorePreferences();
		
		super.onDestroy();
	}
	
	// ---------------------------------------------------------------------------------------------------------------
	
	public void CleanUp()
	{		
		WorkerThread wt = new WorkerThread();
		wt.job=WorkerThreadJobs.ON_PAUSE;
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
		// The resume job runs on its own thread and may still be running after the activity is
		// visible again.
		WorkerThread wt = new WorkerThread();
		wt.job=WorkerThreadJobs.ON_RESUME;
		wt.start();		
		
		super.onResume();
	}
	
	// ---------------------------------------------------------------------------------------------------------------
	
	@Override
	public void onLowMemory() 
	{
		// Frees the memory caches, the background lists and all pending loader work;
		// largeAvatarPictureCache, the picture URIs and the saved preferences are kept.
		if(viewHolderCache != null)
			viewHolderCache.clear();
		
		if(mmgBackgrounds != null)
			mmgBackgrounds.clear();

		if(commBackgrounds != null)
			commBackgrounds.clear();
		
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
		// Despite the name, only turns on the drawing cache of the three tab buttons and the list;
		// no colour is set.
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
		// Copies the form values into the final profile fields, removing commas and slashes and
		// turning newlines into spaces; the username only loses commas and slashes. Example:
		// "a,b/c\nd" becomes "abc d". The four string Tmp fields must be non-null, since replace
		// is called on them.
		profileEmailAddress = profileEmailAddressTmp;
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
		
		// The ad library's gender is set only on a case-insensitive match with the localised male
		// or female string; any other value leaves it unchanged.
		if(profileGender != null)
		{
			if(profileGender.toLowerCase().equals(getString(R.string.male).toLowerCase()))
				AdManager.setGender(AdManager.Gender.MALE);
			else if(profileGender.toLowerCase().equals(getString(R.string.female).toLowerCase()))
				AdManager.setGender(AdManager.Gender.FEMALE);
		}
		
		profileAvatarId = profileAvatarIdTmp;
	}

	// ---------------------------------------------------------------------------------------------------------------
	
	public void StoreUploadFormToTmp()
	{
		// getText().toString() gives an empty string, not null, for an empty box, and the spinner
		// reports -1 when nothing is selected.
		TextView tv = (TextView)findViewById(R.id.upload_image_name_text);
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
		// Copies the three checkbox states so they survive a restart; SetState(49) puts them back.
		clearCb1 = cCb1.isChecked();
		clearCb2 = cCb2.isChecked();
		clearCb3 = cCb3.isChecked();
	}
	
	// ---------------------------------------------------------------------------------------------------------------
	
	public void StoreProfileFormToTmp()
	{
		// Appending an empty string turns each text into a String, empty for an empty box. Gender
		// changes only when a radio button is checked, so with neither checked the earlier value
		// stays. Any exception is printed and swallowed, and fields read before it keep their new
		// values.
		try
		{
			TextView tv = (TextView)findViewById(R.id.profile_email_text);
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
			
			// Stored in lower case; UpdateProfileForm and StoreProfileTmpToFinal compare gender
			// case-insensitively.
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
		// Sets the buttons and field locks from profileStatusId as UpdateProfileForm does, but
		// then blanks every field instead of filling it; a status matching none of the three
		// branches leaves the buttons as they were.
		if(profileStatusId == ProfileStatusIds.NONE)
		{
			submit.setEnabled(true);
			update.setEnabled(false);
			delete.setEnabled(false);

			// Email and username are editable only before an account exists; awaiting activation
			// or activated, they are locked.
			tmpView = (EditText)findViewById(R.id.profile_email_text);
			((EditText)tmpView).setEnabled(true);
	
			tmpView = (EditText)findViewById(R.id.profile_username_text);
			((EditText)tmpView).setEnabled(true);

			TextView tv = (TextView)findViewById(R.id.profile_account_message);
			tv.setText(R.string.none);
			tv.setTextColor(Color.LTGRAY);
		}
		else if(profileStatusId == ProfileStatusIds.ACCOUNT_STATUS_AWAITING_ACTIVATION)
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
		else if(profileStatusId == ProfileStatusIds.ACCOUNT_STATUS_ACTIVATED)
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

		// The blanking below runs for every status, after the branch above.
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
		// Female is the default choice of a blank form, the same default UpdateProfileForm uses
		// when no gender is known.
		rb1.setChecked(true);
		rb1.setEnabled(true);

		// No activation link and the placeholder avatar, as for a new user.
		activateUrl.setText(null);
		((ImageView)findViewById(R.id.profile_avatar_view)).setImageBitmap(bqicon);
		LoadAvatar.setEnabled(true);
	}
	
	// ---------------------------------------------------------------------------------------------------------------
	
	public void UpdateProfileForm()
	{
		// Enables actions by account status: with no account only Activate works; awaiting
		// activation allows Update and Delete and shows the activation link; activated also
		// enables Find users, Shout and My uploads. A status matching none leaves the buttons as
		// they were.
		if(profileStatusId == ProfileStatusIds.NONE)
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
			tv1.setVisibility(View.GONE);
			activateUrl.setVisibility(View.GONE);
		}
		else if(profileStatusId == ProfileStatusIds.ACCOUNT_STATUS_AWAITING_ACTIVATION)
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
			activateUrl.setVisibility(View.VISIBLE);
			// The link joins ActivateUrlStr, a string resource, the account id, a second string
			// resource and CurrentAppMode; the web-URL autolink mask makes it tappable.
			activateUrl.setText(ActivateUrlStr + getString(R.string.url_string_1) + profileAccountId + getString(R.string.url_string_2) + CurrentAppMode);
			activateUrl.setEnabled(true);
			activateUrl.setFocusable(true);
			activateUrl.setAutoLinkMask(Linkify.WEB_URLS);
		}
		else if(profileStatusId == ProfileStatusIds.ACCOUNT_STATUS_ACTIVATED)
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
		
		// Each box is filled only when its Tmp value is non-null, so a null leaves whatever text
		// the box held; description and location are always re-enabled.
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
		// Any gender other than the male string, compared case-insensitively, checks female.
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

	public void ResetUploadForm()
	{
		{
			// Empties the upload form and its picture; clearing both the cache and the URI makes
			// onActivityResult treat the next pick as new, even if it is the same picture.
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
			// Position 0 is the entry ValidateUploadForm rejects, so a reset form cannot be sent
			// until a category is chosen.
			sp.setSelection(0);
		}

		uploadImgView.setImageBitmap(imgPrev);	
		uploadImgView.refreshDrawableState();		
		
		largeUploadPictureCache = null;
		largeUploadPictureCacheUri = null;
	}
	
	public void ValidateUploadForm()
	{
		// Validation runs only for the full version with an account id, a status and a non-empty
		// username; the lite version goes straight to state 51, and a full version without such a
		// profile does nothing.
		if(cApp.LiteVersion == false && cApp.profileAccountId != -1 && cApp.profileStatusId != -1
			 && !"".equals(cApp.profileUsername)  && cApp.profileUsername != null)
		{
		    /* Retrieve and temporarily store the user's form data */
		    StoreUploadFormToTmp();
		    
		    // Checks run in the order name, description, category, picture; the first failure
		    // writes the same message to both error labels, scrolls the form to the top, and
		    // nothing is sent.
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
		    	// Reached when largeUploadPictureCache is null; a picked URI without loaded bytes
		    	// fails here.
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
		    	// The upload job starts on a worker thread and this method returns at once.
		    	if(cApp.LiteVersion == false && cApp.profileAccountId != -1
		    		&& cApp.profileStatusId != -1 && !"".equals(cApp.profileUsername)
		    		&& cApp.profileUsername != null)
		    	{
			    	WorkerThread wt = new WorkerThread();
			        wt.job = WorkerThreadJobs.KILL_AND_SEND_COMM_UPLOAD_DATA;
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
	 * Validates in the order email, username, gender, location, avatar, description; the first
	 * empty field shows its message in both error labels and scrolls to the top. A valid form
	 * clears the labels, starts the account send job and opens the state 74 notice at once,
	 * without waiting for the send.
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
	    	// The avatar id has no box on the form; it comes from profileAvatarIdTmp, so a chosen
	    	// or restored avatar is needed to get past this check.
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
	        wt.job = WorkerThreadJobs.KILL_AND_SEND_ACCOUNT_DATA;
	        wt.start();
			
			SwitchState(74);
	    }
	}
	
	/**
	 * Highlights the tab of the current area in BLUE and moves focus to it: the background tab for
	 * states 0 to 3, 5, 65 and 66, the profile tab for 6 to 10, 70 and 71, the community tab for
	 * 11 to 17, 52 to 55, 67 and 68. Any other state, dialogs included, leaves the tabs as they
	 * were.
	 */
	public void UpdateButtonBackgrounds()
	{
		if(main != null)
		{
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
	 * Both conversions use the platform default charset, so text round-trips only with a peer
	 * using the same charset.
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
	 * Called with a type code naming which temporary slot to show: 0 icon, 1 picture, 2 upload, 3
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
			// Each slot acts only when both its holder and its bytes are set; otherwise nothing
			// changes and its busy flag stays as it was.
			if(iconTmpHolder != null && iconTmpBitmap != null)
			{
				// decodeByteArray returns null for bytes it cannot decode, and that null is then
				// set as the image and kept in bmp.
				t = BitmapFactory.decodeByteArray(iconTmpBitmap, 0, iconTmpBitmap.length);
				if(iconTmpHolder.thumb != null)
				{
					iconTmpHolder.thumb.setImageBitmap(t);
					iconTmpHolder.thumb.refreshDrawableState();
				}
				// Keeping the bitmap in the holder is what lets CleanViewHolderCache tell loaded
				// rows from placeholder rows.
				iconTmpHolder.bmp = t;
				iconTmpBusy = false;
			}
			break;
			
		case 1:
			if(pictureTmpHolder != null && pictureTmpBitmap != null)
			{
				t = BitmapFactory.decodeByteArray(pictureTmpBitmap, 0, pictureTmpBitmap.length);
				if(pictureTmpHolder.thumb != null)
				{
					pictureTmpHolder.thumb.setImageBitmap(t);
					pictureTmpHolder.thumb.refreshDrawableState();
				}
				pictureTmpHolder.bmp = t;
				pictureTmpBusy = false;
			}
			break;
			
		case 2:
			if(uploadTmpHolder != null && uploadTmpBitmap != null)
			{
				t = BitmapFactory.decodeByteArray(uploadTmpBitmap, 0,uploadTmpBitmap.length);
				if(uploadTmpHolder.thumb != null)
				{
					uploadTmpHolder.thumb.setImageBitmap(t);
					uploadTmpHolder.thumb.refreshDrawableState();
				}
				uploadTmpHolder.bmp = t;
				uploadTmpBusy = false;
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
				
				// A holder without its own view draws into the prompt dialog's icon, as holders
				// made by CopyViewHolder already do.
				if(thumbTmpHolder.thumb == null)
				{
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
				
				// Case 5 needs no holder; it shows the chosen avatar in the profile form.
				ImageView iconView = (ImageView) findViewById(R.id.profile_avatar_view);
				iconView.setImageBitmap(t);
				avatarTmpBusy = false;
			}
			break;
			
		case 6:
			if(largeAvatarPictureCache != null)
			{
				BitmapFactory.Options opt = new BitmapFactory.Options();
				// Pictures under 360000 bytes decode at full size, since a sample size below 1
				// counts as 1; larger ones use a sample size of 4, a quarter of the width and
				// height. Example: a 500000-byte 2048 x 1536 picture decodes to 512 x 384.
				if(largeAvatarPictureCache.length < 360000)
					opt.inSampleSize = 0;
				else
					opt.inSampleSize = 4;
				
				t = BitmapFactory.decodeByteArray(largeAvatarPictureCache, 0, largeAvatarPictureCache.length, opt);
				
				avatarEditImgView.setImageBitmap(t);
                avatarEditImgView.init();
                
                avatarEditImgView.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
                avatarEditImgView.setAdjustViewBounds(true);
                avatarEditImgView.invalidate();
                
                // A new picture starts unrotated, so the next case 61 turns it to 90 degrees.
                avatarEditImgRotate = 0;
                
				// Case 6 clears the picture busy flag, not the avatar flag, so the two stay linked to
				// the same request slot.
				pictureTmpBusy = false;
			}
			break;
			
		case 61:
			if(largeAvatarPictureCache != null)
			{
				BitmapFactory.Options opt = new BitmapFactory.Options();
				if(largeAvatarPictureCache.length < 360000)
					opt.inSampleSize = 0;
				else
					opt.inSampleSize = 4;
				
				// Each rotation decodes the original bytes again and applies the total angle, so
				// quarter turns never build on an already rotated copy. Example: three calls give
				// 90, 180 and 270 degrees, and the fourth wraps to 0.
				t = BitmapFactory.decodeByteArray(largeAvatarPictureCache, 0, largeAvatarPictureCache.length, opt);
				
				int w = t.getWidth();
				int h = t.getHeight();
				
				//Creates a matrix for the rotation
				Matrix mat = new Matrix();

				//Advance the rotation by a quarter turn
				avatarEditImgRotate += 90;
				if (avatarEditImgRotate == 360) avatarEditImgRotate = 0;

				//Sets the rotation to the matrix
				mat.postRotate(avatarEditImgRotate);

				// Rotate the Bitmap
				t = Bitmap.createBitmap(t, 0, 0, w, h, mat, true);
				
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
				// Case 7 clears the upload busy flag.
				uploadTmpBusy = false;
			}
			break;
		}
	}
		
	/**
	 * Maps a status code to the status bar, the path label and the form widgets: connecting, the
	 * loading steps, finishing, locking and unlocking the profile and upload forms, showing
	 * another user's data and marking a message read. Unknown codes do nothing. It changes views,
	 * so it has to run on the UI thread; ProcessCacheClearRequest posts its calls for that reason.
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
			
		// -1 hides the progress bar and status text; -2 and 2 only show the path label.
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
		// 5 puts the background category breadcrumb in the path label and shows it.
		case 5:
			if(path != null) {
				path.setText(R.string.mmg_categories);
				path.setVisibility(View.VISIBLE);
			}
			break;
		//loading profile data
		case 6:
			// 6 sets the profile breadcrumb and shows the profile loading text with the progress
			// bar.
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
				// The text is built from the avatar field, so it must be set before code 8 is
				// used; a null prints as "null".
				status.setText(getString(R.string.loading) + avatar + getString(R.string.ellipses));
				status.setVisibility(View.VISIBLE);
			}
			break;
		//loading profile avatar
		case 9:
			// 9 swaps the profile avatar for its progress view; codes 14 and 11 swap them back.
			tmpView = findViewById(R.id.profile_avatar_view);
			tmpView.setVisibility(View.GONE);
			tmpView = findViewById(R.id.profile_avatar_prog);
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
			// 14 ends profile loading: the avatar returns, the bar is hidden and UpdateProfileForm
			// refills and unlocks the form from the Tmp fields.
			tmpView = findViewById(R.id.profile_avatar_view);
			tmpView.setVisibility(View.VISIBLE);
			tmpView = findViewById(R.id.profile_avatar_prog);
			tmpView.setVisibility(View.GONE);
				
			if(progress != null) progress.setVisibility(View.INVISIBLE);
			if(status != null) {
				status.setVisibility(View.INVISIBLE);
			}
			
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
			
			// 16 locks the upload form while its data loads and sets the community breadcrumb to
			// the form's path; code 17 unlocks it.
			ImageSubmit.setEnabled(false);
			LoadImage.setEnabled(false);
			((Spinner) findViewById(R.id.upload_image_category)).setEnabled(false);
			((TextView) findViewById(R.id.upload_image_desc_text)).setEnabled(false);
			((TextView) findViewById(R.id.upload_image_followers_cbox)).setEnabled(false);
			((TextView) findViewById(R.id.upload_image_name_text)).setEnabled(false);
			((CheckBox) findViewById(R.id.upload_image_followers_cbox)).setEnabled(false);
			
			// The " >> " separator here is the same form LoadPreferences normalises saved paths
			// to.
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
			// 11 locks the whole profile form while profile data loads; code 14, through
			// UpdateProfileForm, re-enables the fields and buttons by account status.
			tmpView = findViewById(R.id.profile_avatar_view);
			tmpView.setVisibility(View.VISIBLE);
			tmpView = findViewById(R.id.profile_avatar_prog);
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
			// 18 locks the upload form while the upload is sent; code 17 is the one that unlocks
			// it.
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
			// 19 puts the success text in the form's notice label and takes focus there; it does
			// not unlock the form.
			TextView tv = (TextView) findViewById(R.id.upload_image_notice_message);
			tv.setText(R.string.upload_success);
			tv.setTextColor(Color.RED);
			tv.requestFocus();
				
			break;
			
		//username validation error
		case 20:
			// 20 reports a username the account code rejected, in both profile error labels, and
			// scrolls to the top.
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
			// Codes 21 to 24, 26, 231 and 232 only set a loading text with the progress bar; 231
			// and 232 are separate values from 23.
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
			// stringTmp must hold four comma-separated fields: username, gender, location and
			// description, any of them empty. Fewer fields throw ArrayIndexOutOfBoundsException. A
			// comma inside a field shifts every field after it.
			String[] tokens = stringTmp.split(",", -1);
			
			// Example: "B,female,Here," gives an empty description, and the -1 split limit keeps
			// that trailing empty field. Any gender other than the female string checks male. The
			// avatar comes from avatarTmpHolder.bmp, so that holder must be set before code 25.
			TextView usernameTv = (TextView) (userDataView).findViewById(R.id.user_data_username_text);
			usernameTv.setText(tokens[0]);
			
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
			// 27 restyles the selected row as read: countStr becomes "1", and ratingStr becomes
			// "sent" when the row's user_id is the account's own and "received" otherwise. An
			// extraStr of -1 shows the not-available text instead of a date. currentSelectedObject
			// must hold a ViewHolder whose views exist.
			ViewHolder selectedMessage = (ViewHolder) cApp.currentSelectedObject;
			
			selectedMessage.countStr = "1";
			
			// user_id is compared with the account id as a decimal string; id 42 matches "42" but
			// not " 42".
			if(selectedMessage.user_id.equals(Integer.toString(cApp.profileAccountId))) {
				selectedMessage.thumb.setImageBitmap(BitmapFactory.decodeResource(cApp.getResources(), R.drawable.right));
				selectedMessage.version.setText("");
				
				selectedMessage.ratingStr = "sent";
				
				if(selectedMessage.extraStr.equals("-1")) {
					selectedMessage.extra.setText(cApp.getString(R.string.message_sent_on) + getString(R.string.na));
				}
				else {
					selectedMessage.extra.setText(cApp.getString(R.string.message_sent_on) + " " + selectedMessage.extraStr);
				}
			}
			else {
				if(selectedMessage.countStr.equals("0")) {
					selectedMessage.thumb.setImageBitmap(BitmapFactory.decodeResource(cApp.getResources(), R.drawable.note));
					selectedMessage.version.setText(R.string.unread);
					selectedMessage.version.setVisibility(View.VISIBLE);
				}
				else {
					selectedMessage.thumb.setImageBitmap(BitmapFactory.decodeResource(cApp.getResources(), R.drawable.left));
					selectedMessage.version.setText("");
				}
				
				selectedMessage.ratingStr = "received";
				
				if(selectedMessage != null && selectedMessage.extraStr != null && selectedMessage.extra != null) {
					if(selectedMessage.extraStr.equals("-1")) {
						selectedMessage.extra.setText(cApp.getString(R.string.message_received_on) + getString(R.string.na));
					}
					else {
						selectedMessage.extra.setText(cApp.getString(R.string.message_received_on) + " " + selectedMessage.extraStr);
					}
				}
			}
			
			selectedMessage.thumb.refreshDrawableState();
			
			break;
		
		default:
			break;
		}
	}
	
	/**
	 * Clears what the clear dialog's checkboxes ask for, reading the boxes themselves rather than
	 * the saved clearCb fields. Every view change and the final switch are posted to the handler,
	 * so this may run on a worker thread. An exception is printed, and the status reset and final
	 * switch are still posted.
	 */
	public void ProcessCacheClearRequest() {
		cApp.listViewHandler.post(new Runnable() {
			  public void run() {
				  cApp.SetStatus(12);
			  }
		    });
		
		try {
			// Private app files are deleted only while external storage is mounted; the in-memory
			// image cache is cleared either way.
			if(cCb1.isChecked()) {
				if(sd_card_on == true) {
					String[] listing = context.fileList();
					for(int i = 0; i < listing.length; i++) {
						context.deleteFile(listing[i]);
					}
				}
				
				if(globalCache != null) {
					globalCache.clear();
				}
			}
			
			// Zeroes the load stamp of each category wrapper and drops every cached background
			// list.
			if(cCb2.isChecked()) {
				if(mmgCategories != null) {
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
			
			// A preference reset posts its own reload and a switch to state 2; these run on the
			// handler before the status reset and the switch posted below.
			if(cCb3.isChecked()) {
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

		
		// rootState is read when this runnable runs, after any posted preference reload, not when
		// it is posted.
		cApp.listViewHandler.post(new Runnable() {
			  public void run() {
			  		SwitchState(rootState, true);
			  }
		});
	}

	/**
	 * Returns the array it is given, unchanged; EncodeMessage passes the message bytes through it.
	 */
	public synchronized byte[] EncodeData(byte[] data) throws Exception {
		return data;
	}
	
	/**
	 * With test true, returns a new array of the first blahCounter bytes, e.g. 3 of 10; a count
	 * beyond data.length makes System.arraycopy throw. With test false the input array itself is
	 * returned.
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
	 * Joins s1's bytes and s2's bytes into one new array, s1 first. Example: "AB" and "cd" give
	 * four bytes; an empty s2 gives a copy of s1's bytes. A null argument throws inside the try,
	 * which prints the trace and returns null.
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
	 * The same join with s2 already in bytes; an empty array gives a copy of s1's bytes, and a
	 * null array returns null.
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
	 * Writes the fixed message built from the literal, then closes the socket; each step swallows
	 * its own exception, so even a dead or null connection ends with s, os and is set to null.
	 */
	public synchronized void SafeClose() {
		try {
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
     * Copies every field of old into a new holder except thumb, which points at the prompt
     * dialog's icon, and bmp, which stays unset; view references such as name and version are
     * shared, not duplicated. Images set through the copy therefore draw into the dialog.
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
    	// Items are added only to an empty menu, so a repeated call does not add them twice; ids 0
    	// and 1 equal HELP and CLEAR.
    	if(menu.size() == 0) {
				menu.add(0, 0, Menu.NONE, R.string.help).setIcon(R.drawable.help);
		    	menu.add(0, 1, Menu.NONE, R.string.clear).setIcon(R.drawable.clear);
    	}

    	return true;
    }
    
    @Override
	public boolean onOptionsItemSelected(MenuItem item) {
		boolean handled = false;

		// Help opens state 48 and clear opens state 49; any other id returns false, leaving the
		// item to the system.
		switch(item.getItemId()) {
			case 0:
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
	 * Back-key routing: top-level screens 0, 1, 6, 11 and 12 close the app, sub-screens go to
	 * their area's top state, dialog states return to rootState, 51 and 74 ignore the key, and an
	 * unknown state closes the app.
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
			// The avatar error state 9 and the editor 10 both return to the avatar list 7.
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
			case 27:
			case 28:
			case 29:
			case 30:
			case 31:
			case 32:
			case 33:
			case 34:
			case 35:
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
			case 57:
			case 58:
			case 59:
			case 60:
			case 61:
			case 62:
			case 63:
			case 64:
			case 69:
				SwitchState(cApp.rootState);
				break;
			case 49:
			case 50:
				SwitchState(cApp.rootState);
				break;
			case 51:
			case 74:
				break;
			// A user profile opened from the list of users you follow (52) or who follow you (53)
			// returns to that list.
			case 52:
				SwitchState(15);
				break;
			case 53:
				SwitchState(16);
				break;
			// 54 and 55 return to lastUserDataState; if no user screen was entered it is -1, which
			// SwitchState sends to state 0.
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
		// Dismisses each of the five dialogs; DismissDialog skips any that is null.
		DismissDialog(cApp.promptDialog);
		DismissDialog(cApp.clearDialog);
		DismissDialog(cApp.helpDialog);
		DismissDialog(cApp.messageDialog);
		DismissDialog(cApp.feedbackDialog);
	}
		
	public void SwitchState(int newState) {
		// A plain switch, so the fast path in SwitchState can apply when newState is already the
		// root state.
		SwitchState(newState, false);
	}

	// Shows v with the given visibility and hides the other main views
	public void UpdateMainViews(View v, int vis)
	{
		// A view that is none of the five panels leaves all five hidden.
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

	public void ResetGlobalListView()
	{
		// Scrolls the list to its first row and gives it focus before sizing it; the height rule
		// matches ResizeElements.
		globalListView.setFocusableInTouchMode(true);
		globalListView.requestFocus();
		globalListView.setSelection(0);
		
		globalListView.requestFocusFromTouch();
		globalListView.refreshDrawableState();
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
		main.requestFocus();
		main.requestFocusFromTouch();

		// Redirects come first, each as a plain switch: state 10 without a picked picture URI goes
		// to the avatar list 7, states 13, 67 and 68 without a community category go to 11, and
		// 65, 2 and 66 without a background category go to 0.
		if (s == 10 &&largeAvatarPictureCacheUri==null) SwitchState(7);
		else if ( ( s == 13 || s == 67 || s == 68 ) && (commSelectedCategory==null) ) SwitchState(11);
		else if ( ( s == 65 || s == 2 || s == 66 ) && (mmgSelectedCategory==null) ) SwitchState(0);
		else if (s == -1) SwitchState(0);
		//these states need a loaded profile
		else if (  ( s==71 || s==70 || s == 65 || s == 68 || s == 17 || s==16 || s==15 )&& (profileAccountId==ProfileAccountIds.ACCOUNT_NONE || profileStatusId!=ProfileStatusIds.ACCOUNT_STATUS_ACTIVATED)  )
		{
			//go to the communities view and show the no-profile notice afterwards
			rootState = 11;
			// Setting state and rootState to 11 before the forced switch makes the community view
			// current; the next SetState call then sees switchStateAfter 56 and opens the
			// no-profile message on top of it.
			state = 11;
			switchStateAfter = 56;
			SwitchState(11, true);
		}
		//if user tries to click off the profile form, we auto store copy of unfinished drafts
		else
		{
			if (state==6) StoreProfileFormToTmp();

			// Fast path: a non-forced switch to the current root state, with rows in
			// viewHolderCache or the profile as root, keeps the data and only restarts the image
			// loader for that view. Example: returning to category list 0 with icons cached starts
			// a new icon loader, from SD card or RAM by sd_card_on, and reloads nothing.
			if (s == rootState && !force && ( ( viewHolderCache != null && ( viewHolderCache==null || viewHolderCache.size()!=0 ) ) || rootState==6 ) )
			{
				// state is set directly, not through SetState, so prevState and the root and area
				// bookkeeping stay unchanged.
				state = s;
				CloseAllDialogs();

				SetBackgroundImageLoaderOff(false);
				UpdateButtonBackgrounds();
				SetIgnoreClicks(false);

				// Restart the image loader thread for the current view
				if (state == 0)
				{
					if (sd_card_on)
					{
						iconLoader = new NetworkWorkerThread();
						iconLoader.job = NetworkWorkerThreadJobs.LOAD_MMG_ICON_FROM_SD_CARD;
						iconLoader.start();
					}
					else
					{
						iconLoader = new NetworkWorkerThread();
						iconLoader.job = NetworkWorkerThreadJobs.LOAD_MMG_ICON_FROM_RAM;
						iconLoader.start();
					}
				}
				else if (state == 11)
				{
					if (sd_card_on)
					{
						iconLoader = new NetworkWorkerThread();
						iconLoader.job = NetworkWorkerThreadJobs.LOAD_COMM_ICON_FROM_SD_CARD;
						iconLoader.start();
					}
					else
					{
						iconLoader = new NetworkWorkerThread();
						iconLoader.job = NetworkWorkerThreadJobs.LOAD_COMM_ICON_FROM_RAM;
						iconLoader.start();
					}

				}
				else if (state == 2 || state == 3 || state == 4 || state == 66)
				{
					// Background lists 2, 3, 4 and 66 restart the small thumbnail loader;
					// community lists 13, 55 and 67 below use the community variant.
					if (sd_card_on)
					{
						thumbLoader = new NetworkWorkerThread();
						thumbLoader.job = NetworkWorkerThreadJobs.LOAD_MMG_SMALL_THUMB_FROM_SD_CARD;
						thumbLoader.start();
					}
					else
					{
						thumbLoader = new NetworkWorkerThread();
						thumbLoader.job = NetworkWorkerThreadJobs.LOAD_MMG_SMALL_THUMB_FROM_RAM;
						thumbLoader.start();
					}
				}
				else if (state == 13 || state == 55 || state == 67)
				{
					if (sd_card_on)
					{
						thumbLoader = new NetworkWorkerThread();
						thumbLoader.job = NetworkWorkerThreadJobs.LOAD_COMM_SMALL_THUMB_FROM_SD_CARD;
						thumbLoader.start();
					}
					else
					{
						thumbLoader = new NetworkWorkerThread();
						thumbLoader.job = NetworkWorkerThreadJobs.LOAD_COMM_SMALL_THUMB_FROM_RAM;
						thumbLoader.start();
					}
				}
				else if (state == 16 || state == 15 )
				{
					// User lists 15 and 16 restart the user thumbnail loader; the avatar list 7
					// below uses its own avatar job.
					if (sd_card_on)
					{
						avatarLoader = new NetworkWorkerThread();
						avatarLoader.job = NetworkWorkerThreadJobs.LOAD_COMM_USER_THUMB_FROM_SD_CARD;
						avatarLoader.start();
					}
					else
					{
						avatarLoader = new NetworkWorkerThread();
						avatarLoader.job = NetworkWorkerThreadJobs.LOAD_COMM_USER_THUMB_FROM_RAM;
						avatarLoader.start();
					}

				}
				else if (state == 7)
				{
					if (sd_card_on)
					{
						avatarLoader = new NetworkWorkerThread();
						avatarLoader.job = NetworkWorkerThreadJobs.LOAD_AVATAR_FROM_SD_CARD;
						avatarLoader.start();
					}
					else
					{
						avatarLoader = new NetworkWorkerThread();
						avatarLoader.job = NetworkWorkerThreadJobs.LOAD_AVATAR_FROM_RAM;
						avatarLoader.start();
					}
				}
				else if (state == 6) SetStatus(14);
			}
			else
			{
				// Full switch: clicks are ignored until SetState lowers the flag. Cases that start
				// a load job do not call SetState here; dialog and error cases prepare their views
				// and call SetState themselves.
				SetIgnoreClicks(true);
				switch (s)
				{
				// Opens main interface
				case 0:
				{
					// Opens the background category list: pending icon work is dropped, a worker
					// loads the list, and the selected category is forgotten, so later requests
					// for 2, 65 and 66 are redirected back here.
					CloseAllDialogs();
					SetBackgroundImageLoaderOff(false);

					if (iconLoaderWork!=null) iconLoaderWork.clear();

					WorkerThread wt = new WorkerThread();
					wt.job = WorkerThreadJobs.KILL_AND_LOAD_MMG_CATEGORY_LIST;
					wt.start();

					mmgSelectedCategory=null;

					break;
				}

				// Error states 1, 5, 8, 9, 12 and 14 stop all threads and call SetState, which
				// shows the shared retry row.
				case 1:
				{
					CloseAllDialogs();
					SetBackgroundImageLoaderOff(false);

					WorkerThread wt = new WorkerThread();
					wt.job = WorkerThreadJobs.KILL_ALL_THREADS;
					wt.start();

					SetState(1);
					break;
				}
				// States 2 to 4 reload the selected category's background list after dropping
				// pending thumbnail work.
				case 2:
				case 3:
				case 4:
				{
					CloseAllDialogs();
					SetBackgroundImageLoaderOff(false);

					if (thumbLoaderWork!=null) thumbLoaderWork.clear();

					WorkerThread wt = new WorkerThread();
					wt.job = WorkerThreadJobs.KILL_AND_LOAD_MMG_BACKGROUND_LIST;
					wt.start();

					break;
				}
				case 5:
				{
					CloseAllDialogs();
					SetBackgroundImageLoaderOff(false);

					WorkerThread wt = new WorkerThread();
					wt.job = WorkerThreadJobs.KILL_ALL_THREADS;
					wt.start();

					SetState(5);
					break;
				}
				// Opens the profile
				case 6:
				{
					// Opens the profile: SetStatus(11) locks the form, the profile job starts, and
					// SetState(6) shows the panel at once; status code 14 later unlocks the form.
					CloseAllDialogs();
					SetBackgroundImageLoaderOff(false);

					SetStatus(11);

					WorkerThread wt = new WorkerThread();

					wt.job = WorkerThreadJobs.KILL_AND_LOAD_PROFILE_DATA;
					wt.start();

					SetState(6);
					break;
				}
				// Opens the avatar editor
				case 7:
				{
					CloseAllDialogs();
					SetBackgroundImageLoaderOff(false);

					// The cached large picture is dropped; state 10 reads it again from its URI and
					// redirects to 7 until a picture is chosen.
					largeAvatarPictureCache=null;		//make sure cache is dropped when switching state

					WorkerThread wt = new WorkerThread();
					wt.job = WorkerThreadJobs.KILL_AND_LOAD_AVATAR_LIST;
					wt.start();

					break;
				}
				case 8:
				{
					CloseAllDialogs();
					SetBackgroundImageLoaderOff(false);

					WorkerThread wt = new WorkerThread();
					wt.job = WorkerThreadJobs.KILL_ALL_THREADS;
					wt.start();

					SetState(8);
					break;
				}
				case 9:
				{
					CloseAllDialogs();
					SetBackgroundImageLoaderOff(false);

					WorkerThread wt = new WorkerThread();
					wt.job = WorkerThreadJobs.KILL_ALL_THREADS;
					wt.start();

					SetState(9);
					break;
				}
				case 10:
				{
					// Opens the avatar editor: the picture job starts and SetState(10) shows the
					// editor without waiting; this case leaves the image loader flag as it was.
					CloseAllDialogs();						
					WorkerThread wt = new WorkerThread();
					wt.job = WorkerThreadJobs.KILL_AND_LOAD_PICTURE;
					wt.start();
					SetState(10);
					break;
				}
				// Opens communities view
				case 11:
				{
					// Community counterpart of state 0: pending icon work is dropped, the
					// community category list loads, and the selected community category is
					// forgotten.
					CloseAllDialogs();
					SetBackgroundImageLoaderOff(false);

					if (iconLoaderWork!=null) iconLoaderWork.clear();

					WorkerThread wt = new WorkerThread();
					wt.job = WorkerThreadJobs.KILL_AND_LOAD_COMM_CATEGORY_LIST;
					wt.start();

					commSelectedCategory=null;

					break;
				}

				case 12:
				{
					CloseAllDialogs();
					SetBackgroundImageLoaderOff(false);

					WorkerThread wt = new WorkerThread();
					wt.job = WorkerThreadJobs.KILL_ALL_THREADS;
					wt.start();

					SetState(12);
					break;
				}

				case 13:
				{
					// Loads the community background list for the selected category after dropping
					// pending thumbnail work.
					CloseAllDialogs();
					SetBackgroundImageLoaderOff(false);

					if (thumbLoaderWork!=null) thumbLoaderWork.clear();

					WorkerThread wt = new WorkerThread();
					wt.job = WorkerThreadJobs.KILL_AND_LOAD_COMM_BACKGROUND_LIST;
					wt.start();

					break;
				}

				case 14:
				{
					CloseAllDialogs();
					SetBackgroundImageLoaderOff(false);

					WorkerThread wt = new WorkerThread();
					wt.job = WorkerThreadJobs.KILL_ALL_THREADS;
					wt.start();

					SetState(14);
					break;
				}

				case 15:
				{
					// States 15 and 16 load the two follower lists after dropping pending user
					// thumbnail work.
					CloseAllDialogs();
					SetBackgroundImageLoaderOff(false);

					if (avatarLoaderWork!=null) avatarLoaderWork.clear();

					WorkerThread wt = new WorkerThread();
					wt.job = WorkerThreadJobs.KILL_AND_LOAD_COMM_USERS_YOUR_FOLLOWING_LIST;
					wt.start();

					break;
				}

				case 16:
				{
					CloseAllDialogs();
					SetBackgroundImageLoaderOff(false);

					if (avatarLoaderWork!=null) avatarLoaderWork.clear();

					WorkerThread wt = new WorkerThread();
					wt.job = WorkerThreadJobs.KILL_AND_LOAD_COMM_USERS_FOLLOWING_YOU_LIST;
					wt.start();

					break;
				}

				case 17:
				{
					// Loads the upload form; SetState(17) then fills it from the saved upload
					// draft.
					CloseAllDialogs();
					SetBackgroundImageLoaderOff(false);

					WorkerThread wt = new WorkerThread();
					wt.job = WorkerThreadJobs.KILL_AND_LOAD_COMM_UPLOAD_FORM;
					wt.start();

					break;
				}

				case 18: // Shows the Download Menu of a Background
				{
					// Background dialog: the loader flag is raised, then the dialog is reset to a
					// loading question with OK, Cancel and Rate while the progress bar runs.
					SetBackgroundImageLoaderOff(true);

					if (prompt!=null)
					{
						// The placeholder icon is set but kept hidden while the progress bar
						// shows.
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

					// Margins are reset because other dialog states move the first button by 70 or
					// the progress bar by 100 on these shared views.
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

					// The message and the Follow, Unfollow or Delete choice depend on rootState:
					// background lists 2 and 66 offer none, community lists 13, 67, 70 and 55
					// choose by ownership and canFollow, and any other root offers none. Buttons
					// are made visible but disabled here; state 22 enables them.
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
						if ( profileStatusId==ProfileStatusIds.ACCOUNT_STATUS_ACTIVATED && vh!=null && currentCommUserId != null && currentCommUserId.trim().equals(Integer.toString(profileAccountId) ) )
						{
							// Delete is offered when an activated account's id equals
							// currentCommUserId with its outer spaces trimmed; id 42 matches " 42
							// ".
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

						// The second detail label and the fetch job differ by area: a version
						// label for background lists, an uploader label for community lists.
						if (rootState == 2 || rootState == 66)
						{
							tx = (TextView)promptView.findViewById(R.id.bgprompt_line_2); tx.setText( getString(R.string.version_label) ); tx.setVisibility(View.VISIBLE);
							wt.job = WorkerThreadJobs.KILL_AND_LOAD_MMG_LARGE_THUMB_FROM_SERVER;
						}
						else if (rootState == 13 || rootState == 67 || rootState==70|| rootState == 55)
						{
							tx = (TextView)promptView.findViewById(R.id.bgprompt_line_2); tx.setText( getString(R.string.uploaded_by)+" "); tx.setVisibility(View.VISIBLE);
							wt.job = WorkerThreadJobs.KILL_AND_LOAD_COMM_LARGE_THUMB_FROM_SERVER;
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

						// On a cache hit, state 22 fills the detail lines from bgpromptLine1 to 4
						// and enables the buttons; its own cache check then calls SetState(22).
						SwitchState(22);
					}

					break;
				}

				case 19:
				{
					// Download step: the matching background job starts, and the dialog becomes a
					// notice with OK disabled and only Cancel usable, its detail lines still
					// showing.
					SetBackgroundImageLoaderOff(true);

					// Loads the XML for the background
					WorkerThread wt = new WorkerThread();
					if (rootState == 2 || rootState == 66) wt.job = WorkerThreadJobs.KILL_AND_LOAD_MMG_BACKGROUND_FROM_SERVER;
					else if (rootState == 13 || rootState == 67 || rootState==70|| rootState == 55) wt.job = WorkerThreadJobs.KILL_AND_LOAD_COMM_BACKGROUND_FROM_SERVER;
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
					// Error form of the dialog: only Retry and Cancel, with the four detail lines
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
					// Completion form: the icon stays, Close takes focus, and the detail lines
					// keep their last visibility.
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
					// Shows the loaded details; the text comes from bgpromptLine1 to 4, so they
					// must be filled before this state.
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

					// Each detail line is set from its field, so a null field shows as empty text.
					TextView tx = (TextView)promptView.findViewById(R.id.bgprompt_line_1); tx.setText(bgpromptLine1); tx.setVisibility(View.VISIBLE);
					tx = (TextView)promptView.findViewById(R.id.bgprompt_line_2); tx.setText(bgpromptLine2); tx.setVisibility(View.VISIBLE);
					tx = (TextView)promptView.findViewById(R.id.bgprompt_line_3); tx.setText(bgpromptLine3); tx.setVisibility(View.VISIBLE);
					tx = (TextView)promptView.findViewById(R.id.bgprompt_line_4); tx.setText(bgpromptLine4); tx.setVisibility(View.VISIBLE);



					// Follow is chosen only when canFollow is true and state 18 did not make
					// Delete visible; Unfollow only when Delete is not visible either. Both hide
					// Delete, and an own upload keeps Delete alone. The community check below then
					// enables just the first matching button, because the else-if chain stops at
					// the first hit.
					if ( canFollow && prompt.delete.getVisibility()!=View.VISIBLE ) {
						prompt.follow.setVisibility(View.VISIBLE);
						prompt.unFollow.setVisibility(View.GONE);
						prompt.delete.setVisibility(View.GONE);
					}
					else if ( prompt.delete.getVisibility()!=View.VISIBLE )
					{
						prompt.follow.setVisibility(View.GONE);
						prompt.unFollow.setVisibility(View.VISIBLE);
						prompt.delete.setVisibility(View.GONE);
					}


					if ((rootState == 13 || rootState == 67 || rootState==70|| rootState == 55))
					{
						if (profileStatusId==ProfileStatusIds.ACCOUNT_STATUS_ACTIVATED && prompt.follow.getVisibility()==View.VISIBLE) { prompt.follow.setEnabled(true); }
						else if (profileStatusId!=ProfileStatusIds.ACCOUNT_STATUS_ACTIVATED && prompt.follow.getVisibility()==View.VISIBLE) { prompt.follow.setEnabled(false); }
						else if (profileStatusId==ProfileStatusIds.ACCOUNT_STATUS_ACTIVATED && prompt.unFollow.getVisibility()==View.VISIBLE) { prompt.unFollow.setEnabled(true); }
						else if (profileStatusId!=ProfileStatusIds.ACCOUNT_STATUS_ACTIVATED && prompt.unFollow.getVisibility()==View.VISIBLE) { prompt.unFollow.setEnabled(false); }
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

					// A cache hit finishes here; a miss goes back to state 18, which fetches. 18
					// calls 22 only on a hit and 22 calls 18 only on a miss, so with the cache
					// unchanged the two do not loop.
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
					// States 23, 39 and 47 close the message dialog, stop all threads and force a
					// reload of rootState; 42 does the same without force, so a cached list only
					// restarts its loader.
					SetBackgroundImageLoaderOff(false);

					WorkerThread wt = new WorkerThread();
					wt.job = WorkerThreadJobs.KILL_ALL_THREADS;
					wt.start();

					cApp.DismissDialog(cApp.messageDialog);
					SwitchState(rootState, true);

				}
				break;
				case 24:	//asks the user to rate the background
				{
					// Rating form: all threads stop, the detail lines hide, and the rating bar
					// appears, starting at lastRating.
					SetBackgroundImageLoaderOff(true);

					WorkerThread wt = new WorkerThread();
					wt.job = WorkerThreadJobs.KILL_ALL_THREADS;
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
					// Rating done: only Close and Cancel are shown.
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
					// Sends the rating on a worker while the progress bar shows, moved 100 pixels
					// in; OK is shown but disabled.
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
					lp2.setMargins(100, 0, 0, 0);
					prompt.pbar.setLayoutParams(lp2);

					TextView tx = (TextView)promptView.findViewById(R.id.bgprompt_line_1); tx.setVisibility(View.GONE);
					tx = (TextView)promptView.findViewById(R.id.bgprompt_line_2); tx.setVisibility(View.GONE);
					tx = (TextView)promptView.findViewById(R.id.bgprompt_line_3); tx.setVisibility(View.GONE);
					tx = (TextView)promptView.findViewById(R.id.bgprompt_line_4); tx.setVisibility(View.GONE);

					WorkerThread wt = new WorkerThread();
					wt.job = WorkerThreadJobs.KILL_AND_RATE_BACKGROUND;
					wt.start();

					break;
				}
				case 27:	//FOLLOW CONFIRMATION PROMPT
				{
					// Follow confirmation: OK sends the command, and Message user is offered
					// beside it.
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
					// Sends the follow command on a worker while the progress bar shows; only
					// Cancel is usable.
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
					wt.job = WorkerThreadJobs.KILL_AND_SEND_FOLLOW_COMMAND;
					wt.start();

					SetState(28);

					break;
				}
				case 29:	//result of the follow command
				{
					// Result of the follow command, with the text chosen by generalResultVar;
					// Close and Cancel end the dialog.
					SetBackgroundImageLoaderOff(true);

					if (prompt!=null)
					{
						prompt.icon.setImageBitmap(bqicon);
						prompt.pbar.setVisibility(View.GONE);
						prompt.icon.setVisibility(View.GONE);

						// The outcome code is read when this state opens, so it has to be set
						// before the switch to 29.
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
					// Leave confirmation, the leave counterpart of state 27, again with Message
					// user beside OK.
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
					// Sends the leave command on a worker while the progress bar shows.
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
					wt.job = WorkerThreadJobs.KILL_AND_SEND_LEAVE_COMMAND;
					wt.start();

					SetState(31);
					break;
				}
				case 32:	//result of the leave command
				{
					// Result of the leave command, with the text chosen by generalResultVar as in
					// state 29.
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
					// Delete confirmation: OK and Cancel only, with every other action hidden.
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
					// Sends the delete command on a worker while the progress bar shows.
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
					wt.job = WorkerThreadJobs.KILL_AND_SEND_DELETE_COMMAND;
					wt.start();

					SetState(34);
					break;
				}
				case 35:	//delete finished
				{
					// Delete finished: Close and Cancel only.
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
					// Message dialog loading a message: a worker loads it while the bar shows, and
					// Close and Cancel stay usable meanwhile.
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
					wt.job = WorkerThreadJobs.KILL_AND_LOAD_MMG_MESSAGE;
					wt.start();

					SetState(36);

					break;
				}

				case 37:	//REGULAR BULLETIN MESSAGES ONLY
				{
					// Shows bulletinMessage under bulletinTitle as they stand; no job is started.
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
					// Error form of the message dialog, with Retry and Cancel; the title ends as
					// the error title.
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
					wt.job = WorkerThreadJobs.KILL_ALL_THREADS;
					wt.start();


					cApp.DismissDialog(cApp.messageDialog);

					SwitchState(rootState, true);

					break;
				}
				case 40:	//FEEDBACK LOADING DIALOG
				{
					// Feedback loading: a worker loads it while the bar shows under the bulletin
					// title.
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
					wt.job = WorkerThreadJobs.KILL_AND_LOAD_MMG_FEEDBACK;
					wt.start();

					SetState(40);

					break;
				}
				case 41:
				{
					// Shows bulletinMessage with Close and Cancel.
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
					// Non-forced return to rootState, so a cached list keeps its rows and only
					// restarts its loader.
					SetBackgroundImageLoaderOff(false);

					WorkerThread wt = new WorkerThread();
					wt.job = WorkerThreadJobs.KILL_ALL_THREADS;
					wt.start();

					cApp.DismissDialog(cApp.messageDialog);

					SwitchState(rootState);
					

					break;
				}
				case 43:
				{//FEEDBACK FORM
					// Feedback form with its text box; all threads stop when it opens.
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
					wt.job = WorkerThreadJobs.KILL_ALL_THREADS;
					wt.start();

					SetState(43);
					break;

				}
				case 44:
				{
					// The send job starts first; then the text box hides and only Cancel is
					// usable.
					WorkerThread wt = new WorkerThread();
					wt.job = WorkerThreadJobs.KILL_AND_SEND_FEEDBACK;
					wt.start();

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
					
					// Feedback sent: Close and Cancel only.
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


					// Feedback error: Retry and Cancel, with the error title.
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
					// Return state: stops all threads, closes the message dialog and forces a
					// reload of rootState.
					SetBackgroundImageLoaderOff(false);

					WorkerThread wt = new WorkerThread();
					wt.job = WorkerThreadJobs.KILL_ALL_THREADS;
					wt.start();


					cApp.DismissDialog(cApp.messageDialog);

					SwitchState(rootState, true);

					break;
				}
				
				case 48:
				{
					// Help: all threads stop, and SetState(48) draws the page at helpIndex and
					// shows the dialog.
					SetBackgroundImageLoaderOff(true);

					WorkerThread wt = new WorkerThread();
					wt.job = WorkerThreadJobs.KILL_ALL_THREADS;
					wt.start();


					SetState(48);
					break;
				}
				case 49:
				{
					// Clear dialog: all threads stop, and SetState(49) restores the checkbox
					// states saved in clearCb1 to clearCb3.
					SetBackgroundImageLoaderOff(true);

					WorkerThread wt = new WorkerThread();
					wt.job = WorkerThreadJobs.KILL_ALL_THREADS;
					wt.start();


					SetState(49);
					break;
				}

				case 50:
				{
					// Only starts the clear job.
					SetBackgroundImageLoaderOff( false );
					WorkerThread wt = new WorkerThread();
					wt.job = WorkerThreadJobs.KILL_AND_CLEAR_CACHE;
					wt.start();

					break;
				}

				case 51:
				{
					// Lite limitation notice; the progress bar is set visible and then hidden, so
					// it ends hidden.
					SetBackgroundImageLoaderOff(true);
					
					if (message!=null)
					{
						message.message.setText(R.string.trial_limitation);
						messageDialog.setTitle(R.string.trial_limitation_title);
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
					wt.job = WorkerThreadJobs.KILL_ALL_THREADS;
					wt.start();

					SetState(51);
					break;
				}


				case 52:
				{
					// States 52 and 53 both load the selected user's profile; SetState records
					// which one in lastUserDataState.
					CloseAllDialogs();
					SetBackgroundImageLoaderOff(false);

					WorkerThread wt = new WorkerThread();
					wt.job = WorkerThreadJobs.KILL_AND_LOAD_COMM_USERS_PROFILE;
					wt.start();
					
					break;
				}

				case 53:
				{
					CloseAllDialogs();
					SetBackgroundImageLoaderOff(false);

					WorkerThread wt = new WorkerThread();
					wt.job = WorkerThreadJobs.KILL_AND_LOAD_COMM_USERS_PROFILE;
					wt.start();
					
					break;
				}

				case 54:
				{
					// Loads the messaging list after dropping pending thumbnail work; SetState(54)
					// finds it under u_messaging.
					CloseAllDialogs();
					SetBackgroundImageLoaderOff(false);

					if (thumbLoaderWork!=null) thumbLoaderWork.clear();

					WorkerThread wt = new WorkerThread();
					wt.job = WorkerThreadJobs.KILL_AND_LOAD_COMM_USERS_MESSAGING;
					wt.start();

					break;
				}

				case 55:
				{
					// Loads the selected user's uploads after dropping pending thumbnail work;
					// SetState(55) finds them under u_uploads.
					CloseAllDialogs();
					SetBackgroundImageLoaderOff(false);

					if (thumbLoaderWork!=null) thumbLoaderWork.clear();

					WorkerThread wt = new WorkerThread();
					wt.job = WorkerThreadJobs.KILL_AND_LOAD_COMM_USERS_UPLOADS;
					wt.start();

					break;
				}


				case 56:
				{
					// No-profile notice shown after the profile gate in SwitchState; Close and
					// Cancel only.
					SetBackgroundImageLoaderOff(true);
					
					if (message!=null)
					{
						message.message.setText(R.string.no_profile_message);
						messageDialog.setTitle(R.string.no_profile_title);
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
					wt.job = WorkerThreadJobs.KILL_ALL_THREADS;
					wt.start();

					SetState(56);
					break;
				}

				case 57:		//MESSAGE COMMUNITY USER INPUT
				{
					// Message input addressed to currentCommUsername, whose name is part of the
					// prompt text; all threads stop while it is open.
					CloseAllDialogs();
					SetBackgroundImageLoaderOff(true);

					if (feedback!=null)
					{
						feedback.pbar.setVisibility(View.GONE);
						feedbackDialog.setTitle(R.string.message_title);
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
					wt.job = WorkerThreadJobs.KILL_ALL_THREADS;
					wt.start();

					SetState(57);
					break;
				}

				case 58:		//MESSAGE COMMUNITY USER SENDING
				{
					// The message send job starts first; then the text box hides and only Cancel
					// is usable.
					WorkerThread wt = new WorkerThread();
					wt.job = WorkerThreadJobs.KILL_AND_SEND_COMM_MESSAGE;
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

					// Message sent: Close and Cancel only.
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

					// Every dialog is closed first; the feedback dialog is then set to its error
					// form with Retry, and SetState(60) shows it again.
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
					// Shows commSelectedBackground as the message text and marks the message
					// viewed on a worker; there is no Reply here.
					SetBackgroundImageLoaderOff(true);

					WorkerThread wt = new WorkerThread();
					wt.job = WorkerThreadJobs.KILL_AND_SET_COMM_MESSAGE_VIEWED;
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
					// First of three clear-messages steps: OK to confirm or Cancel, with all
					// threads stopped.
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
					wt.job = WorkerThreadJobs.KILL_ALL_THREADS;
					wt.start();

					SetState(62);

					break;
				}

				case 63:		//SECOND The clearing message
				{
					// Second step: the clear command is sent on a worker while the bar shows.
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

					WorkerThread wt1 = new WorkerThread();
					wt1.job = WorkerThreadJobs.KILL_AND_SEND_CLEAR_COMMAND;
					wt1.start();

					SetState(63);

					break;
				}

				case 64:		//THIRD THE CLEARED DIALOG
				{
					// Third step: the cleared notice with Close and Cancel.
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
					wt2.job = WorkerThreadJobs.KILL_ALL_THREADS;
					wt2.start();

					SetState(64);

					break;
				}


				case 65:
				{
					// States 65 to 68 each drop pending thumbnail work and load one list: 65
					// recent messages in the background area, 66 most popular backgrounds, 67 most
					// popular community uploads, 68 recent community messages.
					CloseAllDialogs();
					SetBackgroundImageLoaderOff(false);

					if (thumbLoaderWork!=null) thumbLoaderWork.clear();

					WorkerThread wt = new WorkerThread();
					wt.job = WorkerThreadJobs.KILL_AND_LOAD_MMG_RECENT_MESSAGES;
					wt.start();

					break;
				}

				case 66:
				{
					CloseAllDialogs();
					SetBackgroundImageLoaderOff(false);

					if (thumbLoaderWork!=null) thumbLoaderWork.clear();

					WorkerThread wt = new WorkerThread();
					wt.job = WorkerThreadJobs.KILL_AND_LOAD_MMG_MOST_POPULAR_LIST;
					wt.start();

					break;
				}

				case 67:
				{
					CloseAllDialogs();
					SetBackgroundImageLoaderOff(false);

					if (thumbLoaderWork!=null) thumbLoaderWork.clear();

					WorkerThread wt = new WorkerThread();
					wt.job = WorkerThreadJobs.KILL_AND_LOAD_COMM_MOST_POPULAR_LIST;
					wt.start();

					break;
				}

				case 68:
				{
					CloseAllDialogs();
					SetBackgroundImageLoaderOff(false);

					if (thumbLoaderWork!=null) thumbLoaderWork.clear();

					WorkerThread wt = new WorkerThread();
					wt.job = WorkerThreadJobs.KILL_AND_LOAD_COMM_RECENT_MESSAGES;
					wt.start();

					break;
				}

				//reading a received message, with reply
				case 69:
				{
					// Like state 61 but Reply takes the place of Cancel, writing to the sender
					// OpenUnreadMessage stored.
					SetBackgroundImageLoaderOff(true);

					WorkerThread wt = new WorkerThread();
					wt.job = WorkerThreadJobs.KILL_AND_SET_COMM_MESSAGE_VIEWED;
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
					message.reply.setLayoutParams(lp4);

					SetState(69);
					break;
				}
				case 70:
				{
					// Loads the user's own uploads; SetState(70) finds them under
					// currentCommUserId.
					CloseAllDialogs();
					SetBackgroundImageLoaderOff(false);

					if (thumbLoaderWork!=null) thumbLoaderWork.clear();

					WorkerThread wt = new WorkerThread();
					wt.job = WorkerThreadJobs.KILL_AND_LOAD_PROFILE_MY_UPLOADS;
					wt.start();

					break;
				}
				case 71:
				{
					// Loads the user search results; SetState(71) finds them under u_search.
					CloseAllDialogs();
					SetBackgroundImageLoaderOff(false);

					WorkerThread wt = new WorkerThread();
					wt.job = WorkerThreadJobs.KILL_AND_LOAD_SEARCH_RESULT_LIST;
					wt.start();
					
					break;
				}
	
				case 72:
				{//SEARCHING FOR USERS
					// Search in progress: the feedback dialog shows the progress bar while the
					// search job runs, with Close and Cancel usable.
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
					wt.job = WorkerThreadJobs.KILL_AND_LOAD_SEARCH_RESULT_LIST;
					wt.start();

					SetState(72);
					break;
				}
				case 73:
				{
					// Search input form: the text box and Send, with all threads stopped.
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
					wt.job = WorkerThreadJobs.KILL_ALL_THREADS;
					wt.start();

					SetState(73);
					break;
				}

				case 74:
				{
					// Notice shown after the profile is sent, with Close and Cancel.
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

    /**
     * Enters state s: records prevState, updates the root and per-area bookkeeping, highlights the
     * tab, then binds the list adapter, panel or dialog for s. It ends by running any queued
     * follow-up switch and resizing the panels. Dialog states leave rootState alone, so the list
     * under a dialog stays the place to return to.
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

		// 52 and 53 are also root states; lastUserDataState remembers which one for BackupState.
		if(state == 53 || state == 52)
			lastUserDataState = state;

    	// profileState, mmgCategoriesState and commCategoriesState keep the last state of each
    	// area and are saved with the preferences.
    	if(state == 71 || state == 70 || state == 6 || state == 7 || state == 10)
			profileState = state;

    	if(state == 65 || state == 66 || state == 2 || state == 0 || state == 3 || state == 4)
    	{
    		mmgCategoriesState = state;
    	}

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
    			// Each list state empties viewHolderCache, dropping the holders of the previous
    			// list before the new adapter is set.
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
        		// Error state: the shared retry row is reset to the connection error text, the
        		// error icon and an enabled button.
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

        		// The list is looked up in mmgBackgrounds by the selected category; without one
        		// the previous adapter stays and only the handlers and path change.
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

    			// mmgBackgroundsPath holds the breadcrumb in the " >> " form LoadPreferences
    			// normalises to.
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
    	    	CloseAllDialogs();

    			profileView.setFocusable(true);
    			profileView.setFocusableInTouchMode(true);
    			profileView.requestFocus();
    			globalListView.setSelection(0);
    			profileView.requestFocusFromTouch();

    			vgLp = profileView.getLayoutParams();
    	    	// 40 + 64 here equals the 104 used by ResizeElements, so both give the same
    	    	// height: 800 with buttons and no ads gives 632 either way.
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

				// Applies the saved zoom step to the 316 x 218 view from onCreate: each step takes
				// 20 off width and height and adds 10 to every margin, so view plus margins keeps
				// its footprint. Example: mod 2 gives 276 x 178 with 20 more margin on each side.
				if(avatarEditImgView.mod != 0)
				{
		    		// Resize the image view and its margins by its zoom step
	    			vgLp = avatarEditImgView.getLayoutParams();
	    			vgLp.height += -avatarEditImgView.mod * 20;
	    			vgLp.width += -avatarEditImgView.mod * 20;
	    			avatarEditImgView.setLayoutParams(vgLp);

	    			llLp = (LinearLayout.LayoutParams)avatarEditImgView.getLayoutParams();
	    			llLp.leftMargin -= -avatarEditImgView.mod * 10;
	    			llLp.topMargin -= -avatarEditImgView.mod * 10;
	    			llLp.bottomMargin -= -avatarEditImgView.mod * 10;
					llLp.rightMargin -= -avatarEditImgView.mod * 10;
	    			avatarEditImgView.setLayoutParams(llLp);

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

        		// Community list for commSelectedCategory; without one the previous adapter stays,
        		// as in state 2.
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
	    			// The followers lists and the search results use the user selection handler.
	    			// All other lists use ListViewItemSelectedHandler.
	    			globalListView.setOnItemSelectedListener(new UserListItemSelectedHandler());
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
	    			globalListView.setOnItemSelectedListener(new UserListItemSelectedHandler());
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

		        // The spinner lists commCategoriesAll.categories and restores the saved position
		        // unless it is -1; the name, description and followers box come from the saved
		        // draft.
		        Spinner sp = (Spinner) cApp.findViewById(R.id.upload_image_category);
		        sp.setPrompt(cApp.getText(R.string.choose_a_category));
		        ArrayAdapter<String> adpt = new ArrayAdapter<String>(context, android.R.layout.simple_spinner_item, 
		        		commCategoriesAll.categories);
		        adpt.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		        sp.setAdapter(adpt);
	        	if(uploadCategory != -1)
	        		sp.setSelection(uploadCategory);

	        	TextView tv = (TextView)findViewById(R.id.upload_image_name_text);
	        	tv.setText(uploadName);
	        	TextView tv1 = (TextView)findViewById(R.id.upload_image_desc_text);
	        	tv1.setText(uploadDesc);
        		CheckBox cb = (CheckBox)findViewById(R.id.upload_image_followers_cbox);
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
    			// For these prompt-dialog states show() is called only when the dialog is not
    			// already showing, so changing forms updates the open dialog in place.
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
    			// The message-dialog states, shown the same way.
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
    			// The feedback-dialog states, shown the same way.
    			if(feedbackDialog != null && !feedbackDialog.isShowing())
    				feedbackDialog.show();
    			break;
    		}

    		case 48:
    		{
    			// The help page is drawn from the saved helpIndex before the dialog opens.
    			UpdateHelpDialog(helpIndex);

    			if(helpDialog != null && !helpDialog.isShowing())
    				helpDialog.show();
    			break;
    		}

    		case 49:
    		{
    			// The checkboxes take the saved clearCb values before the dialog opens.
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

        		// The messaging list is kept under the fixed key u_messaging; state 55 uses
        		// u_uploads and state 71 u_search.
        		BackgroundsWrapper bw = (BackgroundsWrapper)commBackgrounds.get("u_messaging");

           		if(bw != null)
        		{
        			viewHolderCache.clear();

	    			globalListView.setAdapter(new CommMessagingIconicAdapter(cApp, R.layout.main, bw.ids, bw.userIds, 
	    					bw.backgrounds, bw.downloads, bw.ratings, bw.usernames, bw.versions, bw.row_ids, mInflater));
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

        		// State 70 reads the list stored under currentCommUserId.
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
	    			globalListView.setOnItemSelectedListener(new UserListItemSelectedHandler());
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

		SetIgnoreClicks(false);

		// Follow-up transition queued while this state was being entered. It is cleared to -1
		// before SwitchState runs, so any nested SetState sees no pending switch and cannot loop;
		// a pending value equal to the state just entered is dropped.
		if(switchStateAfter != -1 && (switchStateAfter != state))
		{
			int tmp = switchStateAfter;
			switchStateAfter = -1;
			SwitchState(tmp);
		}
		else switchStateAfter = -1;

        // Runs on every state entry, so panel heights always end matching the current ad and
        // button bars.
        ResizeElements();
    }
	
	/**
	 * Shows help page h: Previous is disabled at 0 and Next at HELP_MAX. The community modes show
	 * pages 0 to 17 in order; the two background modes show pages 0 to 4, then pages 11, 14, 15,
	 * 16 and 17 at indexes 5 to 9. An index without a page, or a mode without a case, keeps the
	 * dialog's previous title and text.
	 */
	public void UpdateHelpDialog(int h)
	{
		helpIndex = h;
		
		if (helpIndex == 0) {prev.setEnabled(false);} else {prev.setEnabled(true);}	
		if (helpIndex == HELP_MAX) {next.setEnabled(false);} else {next.setEnabled(true);}	
				
		switch(CurrentAppMode)
		{
			case AppModes.IMAGE_DROID_COMM_FULL:
			case AppModes.IMAGE_DROID_COMM_LITE:
			case AppModes.THE_GALLERY_COMM_FULL:
			case AppModes.THE_GALLERY_COMM_LITE:
			case AppModes.PIC_SWAP_COMM_FULL:
			case AppModes.PIC_SWAP_COMM_LITE:
				{
				switch (helpIndex)
					{
					case 0:
						{
						String m = getString(R.string.help_message0);
						// [app] on the first page is replaced by the App field.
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
			case AppModes.BACKGROUNDS_MMG_FULL:
			case AppModes.BACKGROUNDS_MMG_LITE:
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
		// Request 0 returns the avatar picture and forces the editor open; request 1 returns the
		// upload picture and forces the form to reopen. A cancelled pick or any other code does
		// nothing.
		if (resultCode == RESULT_OK && requestCode == 0)
		{
			largeAvatarPictureCacheUri = data.getData().toString();
			SwitchState(10, true);
		}
		else if (resultCode == RESULT_OK && requestCode == 1)
		{
			// The upload bytes are dropped only when a different URI comes back, so picking the
			// same picture again keeps them.
			if (!data.getData().toString().equals(largeUploadPictureCacheUri))
			{
				largeUploadPictureCache = null;
				largeUploadPictureCacheUri = data.getData().toString();
			}
			SwitchState(17, true);
		}
	}
	
	/**
	 * Opens a message of the recent messages lists in state 69; Reply there writes to its sender.
	 */
	public void OpenUnreadMessage(ViewHolder holder)
	{
		// The holder becomes the selection, its copy becomes the prompt's holder, and its sender
		// (user_id and versionStr) becomes the user Reply writes to.
		currentSelectedObject = holder;
		prompt.vh = CopyViewHolder(holder);
		currentCommUserId = holder.user_id;
		currentCommUsername = holder.versionStr;
		// Example: versionStr A, username B, nameStr "hi" and extraStr D give "A", the said-to
		// text, "B:", a blank line, "hi", a blank line, and the on-label followed by "D".
		commSelectedBackground = holder.versionStr + " " + getString(R.string.said_to) + " " + holder.username + ": \n\n" + holder.nameStr + "\n\n" + getString(R.string.on_label) + " " + holder.extraStr;
		SwitchState(69);
	}

	public void SetBackgroundImageLoaderOff(boolean b)
	{ 
		backgroundImageLoaderOff = b;
	}
	
	public void DismissDialog(Dialog d)
	{
		if (d != null)
		{
			d.dismiss();
		}
	}
	
	/**
	 * The receive and failure callbacks have empty bodies; only onNewAd reacts to ads.
	 */
	@Override
	public void onReceiveAd(AdView adView) 
	{
		
	}
	
	@Override
	public void onFailedToReceiveAd(AdView adView) 
	{

	}
}
