/*
 * An ImageView that draws a movable selection rectangle over its image, plus red size-limit
 * messages. init must run once layout params exist: it copies their width and height into
 * viewWidth and viewHeight and sets loaded, and onDraw draws no frame before that. A touch-down
 * inside the rectangle locks it, and later move events place it by the finger. CheckRect then
 * pulls it back inside the view, and up or cancel unlocks it. ShrinkError and StretchError set
 * flags that onDraw shows as text and start a WorkerThread job.
 */
package com.pelrirel.BackgroundBotDll;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.ImageView;

public class ImageViewExt extends ImageView
{
	public int mod = 0;
	/**
	 * Rectangle top-left corner and size in view pixels; it starts as 100 by 100 at (100, 100).
	 */
	public int rectX = 100;
	public int rectY = 100;
	public int rectWidth = 100;
	public int rectHeight = 100;
	public int startingLocationX = 0;
	public int startingLocationY = 0;
	public int currentLocationX = 0;
	public int currentLocationY = 0;
	/**
	 * True while a gesture that began inside the rectangle continues; the frame is then drawn blue
	 * instead of red.
	 */
	public boolean locked = false;
	public boolean loaded = false;
	/**
	 * Zero until init copies the layout params; CheckRect and the bottom text line use them as the
	 * bounds.
	 */
	public int viewWidth = 0;
	public int viewHeight = 0;
	public boolean shrinkError = false;
	public boolean stretchError = false;
	public Paint p = new Paint();
	public Handler handler = new Handler();
	/**
	 * When set, one onDraw call draws only the image with no frame or text, then clears the flag.
	 */
	public boolean picOnly = false;

	public ImageViewExt(Context context, AttributeSet attrs, int defStyle)
	{
    		super(context, attrs, defStyle);
    		global();
    	}
    
	public ImageViewExt(Context context, AttributeSet attrs)
	{
    		super(context, attrs);
    		global();
    	}
    
	public ImageViewExt(Context context)
	{
    		super(context);
    		global();
    	}
    	
	public void global()
	{
			
	}
    	
	public void init()
	{		
    	// getLayoutParams must not be null here, so init can only run after the view has layout
    	// params.
    	viewHeight = this.getLayoutParams().height;
		viewWidth = this.getLayoutParams().width;
		loaded = true;
	}
	    	
	public void onDraw(Canvas canvas)
	{
		super.onDraw(canvas);
    	    	    	
    	// The overlay is skipped once while picOnly is set; that call resets picOnly, so the next
    	// draw shows the overlay again.
    	if(!picOnly)
    	{
	    	// The frame is drawn only after init and while neither error flag is set.
	    	if(loaded && !shrinkError && !stretchError)
	    	{
		    	if(!locked)
		    		p.setColor(Color.RED);
		    	else
					p.setColor(Color.BLUE);
						    	
	       	// Each edge is two 1-pixel lines, 2 and 1 pixels outside the rectangle, so the border
	       	// never covers it; for rectX 100 and width 100 the top lines run from x 98 to 202 and
	       	// from 99 to 201.
	       	canvas.drawLine(rectX - 2, rectY - 2, rectX + rectWidth + 2, rectY - 2, p);
	       	canvas.drawLine(rectX - 1, rectY - 1, rectX + rectWidth + 1, rectY - 1, p);
	       	
	       	canvas.drawLine(rectX - 2, rectY - 2, rectX - 2, rectY + rectHeight + 2, p);
	       	canvas.drawLine(rectX - 1, rectY - 1, rectX - 1, rectY + rectHeight + 1, p);
	    		
	       	canvas.drawLine(rectX + rectWidth + 2, rectY - 2, rectX + rectWidth + 2, rectY + rectHeight + 2 + 1, p);
	       	canvas.drawLine(rectX + rectWidth + 1, rectY - 1, rectX + rectWidth + 1, rectY + rectHeight + 1 + 1, p);
	    		
	    	canvas.drawLine(rectX - 2, rectY + rectHeight + 2, rectX + rectWidth + 2, rectY + rectHeight + 2, p);
	    	canvas.drawLine(rectX - 1, rectY + rectHeight + 1, rectX + rectWidth + 1, rectY + rectHeight + 1, p);
    		}
    	    	
    		// The message is drawn twice, near the top at y 20 and near the bottom at viewHeight -
    		// 15, so the bottom copy needs init to have set viewHeight.
    		if(shrinkError)
    		{
				p.setColor(Color.RED);			
				p.setTextSize(16.0f);
				p.setTypeface(Typeface.create(Typeface.SANS_SERIF, Typeface.BOLD));
				canvas.drawText(BackgroundBotDll.cApp.getString(R.string.minimum_size_reached), 35, 20, p);	
    			canvas.drawText(BackgroundBotDll.cApp.getString(R.string.minimum_size_reached), 35, viewHeight - 15, p);	
    		}
    			
	    	if(stretchError)
	    	{
	    		p.setColor(Color.RED);	    			
	    		p.setTextSize(16.0f);
	    		p.setTypeface(Typeface.create(Typeface.SANS_SERIF, Typeface.BOLD));
	    		canvas.drawText(BackgroundBotDll.cApp.getString(R.string.maximum_size_reached), 70, 20, p);	
	    		canvas.drawText(BackgroundBotDll.cApp.getString(R.string.maximum_size_reached), 70, viewHeight - 15, p);	
	    	}
    	}
    	else
    		picOnly = false;
	}
    	
