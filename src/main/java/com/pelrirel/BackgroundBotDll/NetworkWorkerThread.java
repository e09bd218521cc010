package com.pelrirel.BackgroundBotDll;

import static com.pelrirel.BackgroundBotDll.BackgroundBotDll.cApp;

import android.app.WallpaperManager;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.widget.ImageView;

import java.io.ByteArrayOutputStream;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.InetSocketAddress;
import java.net.Socket;
import java.util.Hashtable;
import java.util.LinkedList;

/**
 * The app's network half: one thread runs one NetworkWorkerThreadJobs job. It marks itself
 * running in cApp.isRunningHash under the key of the activity field that holds it, stops early
 * when cApp.isKillingHash asks it to, and always marks itself stopped at the end, so that
 * WorkerThread.KillAllWorkerThreads can wait for it. The screen changes only through runnables
 * posted to cApp.listViewHandler.
 *
 * Requests are framed by EncodeMessage as "command?payload byte count?payload"; the server answers
 * "count?" and count bytes, or "-1?" for an error. The command table is in README.md.
 */
public class NetworkWorkerThread extends Thread
{
	/**
	 * -1 matches no case, so a thread started without a job only marks itself running and then
	 * stopped.
	 */
	public int job = -1;

	/** Set when the run starts: see key(). */
	String key = "nwt";

	/** One request at a time on the shared connection of the activity. */
	static final Object connection = new Object();

	/** The key of this thread's field in the activity: nwt, iconLoader, thumbLoader, avatarLoader or bgroundLoader. */
	String key()
	{
		// Compared by identity: the activity field must already hold this thread when run starts,
		// or the key falls back to nwt.
		if (this == cApp.iconLoader) return "iconLoader";
		if (this == cApp.thumbLoader) return "thumbLoader";
		if (this == cApp.avatarLoader) return "avatarLoader";
		if (this == cApp.bgroundLoader) return "bgroundLoader";
		return "nwt";
	}

	/** True once KillAllWorkerThreads has asked this thread to stop. */
	boolean killed()
	{
		// A missing entry counts as not killed.
		Boolean k = (Boolean) cApp.isKillingHash.get(key);
		return k != null && k.booleanValue();
	}

	void post(Runnable r)
	{
		// Every screen change goes through here; runnables posted by one job run in the order they
		// were posted.
		cApp.listViewHandler.post(r);
	}

	/** Opens the activity's connection to Server:ServerPort unless it is open. */
	void Connect() throws IOException
	{
		synchronized (connection)
		{
			// An open socket is reused as it is; only a null s opens a new one.
			if (cApp.s != null) return;
			Socket socket = new Socket();
			// The same timeout bounds the connect and every later read; a silent server ends a
			// read with SocketTimeoutException, which is an IOException.
			socket.connect(new InetSocketAddress(cApp.Server, cApp.ServerPort), cApp.SocketTimeout);
			socket.setSoTimeout(cApp.SocketTimeout);
			cApp.s = socket;
			cApp.os = socket.getOutputStream();
			cApp.is = socket.getInputStream();
		}
	}

	/**
	 * Sends command with its payload and returns the answer. Throws when the server can't be
	 * reached, answers an error, or the debug key asked for a network error.
	 */
	byte[] Request(int command, byte[] payload) throws Exception
	{
		// One-shot: the flag is cleared before throwing, so only the next request fails, and the
		// connection is left as it is.
		if (cApp.throwNetworkError)
		{
			cApp.throwNetworkError = false;
			throw new IOException(cApp.getString(R.string.network_error_test));
		}
		// Connect takes the same lock; Java monitors are reentrant, so this thread does not block
		// on itself.
		synchronized (connection)
		{
			try
			{
				Connect();
				// For example, command 13 with a 2-byte payload is framed as "13?2?" followed by
				// those 2 bytes.
				cApp.os.write(cApp.EncodeMessage(command + "?" + payload.length + "?", payload));
				cApp.os.flush();
				StringBuilder count = new StringBuilder();
				int c;
				// The count is read one character at a time up to '?', e.g. "512?"; end of stream
				// before the '?' is an error.
				while ((c = cApp.is.read()) != '?')
				{
					if (c < 0) throw new IOException("connection closed");
					count.append((char) c);
				}
				int n = Integer.parseInt(count.toString());
				// An answer of "-1?" parses to -1 and becomes an exception.
				if (n < 0) throw new IOException("error answer to command " + command);
				ByteArrayOutputStream answer = new ByteArrayOutputStream(n);
				while (n > 0)
				{
					// Reads at most inBufferLen bytes at a time, and never past the answer. n
					// counts the bytes read from the socket, not the decoded bytes written to
					// answer.
					int got = cApp.is.read(cApp.inBuffer, 0, Math.min(n, cApp.inBufferLen));
					if (got < 0) throw new IOException("connection closed");
					answer.write(cApp.DecodeData(cApp.inBuffer, got, true));
					n -= got;
				}
				return answer.toByteArray();
			}
			catch (IOException e)
			{
				// On a socket failure the shared connection goes through SafeClose before the
				// error is passed on to the job.
				cApp.SafeClose();
				throw e;
			}
		}
	}

	/** A payload of text fields, a ',' and an image's bytes. */
	byte[] Join(String fields, byte[] image)
	{
		// For example, fields "7,3" give the text "7,3," followed directly by the image bytes.
		byte[] text = cApp.BytesFromString(fields + ",");
		byte[] payload = new byte[text.length + image.length];
		System.arraycopy(text, 0, payload, 0, text.length);
		System.arraycopy(image, 0, payload, text.length, image.length);
		return payload;
	}

	/** A text request: fields joined by ',', the answer as text. */
	String Request(int command, String... fields) throws Exception
	{
		// Fields are not escaped, so callers replace ',' in user text, and '\n' where rows are
		// split.
		return cApp.StringFromBytes(Request(command, cApp.BytesFromString(String.join(",", fields))));
	}

