package com.pelrirel.BackgroundBotDll;

import android.view.View;

import com.admob.android.ads.AdView;

//Class provide initial state management and job branching
public class WorkerThread extends Thread
{
	/**
	 * Selects the branch run() takes; -1, and any value with no matching case, falls through to
	 * the empty default so the thread exits at once.
	 */
	public int			job				= -1;

	//Kill all worker threads and wait for them to die
	public synchronized void KillAllWorkerThreads()
	{

		// Any exception from the shutdown sequence lands in the catch below, which turns clicks
		// back on so the UI is not left ignoring input after a failed shutdown.
		try
		{

			//jump thread priority to high so the view pump doesn't wait on us
			Thread.currentThread().setPriority(9);
			//set status to kill running threads
			BackgroundBotDll.cApp.listViewHandler.post(new Runnable()
			{
				public void run()
				{
					// Posted to the list view handler rather than called directly, so the status
					// change runs on the thread that owns the views, not on this worker.
					BackgroundBotDll.cApp.SetStatus(4);
				}
			});
			Boolean running;
			// Poll period in milliseconds while waiting for a flagged thread to clear its running
			// entry; each wait is a whole number of these, so a thread that stops at once still
			// costs up to 500 ms.
			final int POLL_PERIOD = 500;

			//tell each running worker thread to halt, then poll until it reports it has stopped
			if (BackgroundBotDll.cApp.isRunningHash != null && BackgroundBotDll.cApp.isRunningHash.get("nwt") != null)
			{
				// A thread counts as running only while its entry in isRunningHash is Boolean
				// true; a missing key skips this block entirely, leaving the entry unset.
				running = (Boolean) BackgroundBotDll.cApp.isRunningHash.get("nwt");
				//network worker thread
				if (BackgroundBotDll.cApp.nwt != null && running != null && running.booleanValue())
				{
					// Brings the target back to normal priority so it gets scheduled often enough
					// to see its kill flag while this thread sleeps at priority 9.
					BackgroundBotDll.cApp.nwt.setPriority(Thread.NORM_PRIORITY);
					//flag the thread to stop
					BackgroundBotDll.cApp.isKillingHash.put("nwt", BackgroundBotDll.cApp.tru);
					// Exits only when the thread sets its own entry to false, or when
					// isRunningHash itself becomes null; if the thread never clears its entry this
					// loop never ends.
					while (running != null && running.booleanValue())
					{
						//wait for thread to die
						try
						{
							// An interrupt is swallowed and the loop simply polls again.
							Thread.sleep(POLL_PERIOD);
						}
						catch (Exception ew)
						{
						}
						if (BackgroundBotDll.cApp.isRunningHash != null)
						{
							running = (Boolean) BackgroundBotDll.cApp.isRunningHash.get("nwt");
						}
						else
						{
							// A null map means there is nothing left to wait on, so the null ends
							// the loop.
							running = null;
						}
					}
				}
				// Forces the entry to false even when no wait happened, so the next caller sees
				// the thread as stopped.
				BackgroundBotDll.cApp.isRunningHash.put("nwt", BackgroundBotDll.cApp.fls);
			}
			//preview icon loader
			if (BackgroundBotDll.cApp.isRunningHash != null && BackgroundBotDll.cApp.isRunningHash.get("iconLoader") != null)
			{
				// Same stop-and-poll sequence as the network worker, keyed by "iconLoader";
				// threads are stopped one after another, so total wait is the sum of each one's
				// stop time.
				running = (Boolean) BackgroundBotDll.cApp.isRunningHash.get("iconLoader");
				if (BackgroundBotDll.cApp.iconLoader != null && running != null && running.booleanValue())
				{
					BackgroundBotDll.cApp.iconLoader.setPriority(Thread.NORM_PRIORITY);
					//flag the thread to stop
					BackgroundBotDll.cApp.isKillingHash.put("iconLoader", BackgroundBotDll.cApp.tru);
					while (running != null && running.booleanValue())
					{
						//wait for thread to die
						try
						{
							Thread.sleep(POLL_PERIOD);
						}
						catch (Exception ew)
						{
						}
						if (BackgroundBotDll.cApp.isRunningHash != null)
						{
							running = (Boolean) BackgroundBotDll.cApp.isRunningHash.get("iconLoader");
						}
						else
						{
							running = null;
						}
					}
				}
				BackgroundBotDll.cApp.isRunningHash.put("iconLoader", BackgroundBotDll.cApp.fls);
			}
			//large preview thumb loader
			if (BackgroundBotDll.cApp.isRunningHash != null && BackgroundBotDll.cApp.isRunningHash.get("thumbLoader") != null)
			{
				// Same stop-and-poll sequence, keyed by "thumbLoader".
				running = (Boolean) BackgroundBotDll.cApp.isRunningHash.get("thumbLoader");
				if (BackgroundBotDll.cApp.thumbLoader != null && running != null && running.booleanValue())
				{
					BackgroundBotDll.cApp.thumbLoader.setPriority(Thread.NORM_PRIORITY);
					//flag the thread to stop
					BackgroundBotDll.cApp.isKillingHash.put("thumbLoader", BackgroundBotDll.cApp.tru);
					while (running != null && running.booleanValue())
					{
						//wait for thread to die
						try
						{
							Thread.sleep(POLL_PERIOD);
						}
						catch (Exception ew)
						{
						}
						if (BackgroundBotDll.cApp.isRunningHash != null)
						{
							running = (Boolean) BackgroundBotDll.cApp.isRunningHash.get("thumbLoader");
						}
						else
						{
							running = null;
						}
					}
				}
				BackgroundBotDll.cApp.isRunningHash.put("thumbLoader", BackgroundBotDll.cApp.fls);
			}
			//large background fetch
			if (BackgroundBotDll.cApp.isRunningHash != null && BackgroundBotDll.cApp.isRunningHash.get("bgroundLoader") != null)
			{
				// Same stop-and-poll sequence, keyed by "bgroundLoader".
				running = (Boolean) BackgroundBotDll.cApp.isRunningHash.get("bgroundLoader");
				if (BackgroundBotDll.cApp.bgroundLoader != null && running != null && running.booleanValue())
				{
					BackgroundBotDll.cApp.bgroundLoader.setPriority(Thread.NORM_PRIORITY);
					//flag the thread to stop
					BackgroundBotDll.cApp.isKillingHash.put("bgroundLoader", BackgroundBotDll.cApp.tru);
					while (running != null && running.booleanValue())
					{
						//wait for thread to die
						try
						{
							Thread.sleep(POLL_PERIOD);
						}
						catch (Exception ew)
						{
						}
						if (BackgroundBotDll.cApp.isRunningHash != null)
						{
							running = (Boolean) BackgroundBotDll.cApp.isRunningHash.get("bgroundLoader");
						}
						else
						{
							running = null;
						}
					}
				}
				BackgroundBotDll.cApp.isRunningHash.put("bgroundLoader", BackgroundBotDll.cApp.fls);
			}
			//large avatar loader
			if (BackgroundBotDll.cApp.isRunningHash != null && BackgroundBotDll.cApp.isRunningHash.get("avatarLoader") != null)
			{
				// Same stop-and-poll sequence, keyed by "avatarLoader".
				running = (Boolean) BackgroundBotDll.cApp.isRunningHash.get("avatarLoader");
				if (BackgroundBotDll.cApp.avatarLoader != null && running != null && running.booleanValue())
				{
					BackgroundBotDll.cApp.avatarLoader.setPriority(Thread.NORM_PRIORITY);
					//flag the thread to stop
					BackgroundBotDll.cApp.isKillingHash.put("avatarLoader", BackgroundBotDll.cApp.tru);
					while (running != null && running.booleanValue())
					{
						//wait for thread to die
						try
						{
							Thread.sleep(POLL_PERIOD);
						}
						catch (Exception ew)
						{
						}
						if (BackgroundBotDll.cApp.isRunningHash != null)
						{
							running = (Boolean) BackgroundBotDll.cApp.isRunningHash.get("avatarLoader");
						}
						else
						{
							running = null;
						}
					}
				}
				BackgroundBotDll.cApp.isRunningHash.put("avatarLoader", BackgroundBotDll.cApp.fls);
			}
			BackgroundBotDll.cApp.listViewHandler.post(new Runnable()
			{
				public void run()
				{
					// Reached only when every wait loop above has ended; status -1 follows the
					// status 4 posted at the start.
					BackgroundBotDll.cApp.SetStatus(-1);
				}
			});

		}
		catch (Exception e)
		{

			//enable clicks
			BackgroundBotDll.cApp.SetIgnoreClicks(false);

			e.printStackTrace();

		}

	}

