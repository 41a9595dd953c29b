/*
 * Hosts the wallpaper for tests: Robolectric starts the Wallpaper service, and the constructor
 * builds an engine that draws on a Bitmap and makes it visible. frames then runs main-looper tasks
 * to draw, and find locates a colour in the bitmap.
 */
package com.dorsarel.magicmushrooms_livewallpaper;

import static org.robolectric.Shadows.shadowOf;

import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.os.Looper;
import android.view.SurfaceHolder;

import org.robolectric.Robolectric;

import java.lang.reflect.Proxy;

/**
 * The host's part, for the start and the tests: the service, an engine of its own class, and a
 * surface whose canvas draws on a Bitmap of the screen's size.
 */
class BitmapSurface {

	final Wallpaper wallpaper = Robolectric.setupService(Wallpaper.class);
	final SharedPreferences prefs = wallpaper.getSharedPreferences(Wallpaper.SHARED_PREFS_NAME, Wallpaper.MODE_PRIVATE);
	final Bitmap bitmap;
	final SurfaceHolder holder;
	final Wallpaper.WallpaperEngine engine;

	BitmapSurface(int width, int height)
	{
		bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
		// The proxy answers lockCanvas with a new Canvas over bitmap and every other SurfaceHolder
		// call with null, so posting a canvas does nothing beyond the drawing already on the
		// bitmap.
		holder = (SurfaceHolder) Proxy.newProxyInstance(SurfaceHolder.class.getClassLoader(),
				new Class<?>[] {SurfaceHolder.class},
				(proxy, method, args) -> method.getName().equals("lockCanvas") ? new Canvas(bitmap) : null);
		// The anonymous subclass makes getSurfaceHolder return the proxy, so the engine draws into
		// bitmap.
		engine = wallpaper.new WallpaperEngine() {
			@Override
			public SurfaceHolder getSurfaceHolder() {return holder;}};
		// Same order as a host: create the engine, size its surface, then show it; the tests find
		// a next frame scheduled only while it is visible.
		engine.onCreate(holder);
		engine.onSurfaceChanged(holder, PixelFormat.RGBA_8888, width, height);
		engine.onVisibilityChanged(true);
	}

	//Lets the engine's handler draw the next frames.
	void frames(int count)
	{
		for(int ii=0;ii<count;ii++)
		{
			// Runs the next task queued on the main looper, where the engine's handler posts its
			// frames.
			shadowOf(Looper.getMainLooper()).runOneTask();
		}
	}

	//The bounds of the pixels of one colour, or null where there are none.
	Rect find(int color)
	{
		int width = bitmap.getWidth();
		int[] pixels = new int[width * bitmap.getHeight()];
		bitmap.getPixels(pixels, 0, width, 0, 0, width, bitmap.getHeight());
		Rect bounds = null;
		for(int ii=0;ii<pixels.length;ii++)
		{
			if(pixels[ii] != color)
				continue;
			if(bounds == null)
				bounds = new Rect(ii % width, ii / width, ii % width, ii / width);
			bounds.union(ii % width, ii / width);
		}
		return bounds;
	}
}