	public void run()
	{
		// The key is taken when the run starts, because the activity field has to be assigned
		// before that.
		key = key();
		// Clears any kill request left under this key by an earlier thread, so it cannot stop this
		// one.
		cApp.isKillingHash.put(key, cApp.fls);
		cApp.isRunningHash.put(key, cApp.tru);
		try
		{
			switch (job)
			{
			case NetworkWorkerThreadJobs.LOAD_MMG_CATEGORY_LIST:
				LoadCategoryList(cApp.mmgCategories, 1, "-3", new ShowConnecting(this), new ShowLoadingCategories(this),
						new HideStatus(this), new SetStateMmgCategories(this), new SetStateMmgCategoriesError(this));
				break;
			case NetworkWorkerThreadJobs.LOAD_MMG_ICON_FROM_SD_CARD:
			case NetworkWorkerThreadJobs.LOAD_COMM_ICON_FROM_SD_CARD:
			case NetworkWorkerThreadJobs.LOAD_MMG_ICON_FROM_RAM:
			case NetworkWorkerThreadJobs.LOAD_COMM_ICON_FROM_RAM:
				LoadImages(cApp.iconLoaderWork, job == NetworkWorkerThreadJobs.LOAD_MMG_ICON_FROM_SD_CARD || job == NetworkWorkerThreadJobs.LOAD_COMM_ICON_FROM_SD_CARD, 0);
				break;
			case NetworkWorkerThreadJobs.LOAD_MMG_BACKGROUND_LIST:
				LoadBackgroundList(cApp.mmgBackgrounds, cApp.mmgSelectedCategory, 3, new SetStateMmgBackgrounds(this), new SetStateMmgBackgroundsError(this));
				break;
			case NetworkWorkerThreadJobs.LOAD_MMG_MOST_POPULAR_LIST:
				LoadBackgroundList(cApp.mmgBackgrounds, cApp.mmgSelectedCategory, 3, new SetStateMmgMostPopular(this), new SetStateMmgBackgroundsError(this));
				break;
			case NetworkWorkerThreadJobs.LOAD_COMM_CATEGORY_LIST:
				LoadCategoryList(cApp.commCategories, 23, "-4", new ShowConnecting(this), new ShowLoadingCategories(this),
						new HideStatus(this), new SetStateCommCategories(this), new SetStateCommCategoriesError(this));
				break;
			case NetworkWorkerThreadJobs.LOAD_COMM_BACKGROUND_LIST:
				LoadBackgroundList(cApp.commBackgrounds, cApp.commSelectedCategory, 24, new SetStateCommBackgrounds(this), new SetStateCommBackgroundsError(this));
				break;
			case NetworkWorkerThreadJobs.LOAD_COMM_MOST_POPULAR_LIST:
				LoadBackgroundList(cApp.commBackgrounds, cApp.commSelectedCategory, 24, new SetStateCommMostPopular(this), new SetStateCommBackgroundsError(this));
				break;
			case NetworkWorkerThreadJobs.LOAD_COMM_LARGE_THUMB_FROM_RAM:
				LoadDetails(true);
				break;
			case NetworkWorkerThreadJobs.LOAD_COMM_BGROUND_FROM_SERVER:
				ApplyWallpaper();
				break;
			case NetworkWorkerThreadJobs.LOAD_MMG_RECENT_MESSAGES_LIST:
				LoadRecentMessages(cApp.mmgBackgrounds, cApp.mmgSelectedCategory, new SetStateMmgRecentMessages(this), new SetStateMmgBackgroundsError(this));
				break;
			case NetworkWorkerThreadJobs.LOAD_COMM_RECENT_MESSAGES_LIST:
				LoadRecentMessages(cApp.commBackgrounds, cApp.commSelectedCategory, new SetStateCommRecentMessages(this), new SetStateCommBackgroundsError(this));
				break;
			case NetworkWorkerThreadJobs.LOAD_COMM_UPLOAD_FORM:
				LoadUploadForm();
				break;
			case NetworkWorkerThreadJobs.SEND_COMM_UPLOAD_DATA:
				SendUpload();
				break;
			case NetworkWorkerThreadJobs.LOAD_MMG_SMALL_THUMB_FROM_SD_CARD:
			case NetworkWorkerThreadJobs.LOAD_COMM_SMALL_THUMB_FROM_SD_CARD:
			case NetworkWorkerThreadJobs.LOAD_MMG_SMALL_THUMB_FROM_RAM:
			case NetworkWorkerThreadJobs.LOAD_COMM_SMALL_THUMB_FROM_RAM:
				LoadImages(cApp.thumbLoaderWork, job == NetworkWorkerThreadJobs.LOAD_MMG_SMALL_THUMB_FROM_SD_CARD || job == NetworkWorkerThreadJobs.LOAD_COMM_SMALL_THUMB_FROM_SD_CARD, 3);
				break;
			case NetworkWorkerThreadJobs.LOAD_MMG_LARGE_THUMB_FROM_RAM:
				LoadDetails(false);
				break;
			case NetworkWorkerThreadJobs.LOAD_MMG_BGROUND_FROM_SERVER:
				ApplyWallpaper();
				break;
			case NetworkWorkerThreadJobs.RATE_BACKGROUND:
				RateBackground();
				break;
			case NetworkWorkerThreadJobs.LOAD_MMG_MESSAGE:
				LoadPost(new SwitchToMessageLoadingComplete(this));
				break;
			case NetworkWorkerThreadJobs.LOAD_MMG_FEEDBACK:
				LoadPost(new SwitchToFeedbackLoadingComplete(this));
				break;
			case NetworkWorkerThreadJobs.SEND_FEEDBACK:
				SendFeedback();
				break;
			case NetworkWorkerThreadJobs.LOAD_AVATAR_FROM_SERVER:
				LoadProfile();
				break;
			case NetworkWorkerThreadJobs.SEND_ACCOUNT_DATA:
				SendAccount();
				break;
			case NetworkWorkerThreadJobs.DELETE_ACCOUNT_DATA:
				DeleteAccount();
				break;
			case NetworkWorkerThreadJobs.LOAD_AVATAR_LIST:
				LoadAvatarList();
				break;
			case NetworkWorkerThreadJobs.LOAD_AVATAR_FROM_SD_CARD:
			case NetworkWorkerThreadJobs.LOAD_COMM_USER_THUMB_FROM_SD_CARD:
			case NetworkWorkerThreadJobs.LOAD_AVATAR_FROM_RAM:
			case NetworkWorkerThreadJobs.LOAD_COMM_USER_THUMB_FROM_RAM:
				LoadImages(cApp.avatarLoaderWork, job == NetworkWorkerThreadJobs.LOAD_AVATAR_FROM_SD_CARD || job == NetworkWorkerThreadJobs.LOAD_COMM_USER_THUMB_FROM_SD_CARD, 4);
				break;
			case NetworkWorkerThreadJobs.LOAD_PICTURE:
				LoadPicture();
				break;
			case NetworkWorkerThreadJobs.LOAD_PROFILE_MY_UPLOADS:
				// The list is stored in commBackgrounds under the account id as text.
				cApp.currentCommUserId = Integer.toString(cApp.profileAccountId);
				LoadCommList(cApp.currentCommUserId, 22, new ShowLoadingBackgroundList(this), new SetStateProfileMyUploads(this), cApp.currentCommUserId);
				break;
			case NetworkWorkerThreadJobs.LOAD_SEARCH_RESULT_LIST:
				// Commas become spaces, because they would split the search text into several
				// fields.
				LoadCommList("u_search", 20, new ShowLoadingBackgroundList(this), new SetStateProfileUserSearchResults(this), cApp.feedbackMessage.replace(",", " "));
				break;
			case NetworkWorkerThreadJobs.SEND_FOLLOW_COMMAND:
				SendFollow(28, new SwitchToPromptSendingFollowCommandComplete(this));
				break;
			case NetworkWorkerThreadJobs.SEND_LEAVE_COMMAND:
				SendFollow(29, new SwitchToPromptSendingLeaveCommandComplete(this));
				break;
			case NetworkWorkerThreadJobs.LOAD_COMM_USERS_YOUR_FOLLOWING_LIST:
				LoadCommList(cApp.commSelectedCategory, 24, new ShowLoadingUsersYourFollowing(this), new SetStateCommUsersYourFollowing(this), cApp.commSelectedCategory);
				break;
			case NetworkWorkerThreadJobs.LOAD_COMM_USERS_FOLLOWING_YOU_LIST:
				LoadCommList(cApp.commSelectedCategory, 24, new ShowLoadingUsersFollowingYou(this), new SetStateCommUsersFollowingYou(this), cApp.commSelectedCategory);
				break;
			case NetworkWorkerThreadJobs.LOAD_COMM_USERS_PROFILE:
				LoadUserProfile();
				break;
			case NetworkWorkerThreadJobs.LOAD_COMM_USERS_UPLOADS_LIST:
				LoadCommList("u_uploads", 22, new ShowLoadingBackgroundList(this), new SetStateCommUsersUploads(this), cApp.currentCommUserId);
				break;
			case NetworkWorkerThreadJobs.LOAD_COMM_USERS_MESSAGING_LIST:
				LoadCommList("u_messaging", 33, new ShowLoadingMessaging(this), new SetStateCommUsersMessaging(this), cApp.currentCommUserId);
				break;
			case NetworkWorkerThreadJobs.SET_COMM_MESSAGE_VIEWED:
				SetMessageViewed();
				break;
			case NetworkWorkerThreadJobs.SEND_COMM_MESSAGE:
				// Commas and newlines become spaces so the message stays a single field.
				Send(34, new SwitchToCommMessageSent(this), new SwitchToCommMessageError(this), cApp.currentCommUserId, cApp.feedbackMessage.replace(",", " ").replace("\n", " "));
				break;
			case NetworkWorkerThreadJobs.SEND_CLEAR_COMMAND:
				Send(36, new SwitchToCommMessageCleared(this), new SwitchToMessageLoadingError(this));
				break;
			case NetworkWorkerThreadJobs.SEND_DELETE_COMMAND:
				Send(37, new SwitchToPromptSendingDeleteCommandComplete(this), new SwitchToPromptLoadingError(this), cApp.prompt.vh.id);
				break;
			default:
				break;
			}
		}
		catch (Exception e)
		{
			// Exceptions that reach here, such as those from LoadPicture, are only printed; no
			// error state is posted.
			e.printStackTrace();
		}
		finally
		{
			// Always runs, even after an early return or an exception, so KillAllWorkerThreads can
			// see that this thread has stopped.
			cApp.isRunningHash.put(key, cApp.fls);
		}
	}

