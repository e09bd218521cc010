package com.pelrirel.BackgroundBotDll;

import static com.pelrirel.BackgroundBotDll.BackgroundBotDll.cApp;

/**
 * The app's network half: one thread runs one NetworkWorkerThreadJobs job. It marks itself
 * running in cApp.isRunningHash under the key of the activity field that holds it, stops early
 * when cApp.isKillingHash asks it to, and always marks itself stopped at the end, so that
 * WorkerThread.KillAllWorkerThreads can wait for it.
 */
public class NetworkWorkerThread extends Thread
{
	public int job = -1;

	/** The key of this thread's field in the activity: nwt, iconLoader, thumbLoader, avatarLoader or bgroundLoader. */
	String key()
	{
		if (this == cApp.iconLoader) return "iconLoader";
		if (this == cApp.thumbLoader) return "thumbLoader";
		if (this == cApp.avatarLoader) return "avatarLoader";
		if (this == cApp.bgroundLoader) return "bgroundLoader";
		return "nwt";
	}

	/** True once KillAllWorkerThreads has asked this thread to stop. */
	boolean killed()
	{
		Boolean k = (Boolean) cApp.isKillingHash.get(key());
		return k != null && k.booleanValue();
	}

	public void run()
	{
		String key = key();
		cApp.isKillingHash.put(key, cApp.fls);
		cApp.isRunningHash.put(key, cApp.tru);
		try
		{
			switch (job)
			{
			default:
				break;
			}
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
		finally
		{
			cApp.isRunningHash.put(key, cApp.fls);
		}
	}
}
