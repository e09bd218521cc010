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
import android.widget.TextView;
import com.admob.android.ads.AdView;

import java.io.InputStream;
import java.io.OutputStream;
import java.net.Socket;
import java.util.Hashtable;
import java.util.LinkedList;

// Main activity. Declares the shared application state (settings, view references, loaders,
// caches, dialogs and profile data) with the initial value of every field.
public class BackgroundBotDll extends Activity implements AdView.AdListener {
    /**
     * Static reference to the running activity, so other classes can reach this shared state; it
     * stays null until something assigns it.
     */
    public static BackgroundBotDll cApp = null;
    public final int MAX_MEMORY_CACHE = 250;
    public final int MAX_SD_CACHE = 1000;
    /**
     * HELP and CLEAR are ids that tell the help and clear dialogs apart, not counts.
     */
    public final int HELP = 0, CLEAR = 1;
    public final int MAX_BGROUNDS = 10;
    public final int BLUE = Color.rgb(39,39,164);
    public final int BLACK = Color.BLACK;
    public final float TXTLARGE = 12;
    /**
     * 16384 bytes, sixteen times the 1024-byte inBuffer; keep these separate when tuning buffer
     * sizes.
     */
    public final int BIS_SIZE = 16384; // Size of byte inputstream
    public int errorCount = 0;

    /**
     * Port used together with Server for socket connections; SocketTimeout is in milliseconds, so
     * 15000 waits 15 seconds before a blocking read or connect gives up.
     */
    public int ServerPort = 49999;
    public int SocketTimeout = 15000;
    public int fileCount = 0;
    public String mmgBackgroundsPath = null;
    public String commBackgroundsPath = null;

    public String App = "BackgroundBot";
    public String TargetCategory = null;
    public boolean ShowButtons = true;
    public boolean LiteVersion = false;
    public boolean ShowAds = false;
    public boolean AdsAreVisible = false;
    public int CurrentAppMode = -1;
    /**
     * Unlike the final limits above, this can be changed at run time; helpIndex counts up from 0
     * toward it.
     */
    public int HELP_MAX = 10;

    public AdView adv = null;

    /**
     * Host for the raw socket on ServerPort; ActivateUrlStr reaches the same host over HTTP on
     * port 81.
     */
    public String Server = "appserver.example";
    public String ActivateUrlStr = "http://appserver.example:81";

    public boolean ServerChecked = false;
    public boolean sd_card_on = false;
    public boolean backgroundImageLoaderOff = false;
    public String background = null;
    public String avatar = null;
    public Object currentSelectedObject = null;
    public Object currentSelectedObject2 = null;
    public String mmgSelectedCategory = null;
    public String commSelectedCategory = null;
    public String mmgSelectedBackground = null;
    public String commSelectedBackground = null;
    public boolean ignoreClicks = false;
    public String bulletinMessage = null;
    public String bulletinTitle = null;
    public String feedbackMessage = null;
    public int helpIndex = 0;
    public float lastRating = 0.0f;
    public boolean clearCb1 = false;
    public boolean clearCb2 = false;
    public boolean clearCb3 = false;
    public boolean canFollow = false;
    public String bgpromptLine1 = null;
    public String bgpromptLine2 = null;
    public String bgpromptLine3 = null;
    public String bgpromptLine4 = null;

    public boolean throwNetworkError = false;
    public int uploadCategory = -1;
    public String uploadName = null;
    public String uploadDesc = null;
    public boolean uploadFollowOnly = false;
    public int generalResultVar = -1;
    public String currentCommUserId = null;
    public String currentCommUsername = null;

    public View main = null;
    public View tmpView = null;
    public View profileView = null;
    public View avatarEditView = null;
    public View uploadPhotoView = null;
    public View userDataView = null;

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

    public TextView status = null;
    public TextView path = null;
    public TextView sd_card = null;
    public TextView profileError1 = null;
    public TextView profileError2 = null;
    public TextView uploadError1 = null;
    public TextView uploadError2 = null;
    public TextView activateUrl = null;

    public CheckBox cCb1 = null;
    public CheckBox cCb2 = null;
    public CheckBox cCb3 = null;
    
    public Handler listViewHandler = null;

    public LayoutInflater mInflater = null;
    public ListView globalListView = null;

    public NetworkWorkerThread nwt = null;
    public NetworkWorkerThread iconLoader = null;
    /**
     * Each work list is paired with the loader thread just above it; bgroundLoader has no list of
     * its own.
     */
    public LinkedList<Object> iconLoaderWork = null;

    public NetworkWorkerThread avatarLoader = null;
    public LinkedList<Object> avatarLoaderWork = null;

    public NetworkWorkerThread thumbLoader = null;
    public LinkedList<Object> thumbLoaderWork = null;

    public NetworkWorkerThread bgroundLoader = null;