	/**
	 * Jobs 1 and 4: the built-in or community categories with their special rows, from the server
	 * (command) or the stored list while it has not expired; messages is the id of the row that
	 * counts the unread messages. The status goes connecting, loading, then hidden; then done, or
	 * failed with the retry row.
	 */
	void LoadCategoryList(CategoriesWrapper w, int command, String messages, Runnable connecting, Runnable loading, Runnable hide,
			Runnable done, Runnable failed)
	{
		try
		{
			// Connecting is posted even when the stored list is used and no connection is made.
			post(connecting);
			if (w.Expired() || w.srcString == null)
			{
				// Loading is shown only once the connection is open.
				Connect();
				post(loading);
				w.srcString = Request(command, Integer.toString(cApp.profileAccountId));
				w.load = System.currentTimeMillis();
			}
			// Parsed again on every call, including when the stored list is used.
			ParseCategories(w, messages);
			// A killed job posts nothing more, but the list it fetched stays stored.
			if (killed()) return;
			post(hide);
			post(done);
		}
		catch (Exception e)
		{
			e.printStackTrace();
			// A load of 0 marks the list for reload, as the send jobs do.
			w.load = 0;
			post(hide);
			post(failed);
		}
	}

	/**
	 * Splits the wrapper's srcString (rows of id,name,count,last post) into its arrays; the special
	 * rows -1 feedback, -2 news and the messages row (messages) also give their last posts and the
	 * unread count.
	 */
	static void ParseCategories(CategoriesWrapper w, String messages)
	{
		// "".split gives one empty row, so an empty answer is handled here as zero rows.
		String[] rows = w.srcString.length() == 0 ? new String[0] : w.srcString.split("\n");
		String[] names = new String[rows.length], ids = new String[rows.length], counts = new String[rows.length];
		for (int i = 0; i < rows.length; i++)
		{
			// The limit -1 keeps trailing empty fields, e.g. "5,Name,0," gives f[3] = "". A row
			// needs 3 fields, or 4 for the special rows; fewer throws, and the caller catches it.
			String[] f = rows[i].split(",", -1);
			ids[i] = f[0];
			names[i] = f[1];
			counts[i] = f[2];
			// The messages row's count field is its unread count.
			if (f[0].equals(messages))
			{
				w.lastUserMessagePost = f[3];
				w.unreadMessageCount = f[2];
			}
			else if (f[0].equals("-1")) w.lastFeedbackPost = f[3];
			else if (f[0].equals("-2")) w.lastMessagePost = f[3];
		}
		w.categories = names;
		w.ids = ids;
		w.counts = counts;
	}