	/**
	 * Synchronized on this instance, so while one job runs, another synchronized call on the same
	 * WorkerThread object must wait, including a KillAllWorkerThreads call made from outside.
	 */
	public final synchronized void run()
	{

		// Most cases stop every known worker first and only then start the new one, so at most one
		// fresh loader is launched per job and it never overlaps the ones being stopped.
		switch (job)
		{
			case WorkerThreadJobs.KILL_ALL_THREADS:
			{
				KillAllWorkerThreads();
				break;
			}
			case WorkerThreadJobs.KILL_AND_CLEAR_CACHE:
			{
				//waits for threads to die.
				KillAllWorkerThreads();
				BackgroundBotDll.cApp.ProcessCacheClearRequest();
				break;
			}
			case WorkerThreadJobs.KILL_AND_LOAD_COMM_CATEGORY_LIST:
			{
				//kill everything and make a new worker thread to deal with this.
				//waits for threads to die.
				KillAllWorkerThreads();
				// The job given to NetworkWorkerThread is one of its own NetworkWorkerThreadJobs, not
				// this case's WorkerThreadJobs value.
				BackgroundBotDll.cApp.nwt = new NetworkWorkerThread();
				BackgroundBotDll.cApp.nwt.job = NetworkWorkerThreadJobs.LOAD_COMM_CATEGORY_LIST;
				BackgroundBotDll.cApp.nwt.start();
				break;
			}
			case WorkerThreadJobs.KILL_AND_LOAD_MMG_CATEGORY_LIST:
			{
				//kill everything and make a new worker thread to deal with this.
				//waits for threads to die.
				KillAllWorkerThreads();
				BackgroundBotDll.cApp.nwt = new NetworkWorkerThread();
				BackgroundBotDll.cApp.nwt.job = NetworkWorkerThreadJobs.LOAD_MMG_CATEGORY_LIST;
				BackgroundBotDll.cApp.nwt.start();
				break;
			}
			case WorkerThreadJobs.KILL_AND_CLEAN_VIEW_HOLDER_CACHE:
			{
				//kill everything and clean up view caches even in use.
				//waits for threads to die.
				KillAllWorkerThreads();
				BackgroundBotDll.cApp.CleanViewHolderCache();
				break;
			}
			case WorkerThreadJobs.KILL_AND_LOAD_COMM_BACKGROUND_LIST:
			{
				//kill everything and make a new worker thread to deal with this.
				//waits for threads to die.
				KillAllWorkerThreads();
				BackgroundBotDll.cApp.nwt = new NetworkWorkerThread();
				BackgroundBotDll.cApp.nwt.job = NetworkWorkerThreadJobs.LOAD_COMM_BACKGROUND_LIST;
				BackgroundBotDll.cApp.nwt.start();
				break;
			}
			case WorkerThreadJobs.KILL_AND_LOAD_MMG_BACKGROUND_LIST:
			{
				//kill everything and make a new worker thread to deal with this.
				//waits for threads to die.
				KillAllWorkerThreads();
				BackgroundBotDll.cApp.nwt = new NetworkWorkerThread();
				BackgroundBotDll.cApp.nwt.job = NetworkWorkerThreadJobs.LOAD_MMG_BACKGROUND_LIST;
				BackgroundBotDll.cApp.nwt.start();
				break;
			}
			case WorkerThreadJobs.KILL_AND_LOAD_MMG_BACKGROUND_FROM_SERVER:
			{
				//kill everything and make a new worker thread to deal with this.
				//waits for threads to die.
				KillAllWorkerThreads();
				// Stored in bgroundLoader rather than nwt, so a later kill waits on it under the
				// "bgroundLoader" key.
				BackgroundBotDll.cApp.bgroundLoader = new NetworkWorkerThread();
				BackgroundBotDll.cApp.bgroundLoader.job = NetworkWorkerThreadJobs.LOAD_MMG_BGROUND_FROM_SERVER;
				BackgroundBotDll.cApp.bgroundLoader.start();
				break;
			}
			case WorkerThreadJobs.KILL_AND_LOAD_COMM_BACKGROUND_FROM_SERVER:
			{
				//kill everything and make a new worker thread to deal with this.
				//waits for threads to die.
				KillAllWorkerThreads();
				BackgroundBotDll.cApp.bgroundLoader = new NetworkWorkerThread();
				BackgroundBotDll.cApp.bgroundLoader.job = NetworkWorkerThreadJobs.LOAD_COMM_BGROUND_FROM_SERVER;
				BackgroundBotDll.cApp.bgroundLoader.start();
				break;
			}
			case WorkerThreadJobs.KILL_AND_LOAD_MMG_LARGE_THUMB_FROM_SERVER:
			{
				//kill everything and make a new worker thread to deal with this.
				//waits for threads to die.
				KillAllWorkerThreads();
				BackgroundBotDll.cApp.nwt = new NetworkWorkerThread();
				BackgroundBotDll.cApp.nwt.job = NetworkWorkerThreadJobs.LOAD_MMG_LARGE_THUMB_FROM_RAM;
				BackgroundBotDll.cApp.nwt.start();
				break;
			}
			case WorkerThreadJobs.KILL_AND_LOAD_COMM_LARGE_THUMB_FROM_SERVER:
			{
				//kill everything and make a new worker thread to deal with this.
				//waits for threads to die.
				KillAllWorkerThreads();
				BackgroundBotDll.cApp.nwt = new NetworkWorkerThread();
				BackgroundBotDll.cApp.nwt.job = NetworkWorkerThreadJobs.LOAD_COMM_LARGE_THUMB_FROM_RAM;
				BackgroundBotDll.cApp.nwt.start();
				break;
			}
			case WorkerThreadJobs.KILL_AND_LOAD_AVATAR_LIST:
			{
				//kill everything and make a new worker thread to deal with this.
				//waits for threads to die.
				KillAllWorkerThreads();
				// Stored in avatarLoader, so a later kill waits on it under the "avatarLoader"
				// key.
				BackgroundBotDll.cApp.avatarLoader = new NetworkWorkerThread();
				BackgroundBotDll.cApp.avatarLoader.job = NetworkWorkerThreadJobs.LOAD_AVATAR_LIST;
				BackgroundBotDll.cApp.avatarLoader.start();
				break;
			}
			case WorkerThreadJobs.KILL_AND_LOAD_COMM_UPLOAD_FORM:
			{
				//kill everything and make a new worker thread to deal with this.
				//waits for threads to die.
				KillAllWorkerThreads();
				BackgroundBotDll.cApp.nwt = new NetworkWorkerThread();
				BackgroundBotDll.cApp.nwt.job = NetworkWorkerThreadJobs.LOAD_COMM_UPLOAD_FORM;
				BackgroundBotDll.cApp.nwt.start();
				break;
			}
			case WorkerThreadJobs.KILL_AND_RATE_BACKGROUND:
			{
				//kill everything and make a new worker thread to deal with this.
				//waits for threads to die.
				KillAllWorkerThreads();
				BackgroundBotDll.cApp.nwt = new NetworkWorkerThread();
				BackgroundBotDll.cApp.nwt.job = NetworkWorkerThreadJobs.RATE_BACKGROUND;
				BackgroundBotDll.cApp.nwt.start();
				break;
			}
			case WorkerThreadJobs.KILL_AND_LOAD_PROFILE_DATA:
			{
				//kill everything and make a new worker thread to deal with this.
				//waits for threads to die.
				KillAllWorkerThreads();
				BackgroundBotDll.cApp.bgroundLoader = new NetworkWorkerThread();
				BackgroundBotDll.cApp.bgroundLoader.job = NetworkWorkerThreadJobs.LOAD_AVATAR_FROM_SERVER;
				BackgroundBotDll.cApp.bgroundLoader.start();
				break;
			}
			case WorkerThreadJobs.KILL_AND_LOAD_MMG_MESSAGE:
			{
				//kill everything and make a new worker thread to deal with this.
				//waits for threads to die.
				KillAllWorkerThreads();
				BackgroundBotDll.cApp.nwt = new NetworkWorkerThread();
				BackgroundBotDll.cApp.nwt.job = NetworkWorkerThreadJobs.LOAD_MMG_MESSAGE;
				BackgroundBotDll.cApp.nwt.start();
				break;
			}
			case WorkerThreadJobs.KILL_AND_LOAD_PICTURE:
			{
				//kill everything and make a new worker thread to deal with this.
				//waits for threads to die.
				KillAllWorkerThreads();
				BackgroundBotDll.cApp.avatarLoader = new NetworkWorkerThread();
				BackgroundBotDll.cApp.avatarLoader.job = NetworkWorkerThreadJobs.LOAD_PICTURE;
				BackgroundBotDll.cApp.avatarLoader.start();
				break;
			}
			case WorkerThreadJobs.PICTURE_EDIT_SHRINK_ERROR_FLASH:
			{
				//background thread for doing the shrink edit error flash.
				try
				{
					// The error marker stays drawn for 800 ms before the flag is cleared; an
					// interrupt cuts this short.
					Thread.sleep(800);
				}
				catch (Exception sw)
				{
				}
				//clear flag and redraw image to clear
				BackgroundBotDll.cApp.avatarEditImgView.shrinkError = false;
				//fire redraw
				BackgroundBotDll.cApp.avatarEditImgView.handler.post(new Runnable()
				{
					// invalidate() is posted to the view's handler because the view may only be
					// touched from its own thread.
					public void run()
					{
						//notify View to update itself
						BackgroundBotDll.cApp.avatarEditImgView.invalidate();
					}
				});

				break;
			}
			case WorkerThreadJobs.PICTURE_EDIT_STRETCH_ERROR_FLASH:
			{
				//background thread for doing the stretch edit error flash.
				try
				{
					Thread.sleep(800);
				}
				catch (Exception sw)
				{
				}
				//clear flag and redraw image to clear
				BackgroundBotDll.cApp.avatarEditImgView.stretchError = false;
				//fire redraw
				BackgroundBotDll.cApp.avatarEditImgView.handler.post(new Runnable()
				{
					public void run()
					{
						//notify View to update itself
						BackgroundBotDll.cApp.avatarEditImgView.invalidate();
					}
				});

				break;
			}
			case WorkerThreadJobs.KILL_AND_SEND_ACCOUNT_DATA:
			{
				//kill everything and make a new worker thread to deal with this.
				//waits for threads to die.
				KillAllWorkerThreads();
				BackgroundBotDll.cApp.nwt = new NetworkWorkerThread();
				BackgroundBotDll.cApp.nwt.job = NetworkWorkerThreadJobs.SEND_ACCOUNT_DATA;
				BackgroundBotDll.cApp.nwt.start();
				break;
			}
			case WorkerThreadJobs.KILL_AND_DELETE_ACCOUNT_DATA:
			{
				//kill everything and make a new worker thread to deal with this.
				//waits for threads to die.
				KillAllWorkerThreads();
				BackgroundBotDll.cApp.nwt = new NetworkWorkerThread();
				BackgroundBotDll.cApp.nwt.job = NetworkWorkerThreadJobs.DELETE_ACCOUNT_DATA;
				BackgroundBotDll.cApp.nwt.start();
				break;
			}
			case WorkerThreadJobs.KILL_AND_CLEAR_PREFERENCES:
			{
				//kill everything then clear the main preferences.
				//waits for threads to die.
				KillAllWorkerThreads();
				// The three posts run on the same handler in the order posted: store defaults,
				// then reload them, then clear the form; reordering would reload preferences that
				// were not reset yet.
				BackgroundBotDll.cApp.avatarEditImgView.handler.post(new Runnable()
				{
					public void run()
					{
						BackgroundBotDll.cApp.StoreDefaultPreferences();
					}
				});
				//now fire a reload of preferences from local store
				BackgroundBotDll.cApp.avatarEditImgView.handler.post(new Runnable()
				{
					public void run()
					{
						BackgroundBotDll.cApp.LoadPreferences();
					}
				});
				//then clear the profile form
				BackgroundBotDll.cApp.avatarEditImgView.handler.post(new Runnable()
				{
					public void run()
					{
						BackgroundBotDll.cApp.ClearProfileForm();
					}
				});
				break;
			}
			case WorkerThreadJobs.KILL_AND_SEND_COMM_UPLOAD_DATA:
			{
				//kill everything and make a new worker thread to deal with this.
				//waits for threads to die.
				KillAllWorkerThreads();
				BackgroundBotDll.cApp.nwt = new NetworkWorkerThread();
				BackgroundBotDll.cApp.nwt.job = NetworkWorkerThreadJobs.SEND_COMM_UPLOAD_DATA;
				BackgroundBotDll.cApp.nwt.start();
				break;
			}
			case WorkerThreadJobs.KILL_AND_SEND_FOLLOW_COMMAND:
			{
				//kill everything and make a new worker thread to deal with this.
				//waits for threads to die.
				KillAllWorkerThreads();
				BackgroundBotDll.cApp.nwt = new NetworkWorkerThread();
				BackgroundBotDll.cApp.nwt.job = NetworkWorkerThreadJobs.SEND_FOLLOW_COMMAND;
				BackgroundBotDll.cApp.nwt.start();
				break;
			}
			case WorkerThreadJobs.KILL_AND_SEND_LEAVE_COMMAND:
			{
				//kill everything and make a new worker thread to deal with this.
				//waits for threads to die.
				KillAllWorkerThreads();
				BackgroundBotDll.cApp.nwt = new NetworkWorkerThread();
				BackgroundBotDll.cApp.nwt.job = NetworkWorkerThreadJobs.SEND_LEAVE_COMMAND;
				BackgroundBotDll.cApp.nwt.start();
				break;
			}
			case WorkerThreadJobs.KILL_AND_LOAD_MMG_FEEDBACK:
			{
				//kill everything and make a new worker thread to deal with this.
				//waits for threads to die.
				KillAllWorkerThreads();
				BackgroundBotDll.cApp.nwt = new NetworkWorkerThread();
				BackgroundBotDll.cApp.nwt.job = NetworkWorkerThreadJobs.LOAD_MMG_FEEDBACK;
				BackgroundBotDll.cApp.nwt.start();
				break;
			}
			case WorkerThreadJobs.KILL_AND_LOAD_COMM_RECENT_MESSAGES:
			{
				//kill everything and make a new worker thread to deal with this.
				//waits for threads to die.
				KillAllWorkerThreads();
				BackgroundBotDll.cApp.nwt = new NetworkWorkerThread();
				BackgroundBotDll.cApp.nwt.job = NetworkWorkerThreadJobs.LOAD_COMM_RECENT_MESSAGES_LIST;
				BackgroundBotDll.cApp.nwt.start();
				break;
			}
			case WorkerThreadJobs.KILL_AND_LOAD_MMG_RECENT_MESSAGES:
			{
				//kill everything and make a new worker thread to deal with this.
				//waits for threads to die.
				KillAllWorkerThreads();
				BackgroundBotDll.cApp.nwt = new NetworkWorkerThread();
				BackgroundBotDll.cApp.nwt.job = NetworkWorkerThreadJobs.LOAD_MMG_RECENT_MESSAGES_LIST;
				BackgroundBotDll.cApp.nwt.start();
				break;
			}
			case WorkerThreadJobs.KILL_AND_SEND_FEEDBACK:
			{
				//kill everything and make a new worker thread to deal with this.
				//waits for threads to die.
				KillAllWorkerThreads();
				BackgroundBotDll.cApp.nwt = new NetworkWorkerThread();
				BackgroundBotDll.cApp.nwt.job = NetworkWorkerThreadJobs.SEND_FEEDBACK;
				BackgroundBotDll.cApp.nwt.start();
				break;
			}
			case WorkerThreadJobs.KILL_AND_SEND_CLEAR_COMMAND:
			{
				//kill everything and make a new worker thread to deal with this.
				//waits for threads to die.
				KillAllWorkerThreads();
				BackgroundBotDll.cApp.nwt = new NetworkWorkerThread();
				BackgroundBotDll.cApp.nwt.job = NetworkWorkerThreadJobs.SEND_CLEAR_COMMAND;
				BackgroundBotDll.cApp.nwt.start();
				break;
			}
			case WorkerThreadJobs.KILL_AND_SEND_DELETE_COMMAND:
			{
				//kill everything and make a new worker thread to deal with this.
				//waits for threads to die.
				KillAllWorkerThreads();
				BackgroundBotDll.cApp.nwt = new NetworkWorkerThread();
				BackgroundBotDll.cApp.nwt.job = NetworkWorkerThreadJobs.SEND_DELETE_COMMAND;
				BackgroundBotDll.cApp.nwt.start();
				break;
			}
			case WorkerThreadJobs.KILL_AND_SEND_COMM_MESSAGE:
			{
				//kill everything and make a new worker thread to deal with this.
				//waits for threads to die.
				KillAllWorkerThreads();
				BackgroundBotDll.cApp.nwt = new NetworkWorkerThread();
				BackgroundBotDll.cApp.nwt.job = NetworkWorkerThreadJobs.SEND_COMM_MESSAGE;
				BackgroundBotDll.cApp.nwt.start();
				break;
			}
			case WorkerThreadJobs.KILL_AND_SET_COMM_MESSAGE_VIEWED:
			{
				//kill everything and make a new worker thread to deal with this.
				//waits for threads to die.
				KillAllWorkerThreads();
				BackgroundBotDll.cApp.nwt = new NetworkWorkerThread();
				BackgroundBotDll.cApp.nwt.job = NetworkWorkerThreadJobs.SET_COMM_MESSAGE_VIEWED;
				BackgroundBotDll.cApp.nwt.start();
				break;
			}
			case WorkerThreadJobs.KILL_AND_LOAD_COMM_USERS_YOUR_FOLLOWING_LIST:
			{
				//kill everything and make a new worker thread to deal with this.
				//waits for threads to die.
				KillAllWorkerThreads();
				BackgroundBotDll.cApp.nwt = new NetworkWorkerThread();
				BackgroundBotDll.cApp.nwt.job = NetworkWorkerThreadJobs.LOAD_COMM_USERS_YOUR_FOLLOWING_LIST;
				BackgroundBotDll.cApp.nwt.start();
				break;
			}
			case WorkerThreadJobs.KILL_AND_LOAD_COMM_USERS_FOLLOWING_YOU_LIST:
			{
				//kill everything and make a new worker thread to deal with this.
				//waits for threads to die.
				KillAllWorkerThreads();
				BackgroundBotDll.cApp.nwt = new NetworkWorkerThread();
				BackgroundBotDll.cApp.nwt.job = NetworkWorkerThreadJobs.LOAD_COMM_USERS_FOLLOWING_YOU_LIST;
				BackgroundBotDll.cApp.nwt.start();
				break;
			}
			case WorkerThreadJobs.KILL_AND_LOAD_COMM_USERS_PROFILE:
			{
				//kill everything and make a new worker thread to deal with this.
				//waits for threads to die.
				KillAllWorkerThreads();
				BackgroundBotDll.cApp.nwt = new NetworkWorkerThread();
				BackgroundBotDll.cApp.nwt.job = NetworkWorkerThreadJobs.LOAD_COMM_USERS_PROFILE;
				BackgroundBotDll.cApp.nwt.start();
				break;
			}
			case WorkerThreadJobs.KILL_AND_LOAD_COMM_USERS_UPLOADS:
			{
				//kill everything and make a new worker thread to deal with this.
				//waits for threads to die.
				KillAllWorkerThreads();
				BackgroundBotDll.cApp.nwt = new NetworkWorkerThread();
				BackgroundBotDll.cApp.nwt.job = NetworkWorkerThreadJobs.LOAD_COMM_USERS_UPLOADS_LIST;
				BackgroundBotDll.cApp.nwt.start();
				break;
			}
			case WorkerThreadJobs.KILL_AND_LOAD_COMM_USERS_MESSAGING:
			{
				//kill everything and make a new worker thread to deal with this.
				//waits for threads to die.
				KillAllWorkerThreads();
				BackgroundBotDll.cApp.nwt = new NetworkWorkerThread();
				BackgroundBotDll.cApp.nwt.job = NetworkWorkerThreadJobs.LOAD_COMM_USERS_MESSAGING_LIST;
				BackgroundBotDll.cApp.nwt.start();
				break;
			}
			case WorkerThreadJobs.KILL_AND_LOAD_COMM_MOST_POPULAR_LIST:
			{
				//kill everything and make a new worker thread to deal with this.
				//waits for threads to die.
				KillAllWorkerThreads();
				BackgroundBotDll.cApp.nwt = new NetworkWorkerThread();
				BackgroundBotDll.cApp.nwt.job = NetworkWorkerThreadJobs.LOAD_COMM_MOST_POPULAR_LIST;
				BackgroundBotDll.cApp.nwt.start();
				break;
			}
			case WorkerThreadJobs.KILL_AND_LOAD_MMG_MOST_POPULAR_LIST:
			{
				//kill everything and make a new worker thread to deal with this.
				//waits for threads to die.
				KillAllWorkerThreads();
				BackgroundBotDll.cApp.nwt = new NetworkWorkerThread();
				BackgroundBotDll.cApp.nwt.job = NetworkWorkerThreadJobs.LOAD_MMG_MOST_POPULAR_LIST;
				BackgroundBotDll.cApp.nwt.start();
				break;
			}
			case WorkerThreadJobs.KILL_AND_LOAD_PROFILE_MY_UPLOADS:
			{
				//kill everything and make a new worker thread to deal with this.
				//waits for threads to die.
				KillAllWorkerThreads();
				BackgroundBotDll.cApp.nwt = new NetworkWorkerThread();
				BackgroundBotDll.cApp.nwt.job = NetworkWorkerThreadJobs.LOAD_PROFILE_MY_UPLOADS;
				BackgroundBotDll.cApp.nwt.start();
				break;
			}
			case WorkerThreadJobs.KILL_AND_LOAD_SEARCH_RESULT_LIST:
			{
				//kill everything and make a new worker thread to deal with this.
				//waits for threads to die.
				KillAllWorkerThreads();
				BackgroundBotDll.cApp.nwt = new NetworkWorkerThread();
				BackgroundBotDll.cApp.nwt.job = NetworkWorkerThreadJobs.LOAD_SEARCH_RESULT_LIST;
				BackgroundBotDll.cApp.nwt.start();
				break;
			}
			case WorkerThreadJobs.ON_PAUSE:
			{
				//waits for threads to die.
				KillAllWorkerThreads();
				// Threads are stopped before SafeClose and the preference store, so no worker is
				// still writing while state is saved.
				BackgroundBotDll.cApp.SafeClose();
				//slow down ad requests
				if (BackgroundBotDll.cApp.adv != null)
				{
					try
					{
						if (BackgroundBotDll.cApp.ShowAds)
						{
							// A 600-second interval keeps ads from being fetched while the app is
							// paused; the resume case restores 45.
							BackgroundBotDll.cApp.adv.setRequestInterval(600);
						}
					}
					catch (Exception ef)
					{
						ef.printStackTrace();
					}
				}
				//save preferences to local store
				BackgroundBotDll.cApp.StorePreferences();
				break;
			}
			case WorkerThreadJobs.ON_RESUME:
			{
				// Unlike the other cases, no threads are stopped here.
				if (BackgroundBotDll.cApp.adv != null)
				{
					try
					{
						if (BackgroundBotDll.cApp.ShowAds)
						{
							//45 seconds
							final int ADS_TIMEOUT = 45;
							BackgroundBotDll.cApp.adv.setRequestInterval(ADS_TIMEOUT);
						}
					}
					catch (Exception ef)
					{
						ef.printStackTrace();
					}
				}
				//restore our saved states from local store
				BackgroundBotDll.cApp.LoadPreferences();
				break;
			}
			case WorkerThreadJobs.PROCESS_ADS:
			{
				if (BackgroundBotDll.cApp.adv == null)
				{
					// Looked up only once; if the layout has no ad view, adv stays null and every
					// ad step below is skipped.
					BackgroundBotDll.cApp.adv = (AdView) BackgroundBotDll.cApp.findViewById(R.id.ad);
				}
				if (!BackgroundBotDll.cApp.ShowAds)
				{
					//if we don't want to show ads, just hide the view and don't waste any cycles screwing with it.
					if (BackgroundBotDll.cApp.adv != null)
					{
						// The view is hidden on the thread that owns the views.
						BackgroundBotDll.cApp.listViewHandler.post(new Runnable()
						{
							public void run()
							{
								BackgroundBotDll.cApp.adv.setVisibility(View.GONE);
							}
						});
						BackgroundBotDll.cApp.adv.setRequestInterval(600);
					}
				}
				else
				{
					//we need to reset the interval to something sane and launch a ad fetch anyway
					if (BackgroundBotDll.cApp.adv != null)
					{
						//45 seconds
						final int ADS_TIMEOUT = 45;
						BackgroundBotDll.cApp.adv.setRequestInterval(ADS_TIMEOUT);
						// The listener is set before requestFreshAd so the app is told of that
						// request's result.
						BackgroundBotDll.cApp.adv.setListener(BackgroundBotDll.cApp);
						BackgroundBotDll.cApp.adv.requestFreshAd();
						//set the global that marks the Ads are visible
						BackgroundBotDll.cApp.AdsAreVisible = BackgroundBotDll.cApp.adv.hasAd();
					}
				}
				break;
			}
			default:
			// Also catches any job value with no case above, since default shares this branch.
			case -1:
			{

				break;
			}
		}

	}
}
