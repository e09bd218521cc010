/*
 * Holds one category's background listing in parallel arrays, with a load time used to decide when
 * to refetch.
 */
package com.pelrirel.BackgroundBotDll;

public class BackgroundsWrapper
{
	public String[] backgrounds=null;
	public String[] versions=null;
	public String[] ids=null;
	public String[] row_ids=null;
	public String[] downloads=null;
	public String[] ratings=null;
	public String[] usernames=null;
	public String[] userIds=null;
	public long load=0;
	public long refreshPeriod=86400000/2;
	public String catId=null;
	
	public String srcString=null;
	
	public BackgroundsWrapper(String CatId)
	{
		this.catId=CatId;
	}
	
	/**
	 * True if never loaded or more than 43,200,000 ms (12 hours) have passed since load.
	 */
	public boolean Expired()
	{
		if((this.load+this.refreshPeriod)<System.currentTimeMillis() || load==0)
			return(true);
		else
			return(false);
	}
}