	/** The next holder of a loader's work list, or null when it is empty. */
	static ViewHolder NextWork(LinkedList<Object> work)
	{
		// Locks the list itself, so code that adds rows must lock the same object.
		synchronized (work)
		{
			// Rows are taken in the order they were queued.
			return work.isEmpty() ? null : (ViewHolder) work.removeFirst();
		}
	}

	/**
	 * An image from the cache under path: a file of the app when files, else globalCache; or null.
	 */
	byte[] Cached(String path, boolean files)
	{
		if (!files) return (byte[]) cApp.globalCache.get(path);
		// Any IOException, including a missing file, counts as not cached, so the image is fetched
		// from the server.
		try (FileInputStream in = cApp.openFileInput(path))
		{
			return in.readAllBytes();
		}
		catch (IOException e)
		{
			return null;
		}
	}

	void Cache(String path, byte[] image, boolean files) throws IOException
	{
		if (!files)
		{
			cApp.globalCache.put(path, image);
			return;
		}
		// Mode 0 is Context.MODE_PRIVATE; an existing file is overwritten.
		try (FileOutputStream out = cApp.openFileOutput(path, 0))
		{
			out.write(image);
		}
	}

	/** Waits until the UI has taken the image of the slot whose busy flag busy reads. */
	boolean WaitForSlot(java.util.function.BooleanSupplier busy) throws InterruptedException
	{
		// Polls every 10 ms until the flag reads false; something other than this thread must
		// clear it.
		while (busy.getAsBoolean())
		{
			if (killed()) return false;
			Thread.sleep(10);
		}
		// A kill that comes right as the slot frees still returns false.
		return !killed();
	}

	/**
	 * Jobs 2, 3, 5, 6 (icons, slot 0), 8, 9, 17, 18 (thumbs, slot 3), 13, 14, 33 and 34 (avatars,
	 * slot 4): the images of the rows waiting in work, from the cache (the app's files, else
	 * globalCache) or the server, handed to the UI through the slot's holder, bytes and busy flag.
	 * An avatar row with a user id is that user's avatar, else a stock avatar.
	 */
	void LoadImages(LinkedList<Object> work, boolean files, int slot) throws Exception
	{
		ViewHolder h;
		// The kill check comes before each row, so a stop leaves the remaining rows in the list.
		while (!killed() && (h = NextWork(work)) != null)
		{
			byte[] image = Cached(h.iconPath, files);
			if (image == null)
			{
				boolean user = slot == 4 && h.user_id != null;
				// Slot 0 uses command 2, slot 3 uses 4, and slot 4 uses 14 for a user's avatar or
				// 19 for a stock one.
				image = Request(slot == 0 ? 2 : slot == 3 ? 4 : user ? 14 : 19, cApp.BytesFromString(user ? h.user_id : h.id));
				// An empty answer is neither cached nor shown, and the loop moves to the next row.
				if (image.length == 0) continue;
				// Cached before the wait, so a kill during the wait keeps the image for next time.
				Cache(h.iconPath, image, files);
			}
			// Returns while the UI still holds the previous image.
			if (!WaitForSlot(() -> slot == 0 ? cApp.iconTmpBusy : slot == 3 ? cApp.thumbTmpBusy : cApp.avatarTmpBusy)) return;
			if (slot == 0)
			{
				cApp.iconTmpHolder = h;
				cApp.iconTmpBitmap = image;
				// Busy is set only after the holder and bytes are written, and the runnable is
				// posted last.
				cApp.iconTmpBusy = true;
				post(new ShowIcon(this));
			}
			else if (slot == 3)
			{
				cApp.thumbTmpHolder = h;
				cApp.thumbTmpBitmap = image;
				cApp.thumbTmpBusy = true;
				post(new ShowThumb(this));
			}
			else
			{
				cApp.avatarTmpHolder = h;
				cApp.avatarTmpBitmap = image;
				cApp.avatarTmpBusy = true;
				post(new ShowAvatar(this));
			}
		}
	}

	/**
	 * Jobs 16, 43, 7 and 44: the list of the selected category (built-in: also its news, feedback
	 * or most popular rows; community: also most popular) into table under the category, from the
	 * server (command) or the stored list while it has not expired; then done, or failed with the
	 * retry row.
	 */
	void LoadBackgroundList(Hashtable<Object, Object> table, String category, int command, Runnable done, Runnable failed)
	{
		// A category seen for the first time gets a new wrapper; it is stored only after it
		// parses.
		BackgroundsWrapper w = (BackgroundsWrapper) table.get(category);
		if (w == null) w = new BackgroundsWrapper(category);
		// Compared by identity with the built-in table.
		boolean mmg = table == cApp.mmgBackgrounds;
		try
		{
			post(new ShowConnecting(this));
			if (w.Expired() || w.srcString == null)
			{
				Connect();
				// Categories -1 and -2 are the feedback and news rows.
				if (mmg && (category.equals("-1") || category.equals("-2"))) post(new ShowLoadingNewsAndFeedback(this));
				else post(new ShowLoadingBackgroundList(this));
				w.srcString = Request(command, category, Integer.toString(cApp.profileAccountId));
				w.load = System.currentTimeMillis();
			}
			ParseBackgrounds(w);
			table.put(category, w);
			// Checked after storing, so a killed job still keeps the fresh list.
			if (killed()) return;
			post(new HideStatus(this));
			post(done);
			// The feedback list has its own state, whose rows get the paper icon.
			if (mmg && category.equals("-1")) post(new SetStateRecentFeedback(this));
		}
		catch (Exception e)
		{
			e.printStackTrace();
			w.load = 0;
			post(new HideStatus(this));
			post(failed);
		}
	}