    public CategoriesWrapper mmgCategories = null;
    public CategoriesWrapper commCategories = null;
    public CategoriesWrapper commCategoriesAll = null;
    public CategoriesWrapper avatars = null;

    /**
     * Hashtable rather than HashMap: it is synchronized, and the worker threads below can reach
     * these tables while the UI thread uses them. Null keys or values throw NullPointerException.
     */
    public Hashtable<Object, Object> mmgBackgrounds = null;
    public Hashtable<Object, Object> commBackgrounds = null;
    public Hashtable<Object, Object> viewHolderCache = null;
    public Hashtable<Object, Object> globalCache = null;
    public Hashtable<Object, Object> isRunningHash = null;
    public Hashtable<Object, Object> isKillingHash = null;

    /**
     * Screen state codes. The start value 6 matches profileState, and the category screens start
     * at 0 and 11; keep these numbers in step with whatever code switches on state.
     */
    public int state = 6;
    /**
     * -1 means no pending or previous state; the same sentinel is used by prevState, rootState,
     * prevRootState and lastUserDataState.
     */
    public int switchStateAfter = -1;
    public int prevState = -1;
    public int rootState = -1;
    public int prevRootState = -1;
    public int profileState = 6;
    public int lastUserDataState = -1;
    public int mmgCategoriesState = 0;
    public int commCategoriesState = 11;
    public String storageState = null;

    public Bitmap qicon = null;
    public Bitmap picon = null;
    public Bitmap bqicon = null;
    public Bitmap imgPrev = null;
    public MessageRow retry = null;
    /**
     * Shared Boolean instances, usable as values in the Hashtable fields, which reject null keys
     * and values.
     */
    public Boolean fls = new Boolean(false);
    public Boolean tru = new Boolean(true);
    public Context context = null;
    public int avatarEditImgRotate = 0;

    /**
     * Each Holder, Bitmap and Busy trio hands one decoded image from a loader thread to the UI.
     * While Busy is true, the slot is still in use.
     */
    public ViewHolder iconTmpHolder = null;
    public byte[] iconTmpBitmap = null;
    public boolean iconTmpBusy = false;

    public ViewHolder thumbTmpHolder = null;
    public byte[] thumbTmpBitmap = null;
    public boolean thumbTmpBusy = false;

    public ViewHolder job1TmpHolder = null;
    public byte[] job1TmpBitmap = null;
    public boolean job1TmpBusy = false;
    
    public ViewHolder avatarTmpHolder = null;
    public byte[] avatarTmpBitmap = null;
    public boolean avatarTmpBusy = false;

    public ViewHolder job6TmpHolder = null;
    public byte[] job6TmpBitmap = null;
    public boolean job6TmpBusy = false;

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
     * -1 until the screen size is known; check for it before using these in layout math.
     */
    public int height = -1;
    public int width = -1;

    public LinearLayout.LayoutParams llLp = null;
    public ViewGroup.LayoutParams vgLp = null;

    public int inBufferLen = 1024;
    /**
     * Sized from inBufferLen when the object is built, so changing inBufferLen later does not
     * resize this array; both must be changed together.
     */
    public byte[] inBuffer = new byte[inBufferLen];
    public byte[] outBuffer = null;

    public Socket s = null;
    public OutputStream os = null;
    public InputStream is = null;

    public ClickHandler clickHandler = null;
    public KeyHandler keyHandler = null;
    public DialogKeyHandler dialogKeyHandler = null;

    // Cache for small icon
    public byte[] largeThumbCache = null;

    /**
     * Path of the icon currently held in largeThumbCache, used to tell whether the cache matches a
     * request.
     */
    public String largeThumbCacheIconPath = null;

    // Temporary caches for larger avatar and upload images
    public byte[] largeAvatarCache = null;
    public byte[] largeAvatarPictureCache = null;
    public byte[] largeUploadPictureCache = null;

    /**
     * Source URIs of the cached picture bytes above, null when nothing is cached.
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
     * 1 is also the start value of profileAvatarTypeTmp, so the edit copy matches the live value
     * until edited.
     */
    public int profileAvatarType = 1;
    public String profileDescription = null;
    /**
     * -1 means not yet known, the same as profileAccountId and the Tmp copies below.
     */
    public int profileStatusId = -1;
    public int profileAccountId = -1;

    // Temporary copies of user profile data
    public String profileEmailAddressTmp = null;
    public String profileUsernameTmp = null;
    public String profileGenderTmp = null;
    public String profileLocationTmp = null;
    public String profileAvatarIdTmp = null;
    public String stringTmp = null;
    public int profileAvatarTypeTmp = 1;
    public String profileDescriptionTmp = null;
    public int profileStatusIdTmp = -1;
    public int profileAccountIdTmp = -1;

}
