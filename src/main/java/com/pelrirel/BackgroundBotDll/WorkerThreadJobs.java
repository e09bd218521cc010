/*
 * Integer job codes that WorkerThread.run switches on to pick its work. Each KILL_AND_ code first
 * waits for the running worker threads to stop, then starts a new NetworkWorkerThread with a
 * matching job or runs a local task; the network job is a separate NetworkWorkerThreadJobs value,
 * not this number. No code here is -1, which is WorkerThread's initial job and does nothing.
 */
package com.pelrirel.BackgroundBotDll;

// this class provides control variables for worker thread jobs
public class WorkerThreadJobs
{

	/**
	 * Stops the worker threads and does nothing else.
	 */
	public final static int KILL_ALL_THREADS = 0;
	public final static int KILL_AND_CLEAR_CACHE = 1;
	public final static int KILL_AND_LOAD_COMM_CATEGORY_LIST = 2;
	public final static int KILL_AND_LOAD_MMG_CATEGORY_LIST = 3;
	public final static int KILL_AND_CLEAN_VIEW_HOLDER_CACHE = 4;
	public final static int KILL_AND_LOAD_COMM_BACKGROUND_LIST = 5;
	public final static int KILL_AND_LOAD_MMG_BACKGROUND_LIST = 6;
	public final static int KILL_AND_LOAD_MMG_BACKGROUND_FROM_SERVER = 7;
	public final static int KILL_AND_LOAD_COMM_BACKGROUND_FROM_SERVER = 8;
	/**
	 * This code and the next start the network job named LOAD_..._LARGE_THUMB_FROM_RAM.
	 */
	public final static int KILL_AND_LOAD_MMG_LARGE_THUMB_FROM_SERVER = 9;
	public final static int KILL_AND_LOAD_COMM_LARGE_THUMB_FROM_SERVER = 10;
	public final static int KILL_AND_LOAD_MMG_MESSAGE = 11;
	public final static int KILL_AND_LOAD_PROFILE_DATA = 12;
	public final static int KILL_AND_LOAD_PICTURE = 14;
	/**
	 * This flash code and the next stop no threads: they sleep 800 ms, clear the error flag, then
	 * post a redraw.
	 */
	public final static int PICTURE_EDIT_SHRINK_ERROR_FLASH = 15;
	public final static int PICTURE_EDIT_STRETCH_ERROR_FLASH = 16;
	public final static int KILL_AND_SEND_ACCOUNT_DATA = 17;
	public final static int KILL_AND_DELETE_ACCOUNT_DATA = 18;
	public final static int KILL_AND_CLEAR_PREFERENCES = 19;
	public final static int KILL_AND_RATE_BACKGROUND = 20;
	public final static int KILL_AND_LOAD_COMM_UPLOAD_FORM = 21;
	public final static int KILL_AND_SEND_COMM_UPLOAD_DATA = 22;
	public final static int KILL_AND_SEND_FOLLOW_COMMAND = 23;
	public final static int KILL_AND_SEND_LEAVE_COMMAND = 24;
	public final static int KILL_AND_LOAD_MMG_FEEDBACK = 25;
	/**
	 * Values are not in numeric order. Every value must stay distinct, because a repeated value
	 * would give two equal case labels in WorkerThread.run and fail to compile.
	 */
	public final static int KILL_AND_SEND_FEEDBACK = 32;
	public final static int KILL_AND_LOAD_COMM_USERS_YOUR_FOLLOWING_LIST = 26;
	public final static int KILL_AND_LOAD_COMM_USERS_FOLLOWING_YOU_LIST = 27;
	public final static int KILL_AND_LOAD_COMM_USERS_PROFILE = 28;
	public final static int KILL_AND_LOAD_COMM_USERS_UPLOADS = 29;
	public final static int KILL_AND_LOAD_COMM_USERS_MESSAGING = 30;
	public final static int KILL_AND_SEND_CLEAR_COMMAND = 31;
	public final static int KILL_AND_LOAD_COMM_RECENT_MESSAGES = 39;
	public final static int KILL_AND_LOAD_MMG_RECENT_MESSAGES = 38;
	public final static int KILL_AND_SET_COMM_MESSAGE_VIEWED = 34;
	public final static int KILL_AND_SEND_COMM_MESSAGE = 33;
	public final static int KILL_AND_SEND_DELETE_COMMAND = 35;
	public final static int KILL_AND_LOAD_COMM_MOST_POPULAR_LIST = 37;
	public final static int KILL_AND_LOAD_MMG_MOST_POPULAR_LIST = 36;
	public final static int KILL_AND_LOAD_PROFILE_MY_UPLOADS = 40;
	public final static int KILL_AND_LOAD_SEARCH_RESULT_LIST = 41;
	/**
	 * ON_PAUSE stops the threads, sets the ad interval to 600, and stores preferences. ON_RESUME
	 * stops no threads, sets the ad interval to 45, and reloads preferences.
	 */
	public final static int ON_PAUSE = 42;
	public final static int PROCESS_ADS = 43;
	public final static int ON_RESUME = 44;
	/**
	 * Although listed last, 13 fills the gap between 12 and 14, so the codes cover 0 to 44.
	 */
	public final static int KILL_AND_LOAD_AVATAR_LIST = 13;
}