	/**
	 * Splits the wrapper's srcString, rows of id,name,version,row id,downloads,rating,user
	 * name,user id, into its arrays.
	 */
	static void ParseBackgrounds(BackgroundsWrapper w)
	{
		// An empty answer gives zero rows rather than one empty row.
		String[] rows = w.srcString.length() == 0 ? new String[0] : w.srcString.split("\n");
		int n = rows.length;
		w.ids = new String[n];
		w.backgrounds = new String[n];
		w.versions = new String[n];
		w.row_ids = new String[n];
		w.downloads = new String[n];
		w.ratings = new String[n];
		w.usernames = new String[n];
		w.userIds = new String[n];
		for (int i = 0; i < n; i++)
		{
			// Each row needs 8 fields. For example, "12,Sunset,3,40,120,4.5,u1,7" gives ids "12",
			// ratings "4.5" and userIds "7".
			String[] f = rows[i].split(",", -1);
			w.ids[i] = f[0];
			w.backgrounds[i] = f[1];
			w.versions[i] = f[2];
			w.row_ids[i] = f[3];
			w.downloads[i] = f[4];
			w.ratings[i] = f[5];
			w.usernames[i] = f[6];
			w.userIds[i] = f[7];
		}
	}

	/**
	 * Jobs 19 and 10: the large thumb of the selected background into largeThumbCache under its
	 * icon path, and the prompt's four lines (name, version or uploader, downloads, rating); then
	 * state 22, or 20 on failure.
	 */
	void LoadDetails(boolean community)
	{
		ViewHolder vh = cApp.prompt.vh;
		try
		{
			// The answer needs at least 7 fields; d[5] is not read here.
			String[] d = Request(12, vh.id, Integer.toString(cApp.profileAccountId)).split(",", -1);
			// The "large-" prefix keeps this image apart from the small icon that globalCache
			// holds under the same iconPath.
			byte[] image = (byte[]) cApp.globalCache.get("large-" + vh.iconPath);
			if (image == null)
			{
				image = Request(5, cApp.BytesFromString(vh.id));
				cApp.globalCache.put("large-" + vh.iconPath, image);
			}
			// A killed job leaves the prompt lines as they were, but the image stays cached.
			if (killed()) return;
			cApp.bgpromptLine1 = cApp.getString(R.string.name_label) + " " + d[0];
			cApp.bgpromptLine2 = community ? cApp.getString(R.string.uploaded_by) + " " + d[4] : cApp.getString(R.string.version_label) + " " + d[1];
			cApp.bgpromptLine3 = cApp.getString(R.string.downloads_label) + " " + d[2];
			cApp.bgpromptLine4 = cApp.getString(R.string.rating_label) + " " + d[3];
			// d[6] equal to "0" means the user can follow.
			cApp.canFollow = d[6].equals("0");
			cApp.largeThumbCache = image;
			cApp.largeThumbCacheIconPath = vh.iconPath;
			post(new SwitchToPromptLoadingThumbComplete(this));
		}
		catch (Exception e)
		{
			e.printStackTrace();
			post(new SwitchToPromptLoadingError(this));
		}
	}

	/**
	 * Jobs 20 and 11: downloads the selected background, which the server counts, and sets it as
	 * the wallpaper; then state 21, or 20 on failure.
	 */
	void ApplyWallpaper()
	{
		ViewHolder vh = cApp.prompt.vh;
		try
		{
			// Set before the download, so it is kept even when the download fails.
			cApp.background = vh.nameStr;
			post(new ShowLoadingBackground(this));
			// The payload is "id,accountId", e.g. "12,42".
			byte[] image = Request(6, cApp.BytesFromString(vh.id + "," + cApp.profileAccountId));
			// The server has already counted the download; a killed job does not change the
			// wallpaper.
			if (killed()) return;
			WallpaperManager.getInstance(cApp).setBitmap(BitmapFactory.decodeByteArray(image, 0, image.length));
			post(new HideStatus(this));
			post(new SwitchToPromptLoadingBgroundComplete(this));
		}
		catch (Exception e)
		{
			e.printStackTrace();
			post(new HideStatus(this));
			post(new SwitchToPromptLoadingError(this));
		}
	}

	/** Job 26: sends the prompt's rating of the selected background; then state 25, or 20. */
	void RateBackground()
	{
		try
		{
			// Stored before the request, so it holds even when the send fails.
			cApp.lastRating = cApp.prompt.ratingBar.getRating();
			Request(7, cApp.prompt.vh.id, Float.toString(cApp.lastRating), Integer.toString(cApp.profileAccountId));
			post(new SwitchToPromptRateBgroundComplete(this));
		}
		catch (Exception e)
		{
			e.printStackTrace();
			post(new SwitchToPromptLoadingError(this));
		}
	}

	/**
	 * Jobs 21 and 31: the title and text of the selected news or feedback post into bulletinTitle
	 * and bulletinMessage; then done, or state 38.
	 */
	void LoadPost(Runnable done)
	{
		try
		{
			// The first line is the title and the rest is the text: "Hi\nBody" gives "Hi" and
			// "Body". A post with no newline throws and ends in the loading error.
			String post = Request(10, cApp.prompt.vh.id);
			int nl = post.indexOf('\n');
			cApp.bulletinTitle = post.substring(0, nl);
			cApp.bulletinMessage = post.substring(nl + 1);
			post(done);
		}
		catch (Exception e)
		{
			e.printStackTrace();
			post(new SwitchToMessageLoadingError(this));
		}
	}