	/**
	 * A copy of the drawing cache, which is destroyed right after capture.
	 */
	public Bitmap GetBitmap()
	{
		this.buildDrawingCache();
		Bitmap bmp = this.getDrawingCache();
		// getDrawingCache can return null, in which case null is returned.
		if (bmp != null) bmp = bmp.copy(bmp.getConfig(), false);
		this.destroyDrawingCache();
		return(bmp);
	}

	/**
	 * The flag shows the message on the next draw; invalidate requests that draw, and the started
	 * WorkerThread runs the flash job.
	 */
	public void ShrinkError()
	{
		shrinkError = true;
		WorkerThread wt = new WorkerThread();
		wt.job = WorkerThreadJobs.PICTURE_EDIT_SHRINK_ERROR_FLASH;
		wt.start();
		this.invalidate();
	}
    	
    public void StretchError()
    {
    	stretchError = true;
    	WorkerThread wt = new WorkerThread();
    	wt.job = WorkerThreadJobs.PICTURE_EDIT_STRETCH_ERROR_FLASH;
    	wt.start();
    	this.invalidate();
    }
    
    //***************************************************************************************************************
   	// ONTOUCHEVENT OVERRIDE
    //***************************************************************************************************************
    public boolean onTouchEvent(MotionEvent e)
    {
    	if(e.getAction() == MotionEvent.ACTION_DOWN)
       	{
    		currentLocationX = (int)e.getX();
        	currentLocationY = (int)e.getY();
        	
        	// The hit test is half-open: x in [rectX, rectX + rectWidth) and y in [rectY, rectY +
        	// rectHeight); a touch-down anywhere else unlocks.
        	if(currentLocationX >= rectX && currentLocationX < rectX + rectWidth)
        	{
        		if(currentLocationY >= rectY && currentLocationY < rectY + rectHeight)
        		{
        			locked = true;
        			startingLocationX = currentLocationX;
        			startingLocationY = currentLocationY;
        		}
        		else
        			locked = false;
        	}
        	else
        		locked = false;
        	
        	invalidate();
    	}
    	else if(e.getAction() == MotionEvent.ACTION_UP)
    	{
          	locked = false;
          	invalidate();
    	}
    	else if(e.getAction() == MotionEvent.ACTION_CANCEL)
    	{
    		locked = false;
    		invalidate();
    	}
        else
        {
        	// Every other action, such as a move, repositions a locked rectangle with its top-left
        	// 50 pixels up and left of the finger, which centres it only at the default 100-pixel
        	// size; a finger at (300, 220) gives (250, 170) before CheckRect.
        	if(locked)
        	{
            	currentLocationX = (int)e.getX();
            	currentLocationY = (int)e.getY();
            	
            	rectX = currentLocationX - 50;
            	rectY = currentLocationY - 50;
            	
            	CheckRect();

            	invalidate();
        	}
        }
           
        // Returning true for every action keeps the whole gesture coming to this view.
        return(true);
    }
    
    /**
     * Keeps a 5-pixel margin. Left and top are clamped to at least 5, then a rectangle reaching
     * the right or bottom edge is shifted back. For viewWidth 400, width 100 and rectX 350, the
     * right edge 450 exceeds the view by 50, so rectX becomes 350 - 55 = 295, ending at 395.
     */
    public void CheckRect()
    {
    	if(rectX <= 5)
    		rectX = 5;
    	
    	if(rectY <= 5)
    		rectY = 5;
    	
    	if(rectX + rectWidth >= viewWidth)
    		rectX -= (rectX + rectWidth - viewWidth) + 5;
    	
    	if(rectY + rectHeight >= viewHeight)
    		rectY -= (rectY + rectHeight - viewHeight) + 5;
    }
}
