/*
 * Animates one butterfly sprite that flaps through five frames and glides toward a target point.
 * Day and night frames are loaded at construction and rebuilt on each size change, scaled against
 * a reference drawable. Each draw call then advances the flap, eases the position toward the
 * target, picks the facing from the direction of travel and paints the frame for the current time
 * of day.
 */
package com.dorsarel.magicmushrooms_livewallpaper;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;

import java.util.Vector;

public class Butterfly {

	float xPos = 0;
	float yPos = 0;
	float xTarget = 250;
	float yTarget = 250;
	float frameIndex = 0;
	boolean CountUp = true;
	boolean IsAtTarget = false;
	boolean MovesLeft = false;
	float globalspeed = 1;
	
	private double mWidth = 480;
	private double mHeight = 800;
	
	Bitmap object;
	Bitmap drawObject;
	Paint paint = new Paint();
	Matrix matrix = new Matrix(); 
	
	Vector<Bitmap> butterfly_day; 
	Vector<Bitmap> butterfly_night;
	
	Resources resources;
	
	public Butterfly(Resources resources)
	{
		this.resources = resources;
		// Uses the default 480 x 800 size until UpdateDimensions supplies the real one, so the
		// first position lies within that area.
		SetGraphics((float)mWidth);
		SetPosition((float)(mWidth*Math.random()),(float)(mHeight*Math.random()));
	}
	
	/**
	 * Replaces both frame lists wholesale; the night list must hold as many frames as the day
	 * list, because draw indexes it with a value bounded by the day list's size.
	 */
	public void SetGraphics(float referenceWidth)
	{
		butterfly_day = new Vector<Bitmap>(); 
		butterfly_day.add(LoadImage(resources,R.drawable.butterfly_day_1,referenceWidth));
		butterfly_day.add(LoadImage(resources,R.drawable.butterfly_day_2,referenceWidth));
		butterfly_day.add(LoadImage(resources,R.drawable.butterfly_day_3,referenceWidth));		
		butterfly_day.add(LoadImage(resources,R.drawable.butterfly_day_4,referenceWidth));
		butterfly_day.add(LoadImage(resources,R.drawable.butterfly_day_5,referenceWidth));
		
		butterfly_night = new Vector<Bitmap>(); 
		butterfly_night.add(LoadImage(resources,R.drawable.butterfly_night_1,referenceWidth));
		butterfly_night.add(LoadImage(resources,R.drawable.butterfly_night_2,referenceWidth));
		butterfly_night.add(LoadImage(resources,R.drawable.butterfly_night_3,referenceWidth));		
		butterfly_night.add(LoadImage(resources,R.drawable.butterfly_night_4,referenceWidth));
		butterfly_night.add(LoadImage(resources,R.drawable.butterfly_night_5,referenceWidth));
	}
	
	public void UpdateDimensions(float Width,float Height)
	{
		mWidth = Width;
		mHeight = Height;
		
		// Only the graphics are rescaled; the current position and target are left as they are.
		SetGraphics(Width);
	}
	
	// Scales the image by the ratio of the given width to the reference drawable's width
	public Bitmap LoadImage(Resources resources,int ResourceId,float referenceWidth)
	{ 	
		// The reference is decoded on every call. With a 240 px wide reference and a width of 480,
		// scaleFactor is 2 and a 50 x 40 frame becomes 100 x 80, with fractional sizes truncated.
		Bitmap reference = BitmapFactory.decodeResource(resources,R.drawable.reference);
		float scaleFactor = referenceWidth/reference.getWidth(); 
		
		BitmapFactory.Options opts = new BitmapFactory.Options();				
		opts.inPurgeable = true;
		Bitmap bmp = BitmapFactory.decodeResource(resources,ResourceId,opts);		
			
		if (scaleFactor != 1)
		{	
			bmp = Bitmap.createScaledBitmap(bmp,(int) (bmp.getWidth()*scaleFactor), (int)(bmp.getHeight()*scaleFactor), true);				
		} 
		return bmp;
	}
	
	public void SetPosition(float x,float y)
	{
		xPos = x;
		yPos = y;
	}
	
	public void SetTarget(float x,float y)
	{
		xTarget = x;
		yTarget = y;
		IsAtTarget = false;
	}
	
	public void SetAnimationSpeed(float speed)
	{
		// Halving means a speed of 1 advances the frame by 0.5 per draw, so each frame shows for
		// two draws.
		globalspeed = speed/2f;
	}
	
	void draw(Canvas c,boolean IsDay)
	{			
		// Wing animation runs forward through the frames, then backward
		if (CountUp)
		{
			frameIndex = frameIndex + globalspeed;
			if (frameIndex >= butterfly_day.size())
			{
				// Clamping to the last index keeps the int cast below size. With five frames and a
				// step of 0.5, 4.5 becomes 5.0, is clamped to 4, and the direction flips.
				frameIndex = butterfly_day.size()-1;
				CountUp = false;
			}
		}
		else
		{
			frameIndex = frameIndex - globalspeed;
			if (frameIndex < 0)
			{
				frameIndex = 0;
				CountUp = true;
			}
		}
			
		if (!IsAtTarget)
		{	
			if (xTarget-xPos < 0)
				MovesLeft = true;
			else 
				MovesLeft = false;
			
			// Each draw closes a tenth of the remaining gap, so a 100 px gap shrinks to 90, then
			// 81, and never reaches zero exactly; hence the tolerance test below.
			xPos = xPos + (xTarget-xPos)*0.1f;
			yPos = yPos + (yTarget-yPos)*0.1f;
		} 
		
		// Within a quarter pixel on both axes the butterfly stops and keeps its last facing until
		// SetTarget clears the flag.
		if ((Math.abs(xTarget-xPos)< 0.25f)&&(Math.abs(yTarget-yPos)< 0.25f))
			IsAtTarget = true;
				
		c.save();
		
		matrix.reset();
		
		// When moving right the bitmap is mirrored about its left edge before the translate, so
		// the image extends to the left of xPos.
		if (!MovesLeft)
			matrix.setScale(-1f, 1f);		
		matrix.postTranslate(xPos, yPos);
		
		if (IsDay)
			c.drawBitmap(butterfly_day.get((int)frameIndex),matrix,paint);
		else
			c.drawBitmap(butterfly_night.get((int)frameIndex),matrix,paint);
		
		c.restore();		
	}
}