	/** Job 22: sends the feedback the user typed; the feedback list reloads; then state 45, or 46. */
	void SendFeedback()
	{
		try
		{
			// Commas and newlines become spaces so the text stays one field.
			Request(11, Integer.toString(cApp.profileAccountId), cApp.feedbackMessage.replace(",", " ").replace("\n", " "));
			// Marks the feedback list and the category list, with its counts and last posts, for
			// reload.
			BackgroundsWrapper w = (BackgroundsWrapper) cApp.mmgBackgrounds.get("-1");
			if (w != null) w.load = 0;
			cApp.mmgCategories.load = 0;
			post(new SwitchToFeedbackMessageSent(this));
		}
		catch (Exception e)
		{
			e.printStackTrace();
			post(new SwitchToFeedbackMessageError(this));
		}
	}

	/**
	 * Job 15: the signed-in account's fields, status and avatar from the server into the profile
	 * (a form being edited keeps its edits), then the form; a new user sees the empty form. State 8
	 * with the retry row when the server can't be reached.
	 */
	void LoadProfile()
	{
		try
		{
			post(new ShowLoadingProfileData(this));
			post(new ShowLoadingProfileAvatar(this));
			// A new user sends no request and keeps the empty form.
			if (cApp.profileAccountId != ProfileAccountIds.ACCOUNT_NONE)
			{
				String[] f = Request(13, Integer.toString(cApp.profileAccountId)).split(",", -1);
				cApp.profileEmailAddress = f[0];
				cApp.profileUsername = f[1];
				cApp.profileGender = f[2];
				cApp.profileLocation = f[3];
				cApp.profileAvatarId = f[4];
				cApp.profileAvatarType = Integer.parseInt(f[5]);
				cApp.profileDescription = f[6];
				cApp.profileStatusId = Integer.parseInt(f[7]);
				// The status is always taken from the server, unlike the fields below.
				cApp.profileStatusIdTmp = cApp.profileStatusId;
				// A non-null temporary field is an edit in progress, so it is kept.
				if (cApp.profileEmailAddressTmp == null) cApp.profileEmailAddressTmp = f[0];
				if (cApp.profileUsernameTmp == null) cApp.profileUsernameTmp = f[1];
				if (cApp.profileGenderTmp == null) cApp.profileGenderTmp = f[2];
				if (cApp.profileLocationTmp == null) cApp.profileLocationTmp = f[3];
				if (cApp.profileAvatarIdTmp == null) cApp.profileAvatarIdTmp = f[4];
				if (cApp.profileDescriptionTmp == null) cApp.profileDescriptionTmp = f[6];
			}
			// The avatar the form shows: a cropped own picture not yet sent, a chosen stock
			// avatar, or the account's own.
			byte[] avatar = null;
			// Without an own picture, a stock id or an account, no avatar is shown.
			if (cApp.profileAvatarTypeTmp == ProfileAvatarTypes.CUSTOM_AVATAR && cApp.largeAvatarCache != null)
				avatar = cApp.largeAvatarCache;
			else if (cApp.profileAvatarTypeTmp == ProfileAvatarTypes.DEFAULT_AVATAR && cApp.profileAvatarIdTmp != null)
				avatar = Request(19, cApp.BytesFromString(cApp.profileAvatarIdTmp));
			else if (cApp.profileAccountId != ProfileAccountIds.ACCOUNT_NONE)
				avatar = Request(14, cApp.BytesFromString(Integer.toString(cApp.profileAccountId)));
			// A killed job shows neither the avatar nor the loaded form.
			if (killed()) return;
			if (avatar != null && avatar.length > 0)
			{
				cApp.avatarTmpBitmap = avatar;
				post(new ShowProfileAvatar(this));
			}
		}
		catch (Exception e)
		{
			e.printStackTrace();
			post(new HideStatus(this));
			post(new SetStateProfileError(this));
			return;
		}
		// Reached only when there was no exception, including for a new user.
		post(new ShowProfileDataLoaded(this));
	}

	/**
	 * Job 24: creates the account, or updates it, from the profile form; a taken username shows
	 * its error. A cropped own picture is sent with it.
	 */
	void SendAccount()
	{
		try
		{
			post(new ShowSendingProfileData(this));
			// Every temporary field except the avatar id must be non-null, or replace throws; the
			// catch then only hides the status.
			String answer = Request(15, Integer.toString(cApp.profileAccountId), cApp.profileEmailAddressTmp.replace(",", ""),
					cApp.profileUsernameTmp.replace(",", ""), cApp.profileGenderTmp, cApp.profileLocationTmp.replace(",", ""),
					cApp.profileAvatarIdTmp, Integer.toString(cApp.profileAvatarTypeTmp), cApp.profileDescriptionTmp.replace(",", "").replace("\n", " "));
			// A taken username leaves the account and the form unchanged.
			if (answer.equals("taken"))
			{
				post(new HideStatus(this));
				post(new ShowUsernameError(this));
				return;
			}
			// Any other answer is "id,status".
			String[] f = answer.split(",");
			cApp.profileAccountId = cApp.profileAccountIdTmp = Integer.parseInt(f[0]);
			cApp.profileStatusId = cApp.profileStatusIdTmp = Integer.parseInt(f[1]);
			// The picture is sent only after the account exists, because it is filed under the new
			// id; the avatar id then becomes that id.
			if (cApp.profileAvatarTypeTmp == ProfileAvatarTypes.CUSTOM_AVATAR && cApp.largeAvatarCache != null)
			{
				Request(16, Join(f[0], cApp.largeAvatarCache));
				cApp.profileAvatarId = cApp.profileAvatarIdTmp = f[0];
			}
			// Copies the form into the profile only after every request has succeeded.
			cApp.StoreProfileTmpToFinal();
			post(new HideStatus(this));
			post(new ShowProfileDataLoaded(this));
		}
		catch (Exception e)
		{
			// On failure the status is hidden and no error state is posted.
			e.printStackTrace();
			post(new HideStatus(this));
		}
	}

