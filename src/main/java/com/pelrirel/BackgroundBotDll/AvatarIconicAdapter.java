/*
 * Feeds avatar rows to a list, each row showing a name and a thumbnail. Row holders live in the
 * app-wide viewHolderCache under a file-style path key; an avatar with no loaded bitmap shows the
 * shared qicon placeholder and the same holder object is queued on avatarLoaderWork for a loader
 * thread, so the loader and later getView calls share it. The loader's job is chosen by
 * sd_card_on.
 */
package com.pelrirel.BackgroundBotDll;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.LinkedList;

public class AvatarIconicAdapter extends ArrayAdapter<Object>
{
	/**
	 * ids and names are parallel arrays indexed by row position.
	 */
	public Object[] ids=null;
	public Object[] names=null;
	public Object[] counts=null;
	public Activity context;
	public LayoutInflater mInflater;
	
	AvatarIconicAdapter(Activity context, int resource, Object[] ids, Object[] names, LayoutInflater MInflator)
	{
		super(context, resource, ids);
		this.ids=ids;
		this.names=names;
		this.mInflater=MInflator;
	}
	
	AvatarIconicAdapter(Activity context, int resource, Object[] ids, Object[] names)
	{
		super(context, resource, ids);
		this.ids=ids;
		this.names=names;
		this.mInflater=LayoutInflater.from(context);
	}

	@Override
	public int getCount()
	{
		// The row count comes from names, so ids needs at least as many entries, since getView
		// reads ids[position].
		return(names.length);
	}

	@Override
	public long getItemId(int position)
	{
		return(position);
	}
	@Override
	public synchronized View getView(int position, View convertView, ViewGroup parent)
	{
		try
		{
			boolean exists=false;
			ViewHolder holder=null;
			// Cache key; for example id 7 gives App + "-avatar_cache-7.png", and the same string
			// is stored as iconPath for the loader.
			String path=BackgroundBotDll.cApp.App+"-avatar_cache-"+this.ids[position]+".png";
			
			// A new row view is inflated on every call, so the holder's widget fields are rebound
			// to this view each time.
			convertView = mInflater.inflate(R.layout.category_row, null);
			
			if(BackgroundBotDll.cApp.viewHolderCache.containsKey(path)==true)
			{
				holder=(ViewHolder)BackgroundBotDll.cApp.viewHolderCache.get(path);
				if(holder!=null)
				{
					// A cached holder counts as loaded only when its bitmap is set and is not the
					// qicon placeholder.
					if(holder.bmp!=null && holder.bmp.equals(BackgroundBotDll.cApp.qicon)==false)
					{
						exists=true;
					}
				}
			}
			else
			{
				holder=new ViewHolder();
			}
			
			holder.name=(TextView)convertView.findViewById(R.id.name);
			holder.thumb=(ImageView)convertView.findViewById(R.id.thumb);
			holder.count=(TextView)convertView.findViewById(R.id.count);
			holder.extra=(TextView)convertView.findViewById(R.id.extra);
			
			holder.name.setText((String)names[position]);
			holder.nameStr=(String)names[position];
			
			holder.count.setVisibility(View.INVISIBLE);
			
			// Fill in the data.
			if(exists==true)
			{
				if(holder.bmp!=null)
				{
					holder.thumb.setImageBitmap(holder.bmp);
				}
				else
				{
					holder.thumb.setImageBitmap(BackgroundBotDll.cApp.qicon);
				}
			}
			else
			{
				// Unloaded avatar: show the placeholder and record id, position and path so the
				// loader knows what to fetch and which row it belongs to.
				holder.thumb.setImageBitmap(BackgroundBotDll.cApp.qicon);
				//image not available
				//add this to a list for loading
				holder.id = (String)ids[position];
				holder.position = position;
				holder.iconPath = path;
				holder.isCategory = true;
				holder.isBackground = false;
				BackgroundBotDll.cApp.viewHolderCache.put(path, holder);
			}
			
			holder.extra.setVisibility(View.GONE);
			holder.thumb.refreshDrawableState();
			
			convertView.setTag(holder);
			
			if(BackgroundBotDll.cApp.avatarLoaderWork==null)
			{
				BackgroundBotDll.cApp.avatarLoaderWork=new LinkedList<Object>();
			}
			if(exists==false)
			{
				// Removing an earlier entry before appending moves this holder to the tail instead
				// of adding a second copy.
				if(BackgroundBotDll.cApp.avatarLoaderWork.contains(holder)==true)
				{
					BackgroundBotDll.cApp.avatarLoaderWork.remove(holder);
				}
				if(BackgroundBotDll.cApp.sd_card_on==true)
				{
					Boolean tmp=(Boolean)BackgroundBotDll.cApp.isRunningHash.get("avatarLoader");
					
					// A new loader thread starts when none exists or isRunningHash marks it
					// stopped; if the flag is missing while a loader exists, the holder is only
					// queued.
					if(BackgroundBotDll.cApp.avatarLoader==null || (tmp!=null && tmp==false))
					{
						BackgroundBotDll.cApp.avatarLoaderWork.addLast(holder);
						BackgroundBotDll.cApp.avatarLoader=new NetworkWorkerThread();
						BackgroundBotDll.cApp.avatarLoader.job=NetworkWorkerThreadJobs.LOAD_AVATAR_FROM_SD_CARD;
						BackgroundBotDll.cApp.avatarLoader.start();
					}
					else
					{
						BackgroundBotDll.cApp.avatarLoaderWork.addLast(holder);
					}
				}
				else
				{
					Boolean tmp=(Boolean)BackgroundBotDll.cApp.isRunningHash.get("avatarLoader");
					
					if(BackgroundBotDll.cApp.avatarLoader==null || (tmp!=null && tmp==false))
					{
						BackgroundBotDll.cApp.avatarLoaderWork.addLast(holder);
						BackgroundBotDll.cApp.avatarLoader=new NetworkWorkerThread();
						BackgroundBotDll.cApp.avatarLoader.job=NetworkWorkerThreadJobs.LOAD_AVATAR_FROM_RAM;
						BackgroundBotDll.cApp.avatarLoader.start();
					}
					else
					{
						BackgroundBotDll.cApp.avatarLoaderWork.addLast(holder);
					}
				}
			}
		}
		catch(Exception e)
		{
			e.printStackTrace();
		}
		
		return(convertView);
	}
}
