/*
 * Holds the category listing and last-post markers, timestamped by load for expiry checks.
 */
package com.pelrirel.BackgroundBotDll;

public class CategoriesWrapper
{
	public String[] categories=null;
	public String[] ids=null;
	public String[] counts=null;
	public long load=0;
	public long refreshPeriod=86400000/2;
	public String lastMessagePost=null;
	public String lastFeedbackPost=null;
	public String lastUserMessagePost=null;
	
	public String srcString=null;
	
	public String unreadMessageCount=null;
	
	/**
	 * A load of 0 always expires; otherwise expiry falls 12 hours after load.
	 */
	public boolean Expired()
	{
		if((this.load+this.refreshPeriod)<System.currentTimeMillis() || load==0)
			return(true);
		else
			return(false);
	}
}
