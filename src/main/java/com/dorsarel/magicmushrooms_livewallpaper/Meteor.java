/*
 * Moves a comet bitmap in a straight line down from the top edge, rotated to face its direction of
 * travel. updateDimension records the size and rerolls the start point, scale, velocity and angle,
 * then rebuilds the scaled bitmap. draw steps the position by velocity times globalSpeed and
 * paints it.
 */
package com.dorsarel.magicmushrooms_livewallpaper;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;

public class Meteor {
	Bitmap object;
	Bitmap drawObject; 
	public float scale;
	
	public boolean IsActive = true;
	
	Paint paint = new Paint();
	float xPos = 150;
	float yPos = 0;	
	
	float xSpeed = 0;
	float ySpeed = 1;
	float rotationSpeed = 1;
	float rotationAngle = 0;
	public float globalSpeed = 3;
	public boolean CanBeDestroyed = false;
	
	Matrix matrix = new Matrix();
	
	private double mWidth = 400;
	private double mHeight = 800;
	
	public Wallpaper.WallpaperEngine wallpaperEngine;
	
	public Meteor (Wallpaper.WallpaperEngine wallpaperEngine,Bitmap b)
	{
		object = b;
		// updateDimension reads only its arguments, not the engine field, so it can run before
		// that field is set.
		updateDimension(wallpaperEngine.mWidth, wallpaperEngine.mHeight);
		this.wallpaperEngine = wallpaperEngine;
		paint.setFilterBitmap(true);
	}
	
	public void SetAnimationSpeed(float speed)
	{
		globalSpeed = speed*1.5f;
	}
	
	public void updateDimension(double Width,double Height)
	{			
		mWidth = Width;
		mHeight = Height;		
		xPos = (float)(mWidth*Math.random());
		yPos = 0;
		
		scale = (float)(0.5+0.5*Math.random());
		ySpeed = (float)(4*(1+Math.random()));
		// ySpeed falls in 4..8 and xSpeed in -6..6 per step. atan alone yields only -90..90
		// degrees, so a leftward xSpeed adds 180: xSpeed -4 with ySpeed 4 gives -45 + 180 = 135
		// degrees.
		xSpeed = (float)(12*(Math.random()-0.5)); 
		
		// Rotate the bitmap to point along the direction of travel
		if (Math.signum(xSpeed) == 1.0)
			rotationAngle = (float)(180.0*Math.atan(ySpeed/xSpeed)/Math.PI); 
		else 
			rotationAngle = (float)(180.0*Math.atan(ySpeed/xSpeed)/Math.PI+180.0);
		
		drawObject = Bitmap.createScaledBitmap(object, (int)(object.getWidth()*scale), (int)(object.getHeight()*scale),true);
	}
	
	public void draw(Canvas c)
	{
		c.save();
		
		yPos = yPos + ySpeed*globalSpeed;
		xPos = xPos + xSpeed*globalSpeed;
		
		matrix.reset();
		// The bitmap turns about its own top-left corner, and the translate then places that
		// corner at xPos, yPos.
		matrix.preRotate(rotationAngle);
		matrix.postTranslate(xPos, yPos);
		c.drawBitmap(drawObject,matrix,paint);
		
		c.restore();
	}
}
