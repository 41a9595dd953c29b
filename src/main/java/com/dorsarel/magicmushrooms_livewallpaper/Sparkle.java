/*
 * Drifts one sparkle bitmap down the screen with a sinusoidal sideways sway, and wraps it across
 * the side edges. Once it falls past the bottom it respawns at a random spot. Randomize rerolls
 * scale, position and speed together, so smaller sparkles fall more slowly.
 */
package com.dorsarel.magicmushrooms_livewallpaper;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;

public class Sparkle { 
	Bitmap object;
	Bitmap drawObject;
	
	public float scale;
	
	public boolean IsActive = true;
	
	float xPos = 150;
	float yPos = 0;
	
	float xSpeed = 0;
	float ySpeed = 1;
	float rotationSpeed = 1;
	public float globalSpeed = 2.5f;
	
	private double mWidth = 400;
	private double mHeight = 800;
	
	public Wallpaper.WallpaperEngine wallpaperEngine;
	
	private Matrix matrix;
	
	public Sparkle (Wallpaper.WallpaperEngine wallpaperEngine,Bitmap b)
	{
		object = b;
		matrix = new Matrix();
		// Randomize runs before updateDimension, so the first y comes from the default 800 px
		// height; updateDimension then rerolls only x.
		Randomize();
		updateDimension(wallpaperEngine.mWidth, wallpaperEngine.mHeight);
		this.wallpaperEngine = wallpaperEngine;
	}
	
	public void Randomize(){			
		scale = (float)(0.6f+0.4f*Math.random());
		xPos = (float)(Math.random()*mWidth);
		yPos = (float)(Math.random()*mHeight);
		// ySpeed ranges over 0.2..0.33. With the default globalSpeed of 2.5, a scale of 0.9 falls
		// 0.75 px per draw.
		ySpeed = scale/3f;
		xSpeed = (float)((Math.random()-0.5)*scale/3.0);
		drawObject = Bitmap.createScaledBitmap(object, (int)(object.getWidth()*scale), (int)(object.getHeight()*scale),true);
	}
	
	public void updateDimension(double Width,double Height)
	{		
		mWidth = Width;
		mHeight = Height;		
		xPos = (int)(Math.random()*Width);
	}
	
	public void SetAnimationSpeed(float speed)
	{
		globalSpeed = speed*1.25f;
	}
		
	void draw(Canvas c,double time,double Wind)
	{
		c.save();
		
		yPos = yPos + ySpeed*globalSpeed;
		// The sway term 25*Wind*sin(2.5*globalSpeed*time) is added on every draw; a Wind of 0
		// leaves only the steady xSpeed drift.
		xPos = (float)(xPos + (xSpeed*globalSpeed + 25.0*Wind*Math.sin(2.5*globalSpeed*time)));
		
		// Randomize picks y over the full height, so a respawned sparkle can appear anywhere on
		// screen, not only at the top.
		if (yPos > mHeight)
			Randomize();
		
		// Wrap around horizontally with a 30px margin beyond the screen edges
		if (xPos > mWidth+30)
			xPos = -30;
		
		if (xPos< -30)
			xPos = (float)(mWidth+30);
		
		matrix.reset();
		matrix.postTranslate(xPos, yPos);
		
		c.drawBitmap(drawObject,matrix,null);
		
		c.restore();
	}		
}