	/** Job 25: deletes the account on the server, then clears the local profile and form. */
	void DeleteAccount()
	{
		try
		{
			// The local profile is cleared only after the server accepts the delete; on failure it
			// stays as it was.
			Request(17, Integer.toString(cApp.profileAccountId));
			cApp.profileAccountId = cApp.profileAccountIdTmp = ProfileAccountIds.ACCOUNT_NONE;
			cApp.profileStatusId = cApp.profileStatusIdTmp = ProfileStatusIds.NONE;
			cApp.profileEmailAddress = cApp.profileEmailAddressTmp = null;
			cApp.profileUsername = cApp.profileUsernameTmp = null;
			cApp.profileGender = cApp.profileGenderTmp = null;
			cApp.profileLocation = cApp.profileLocationTmp = null;
			cApp.profileDescription = cApp.profileDescriptionTmp = null;
			cApp.profileAvatarId = cApp.profileAvatarIdTmp = null;
			cApp.largeAvatarCache = null;
			post(new ClearProfileFormAfterDelete(this));
			post(new ShowProfileDataLoaded(this));
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
	}

	/** Job 12: the stock avatars (a first row 0 opens the picker); state 7, or 9 on failure. */
	void LoadAvatarList()
	{
		CategoriesWrapper w = cApp.avatars;
		try
		{
			post(new ShowLoadingAvatarList(this));
			if (w.Expired() || w.srcString == null)
			{
				// With no fields the payload is empty, so the request is framed as "18?0?".
				w.srcString = Request(18);
				w.load = System.currentTimeMillis();
			}
			String[] rows = w.srcString.split("\n");
			w.ids = new String[rows.length];
			w.categories = new String[rows.length];
			for (int i = 0; i < rows.length; i++)
			{
				String[] f = rows[i].split(",", -1);
				w.ids[i] = f[0];
				w.categories[i] = f[1];
			}
			if (killed()) return;
			post(new HideStatus(this));
			post(new SetStateProfileAvatarList(this));
		}
		catch (Exception e)
		{
			e.printStackTrace();
			w.load = 0;
			post(new HideStatus(this));
			post(new SetStateProfileAvatarListError(this));
		}
	}

	/** Job 23: the picked picture, read through the content resolver, into the avatar editor. */
	void LoadPicture() throws Exception
	{
		post(new ShowLoadingPicture(this));
		// The whole picture is read into memory before the slot is awaited.
		try (InputStream in = cApp.getContentResolver().openInputStream(Uri.parse(cApp.largeAvatarPictureCacheUri)))
		{
			cApp.largeAvatarPictureCache = in.readAllBytes();
		}
		// A killed job leaves the picture read but not shown.
		if (!WaitForSlot(() -> cApp.pictureTmpBusy)) return;
		cApp.pictureTmpBusy = true;
		post(new ShowAvatarEditorPicture(this));
		post(new HideStatus(this));
	}

	/**
	 * A community list, always fresh, into commBackgrounds under name, asked with command and the
	 * fields (the signed-in account's id last); then done, or state 14 with the retry row.
	 */
	void LoadCommList(String name, int command, Runnable loading, Runnable done, String... fields)
	{
		// Always a new wrapper: these lists are never taken from the stored one.
		BackgroundsWrapper w = new BackgroundsWrapper(name);
		try
		{
			post(new ShowConnecting(this));
			post(loading);
			// The account id goes last. For example, fields "cat dog" with account 42 are sent as
			// "cat dog,42".
			String[] all = java.util.Arrays.copyOf(fields, fields.length + 1);
			all[fields.length] = Integer.toString(cApp.profileAccountId);
			w.srcString = Request(command, all);
			w.load = System.currentTimeMillis();
			ParseBackgrounds(w);
			cApp.commBackgrounds.put(name, w);
			if (killed()) return;
			post(new HideStatus(this));
			post(done);
		}
		catch (Exception e)
		{
			e.printStackTrace();
			post(new HideStatus(this));
			post(new SetStateCommBackgroundsError(this));
		}
	}

	/**
	 * Jobs 45 and 46: the messages sent to the signed-in account, newest first, into table under
	 * name, the selected row's id; then done, or failed.
	 */
	void LoadRecentMessages(Hashtable<Object, Object> table, String name, Runnable done, Runnable failed)
	{
		BackgroundsWrapper w = new BackgroundsWrapper(name);
		try
		{
			post(new ShowLoadingRecentMessages(this));
			// Both tables use command 25; only the table and the state differ.
			w.srcString = Request(25, Integer.toString(cApp.profileAccountId));
			w.load = System.currentTimeMillis();
			ParseBackgrounds(w);
			table.put(name, w);
			if (killed()) return;
			post(new HideStatus(this));
			post(done);
		}
		catch (Exception e)
		{
			e.printStackTrace();
			post(new HideStatus(this));
			post(failed);
		}
	}

	/**
	 * Job 27: every community category (after a first "choose one" row) into commCategoriesAll
	 * for the form's spinner, then the picked picture (picker request 1) into the preview.
	 */
	void LoadUploadForm()
	{
		CategoriesWrapper w = cApp.commCategoriesAll;
		try
		{
			post(new ShowLoadingUploadForm(this));
			if (w.Expired() || w.srcString == null)
			{
				w.srcString = Request(26, Integer.toString(cApp.profileAccountId));
				w.load = System.currentTimeMillis();
			}
			String[] rows = w.srcString.split("\n");
			w.ids = new String[rows.length];
			w.categories = new String[rows.length];
			for (int i = 0; i < rows.length; i++)
			{
				String[] f = rows[i].split(",", -1);
				w.ids[i] = f[0];
				w.categories[i] = f[1];
			}
			if (killed()) return;
			post(new HideStatus(this));
			post(new SetStateCommUploadPhoto(this));
			// The form shows before the picture is read; a failure in reading it still lands in
			// the catch below.
			post(new ShowUploadFormLoaded(this));
			// The picture is read only once and then kept in largeUploadPictureCache.
			if (cApp.largeUploadPictureCache == null && cApp.largeUploadPictureCacheUri != null)
			{
				try (InputStream in = cApp.getContentResolver().openInputStream(Uri.parse(cApp.largeUploadPictureCacheUri)))
				{
					cApp.largeUploadPictureCache = in.readAllBytes();
				}
			}
			// When the wait ends in a kill, the preview is skipped but the form stays shown.
			if (cApp.largeUploadPictureCache != null && WaitForSlot(() -> cApp.uploadTmpBusy))
			{
				cApp.uploadTmpBusy = true;
				post(new ShowUploadPreview(this));
			}
		}
		catch (Exception e)
		{
			e.printStackTrace();
			w.load = 0;
			post(new HideStatus(this));
			post(new SetStateCommBackgroundsError(this));
		}
	}

	/**
	 * Job 28: sends the upload form (name, description, category, followers only) with the
	 * picture; the server files it under the uploader and the category. The form empties and
	 * shows the success notice, or shows the error notice on failure.
	 */
	void SendUpload()
	{
		try
		{
			post(new ShowSendingUploadData(this));
			// uploadCategory indexes commCategoriesAll.ids, so the form must have been loaded
			// first.
			String category = cApp.commCategoriesAll.ids[cApp.uploadCategory];
			Request(27, Join(String.join(",", Integer.toString(cApp.profileAccountId), category,
					cApp.uploadName.replace(",", " ").replace("\n", " "), cApp.uploadDesc.replace(",", " ").replace("\n", " "),
					cApp.uploadFollowOnly ? "1" : "0"), cApp.largeUploadPictureCache));
			// Marks the category's list and the category counts for reload.
			BackgroundsWrapper w = (BackgroundsWrapper) cApp.commBackgrounds.get(category);
			if (w != null) w.load = 0;
			cApp.commCategories.load = 0;
			post(new HideStatus(this));
			post(new ShowUploadFormLoaded(this));
			post(new ResetUploadFormAfterUpload(this));
			post(new ShowUploadSuccess(this));
		}
		catch (Exception e)
		{
			e.printStackTrace();
			post(new HideStatus(this));
			post(new ShowUploadFormLoaded(this));
			post(new ShowUploadError(this));
		}
	}

	/**
	 * Jobs 29 and 30: follows (command 28) or leaves (29) the selected user; generalResultVar takes
	 * the server's answer (2 success, 1 failure, 0 error); a done answer reloads the community
	 * lists, whose followers-only uploads change with it; then done.
	 */
	void SendFollow(int command, Runnable done)
	{
		try
		{
			// A non-numeric answer throws NumberFormatException and is recorded as 0, the error
			// answer.
			cApp.generalResultVar = Integer.parseInt(Request(command, Integer.toString(cApp.profileAccountId), cApp.currentCommUserId));
			cApp.commCategories.load = 0;
			// The lists reload only on answer 2; the categories reload on any answer.
			if (cApp.generalResultVar == 2)
				for (Object w : cApp.commBackgrounds.values()) ((BackgroundsWrapper) w).load = 0;
		}
		catch (Exception e)
		{
			e.printStackTrace();
			cApp.generalResultVar = 0;
		}
		// done is posted on every path, including on error.
		post(done);
	}

	/**
	 * Job 36: the selected user's username, gender, location and description into stringTmp and
	 * their avatar into avatarTmpHolder; then the user data view (state 52 from the users you
	 * follow, 53 from those following you, also back from their lists or restored) filled by
	 * status 25.
	 */
	void LoadUserProfile()
	{
		// Read from the state before any request is sent; 54 and 55 go back to whichever user data
		// view was last shown.
		boolean followers = cApp.state == 16 || cApp.state == 53 || ((cApp.state == 54 || cApp.state == 55) && cApp.lastUserDataState == 53);
		try
		{
			post(new ShowLoadingUserProfile(this));
			cApp.stringTmp = Request(32, cApp.currentCommUserId);
			byte[] avatar = Request(14, cApp.BytesFromString(cApp.currentCommUserId));
			if (killed()) return;
			ViewHolder h = new ViewHolder();
			h.thumb = (ImageView) cApp.userDataView.findViewById(R.id.user_data_avatar_view);
			h.bmp = cApp.bqicon;
			post(new HideStatus(this));
			// The state is posted before the wait, so the view exists when the avatar is handed
			// over.
			post(followers ? new SetStateCommUsersProfileFollower(this) : new SetStateCommUsersProfileFollowing(this));
			if (!WaitForSlot(() -> cApp.avatarTmpBusy)) return;
			cApp.avatarTmpHolder = h;
			// With an empty avatar the holder is still set, but busy stays clear and nothing is
			// shown.
			if (avatar.length > 0)
			{
				cApp.avatarTmpBitmap = avatar;
				cApp.avatarTmpBusy = true;
				post(new ShowAvatar(this));
			}
			post(new ShowUserData(this));
		}
		catch (Exception e)
		{
			e.printStackTrace();
			post(new HideStatus(this));
			post(new SetStateCommBackgroundsError(this));
		}
	}

	/** Job 41: marks the message being read as read; the unread counts follow. */
	void SetMessageViewed()
	{
		try
		{
			// On failure nothing is reloaded and no state is posted.
			Request(35, cApp.prompt.vh.id, Integer.toString(cApp.profileAccountId));
			cApp.mmgCategories.load = 0;
			cApp.commCategories.load = 0;
			post(new MarkMessageRead(this));
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
	}

	/**
	 * Jobs 39, 40 and 42: sends command with the signed-in account's id and the fields; the lists
	 * it changes reload; then done, or failed.
	 */
	void Send(int command, Runnable done, Runnable failed, String... fields)
	{
		try
		{
			// The account id goes first. For example, Send(37, …, "55") with account 42 sends
			// "42,55".
			String[] all = new String[fields.length + 1];
			all[0] = Integer.toString(cApp.profileAccountId);
			System.arraycopy(fields, 0, all, 1, fields.length);
			Request(command, all);
			cApp.mmgCategories.load = 0;
			cApp.commCategories.load = 0;
			// Hashtable does not accept null keys, so a missing category is looked up as "".
			BackgroundsWrapper w = (BackgroundsWrapper) cApp.commBackgrounds.get(cApp.commSelectedCategory == null ? "" : cApp.commSelectedCategory);
			if (w != null) w.load = 0;
			post(done);
		}
		catch (Exception e)
		{
			e.printStackTrace();
			post(failed);
		}
	}
}
