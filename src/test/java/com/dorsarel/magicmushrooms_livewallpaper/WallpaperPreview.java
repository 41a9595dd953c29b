/*
 * Renders the wallpaper in Robolectric and saves one image. The surface size comes from the width
 * and height system properties, falling back to 480 by 800. The main looper idles for three
 * seconds so the engine draws its frames, then the bitmap is written as PNG.
 */
package com.dorsarel.magicmushrooms_livewallpaper;

import android.graphics.Bitmap;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowLooper;

import java.io.FileOutputStream;
import java.util.concurrent.TimeUnit;

/**
 * Starts the wallpaper in its host and saves the screen as target/preview.png.
 * Run: mvn -q test -Dtest=WallpaperPreview [-Dwidth=480 -Dheight=800]
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class WallpaperPreview {

	@Test
	public void preview() throws Exception
	{
		BitmapSurface surface = new BitmapSurface(Integer.getInteger("width", 480), Integer.getInteger("height", 800));
		// The engine's handler draws its frames while the main looper runs.
		ShadowLooper.idleMainLooper(3, TimeUnit.SECONDS);
		// The target directory must already exist, since FileOutputStream does not create it;
		// try-with-resources closes the file even if compress throws.
		try (FileOutputStream out = new FileOutputStream("target/preview.png")) {
			surface.bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
		}
	}
}
