package com.dorsarel.magicmushrooms_livewallpaper;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.os.Handler;
import android.service.wallpaper.WallpaperService;
import android.view.MotionEvent;
import android.view.SurfaceHolder;

import com.adinfinitum.livewallpaper.WallpaperFPS;

import java.util.Calendar;
import java.util.Vector;

/**
 * This class extends Android's livewallpaper {@link WallpaperService}.
 * This WallpaperService contains a {@link WallpaperEngine} which extends Android's
 * livewallpaper {@link Engine}.
 *
 */

public class Wallpaper extends WallpaperService {

	public static final String DORSAREL_LINK = "http://wallpapers.example/";

	public Context context;
	public static final String SHARED_PREFS_NAME ="wallpaper_settings";

	/**
	 * Stores the service as context.
	 */
	@Override
	public void onCreate() 
	{
		super.onCreate();
		// Keeps the service as the context for the engine.
		context = this;
	}


	@Override
	public void onDestroy() 
	{
		super.onDestroy();
	}


	/**
	 * This method must be implemented by live wallpapers.
	 * See the {@link android.service.wallpaper.WallpaperService} documentation for implementation details.
	 */
	@Override
	public Engine onCreateEngine() 
	{
		return new WallpaperEngine();
	}


	/**
	 * This class extends Android's livewallpaper {@link Engine}.
	 * See the {@link android.service.wallpaper.WallpaperService.Engine} documentation for implementation details.
	 */
	class WallpaperEngine 
	extends Engine 
	implements
	SharedPreferences.OnSharedPreferenceChangeListener
	{
		// ****************************************************************
		// ****************************************************************
		// ****************************************************************

		//Handler
		private final Handler mHandler = new Handler();

		//Bitmaps which store the background images.
		Bitmap background,mushroom_1,mushroom_2,mushroom_3,mushroom_4,grass;

		private boolean mVisible;
		private float xOffset = 0.0f;
		private float yOffset = 0.0f;
		private float mOrientation = 0.0f;
		private float mTouchX = -1;
		private float mTouchY = -1;

		//Settings
		public boolean SETTINGS_THEME_HASCHANGED= true;
		public float SETTINGS_FPS = 18.0f;
		public float SETTINGS_ANIMATIONSPEED = 2.0f;
		public boolean SETTINGS_ISDAY = true;//Overwritten by check.
		public String SETTINGS_MODE = "Automatic";
		public int SETTINGS_STARTOFDAY = 8;
		public int SETTINGS_ENDOFDAY = 18;
		public boolean SETTINGS_SHOWSPARKLES = true;
		public int SETTINGS_NUMBEROFSPARKLE = 100;
		public boolean SETTINGS_ANIMATE_MUSHROOMS =true;
		public boolean SETTINGS_SHOWBUTTERFLY = true;

		//Comets
		public Meteor meteor= null;//Declare holder.
		public double MeteorTime = 2.0;//Time at which the next meteor is launched.

		//Sparkles
		Vector<Sparkle> Sparkles;

		/**
		 * Default constructor
		 */
		WallpaperEngine()
		{
			//Set Preferences
			mPrefs = Wallpaper.this.getSharedPreferences(SHARED_PREFS_NAME,MODE_PRIVATE);
			mPrefs.registerOnSharedPreferenceChangeListener(this);

			// Load all preferences (and set our variables as necessary)
			onSharedPreferenceChanged(mPrefs, null);
			paint = new Paint();
			paint.setFilterBitmap(true);
			// Wind starts at its maximum sway.
			Wind = MaxWind;
		}

		// ****************************************************************
		// ****************************************************************
		// ****************************************************************


		// ****************************************************************
		// ****************************************************************
		// ****************************************************************
		// Basic tasks
		/**
		 * This method is invoked during initialization.
		 *
		 * The livewallpaper will only be redrawn when requested by the system. The system
		 * will inform the wallpaper when it is visible or invisible. No drawing is done by
		 * the system when the wallpaper is hidden.
		 */
		@Override
		public void onCreate(SurfaceHolder surfaceHolder) {
			super.onCreate(surfaceHolder);
			setTouchEventsEnabled(true);
		}
		
		/**
		 * This method is invoked when the engine is destroyed.
		 * All drawing is stopped and settings changes are no longer followed.
		 */
		@Override
		public void onDestroy() {
			super.onDestroy();
			mPrefs.unregisterOnSharedPreferenceChangeListener(this);
			// The pending frame is removed before the bitmaps are recycled so no later frame draws
			// them.
			mHandler.removeCallbacks(mDrawWallpaper);
			background.recycle();
			mushroom_1.recycle();
			mushroom_2.recycle();
			mushroom_3.recycle();
			mushroom_4.recycle();
			System.gc();
		}

		/**
		 * A method to listen for changes to visibility.
		 * When visible, the day or night theme is checked again and drawing starts;
		 * otherwise pending frames are removed.
		 * */
		@Override
		public void onVisibilityChanged(boolean visible) {
			mVisible = visible;
			if (visible) {
				//Reconfigure
				//Set the day of night variable
				boolean SETTINGS_ISDAY_OLD = SETTINGS_ISDAY;
				SETTINGS_ISDAY = CheckDay();
				if(SETTINGS_ISDAY_OLD != SETTINGS_ISDAY)
				{
					SETTINGS_THEME_HASCHANGED = true;
					UpdateGraphics();
				}
				drawFrame();
			} else {
				// Hidden wallpapers schedule no frames; drawing resumes from the visible branch.
				mHandler.removeCallbacks(mDrawWallpaper);
			}
		}

		/**
		 * This method is invoked when the dimensions or orientation of the canvas is to be changed.
		 * Set any variables that depend on the width and height of the canvas here
		 */
		@Override
		public void onSurfaceChanged(SurfaceHolder holder, int format, int width, int height) {
			super.onSurfaceChanged(holder, format, width, height);
			mCenterX = width / 2.0f;
			mCenterY = height / 2.0f;
			mWidth = width;
			mHeight = height;


			// A square surface counts as landscape.
			if (mWidth < mHeight){
				mOrientation = 0.0f;//Portrait
			}
			else{
				mOrientation = 1.0f;//Landscape
			}

			SETTINGS_THEME_HASCHANGED = true;
			UpdateGraphics();
			drawFrame();
		}

		/**
		 * This method is invoked when the surface is created.
		 */
		@Override
		public void onSurfaceCreated(SurfaceHolder holder) {
			super.onSurfaceCreated(holder);
		}

		/**
		 * This method is invoked when the surface is destroyed.
		 * Stop all drawing
		 */
		@Override
		public void onSurfaceDestroyed(SurfaceHolder holder) {
			super.onSurfaceDestroyed(holder);
			// Clearing visibility keeps drawFrame from scheduling another frame onto a destroyed
			// surface.
			mVisible = false;
			mHandler.removeCallbacks(mDrawWallpaper);
		}

        /**
         * Method is invoked when the wallpaper is to be moved around.
         */
		@Override
		public void onOffsetsChanged(float xOffset, float yOffset, 
				float xOffsetStep, float yOffsetStep, 
				int xPixelOffset, int yPixelOffset) {
			// Only the normalized offsets are kept; the pixel offsets are ignored.
			this.xOffset = xOffset;
			this.yOffset = yOffset;
		}

		@Override
		public void onTouchEvent(MotionEvent event) {
			if(event.getAction() == MotionEvent.ACTION_MOVE || event.getAction() == MotionEvent.ACTION_DOWN) 
			{
				mTouchX = event.getX();
				mTouchY = event.getY();
			} 
			else
			{
				mTouchX = -1;
				mTouchY = -1;
			}
			// Any action other than down or move clears the touch point.
			super.onTouchEvent(event);
		}

		// ****************************************************************
		// ****************************************************************
		// ****************************************************************
		//Update Graphics - Resize bitmap and recreate butterfly.


		/**
		 * This method scales the background images and associated elements.
		 * Creates new instances of the butterfly
		 */
		public void UpdateGraphics()
		{
			// Before onSurfaceChanged the width is 0, so nothing is loaded during construction.
			if(mWidth >0)
			{
				float width=0,height=0;
				// Landscape swaps the sides so images are always scaled to the short side, the
				// portrait width, and drawFrame rotates the canvas to fit.
				if(mOrientation == 0.0f)
				{
					width = mWidth;
					height = mHeight;

				}
				else
				{
					width = mHeight;
					height = mWidth;


				}
				// Only the themed images are reloaded on a change; the butterfly, meteor and
				// sparkles below are rebuilt on every call.
				if(SETTINGS_THEME_HASCHANGED == true)
				{
					//Load in background
					if(SETTINGS_ISDAY ==true)
					{
						background = LoadImage(getResources(),R.drawable.background_day,width);
						grass = LoadImage(getResources(),R.drawable.grass_day,width);
						mushroom_1 = LoadImage(getResources(),R.drawable.mushroom_1,width);
						mushroom_2 = LoadImage(getResources(),R.drawable.mushroom_2,width);
						mushroom_3 = LoadImage(getResources(),R.drawable.mushroom_3,width);
						mushroom_4 = LoadImage(getResources(),R.drawable.mushroom_4,width);
					}
					else if (SETTINGS_ISDAY == false)
					{
						background = LoadImage(getResources(),R.drawable.background_night,width);
						grass = LoadImage(getResources(),R.drawable.grass_night,width);
						mushroom_1 = LoadImage(getResources(),R.drawable.mushroom_night_1,width);
						mushroom_2 = LoadImage(getResources(),R.drawable.mushroom_night_2,width);
						mushroom_3 = LoadImage(getResources(),R.drawable.mushroom_night_3,width);
						mushroom_4 = LoadImage(getResources(),R.drawable.mushroom_night_4,width);
					}
				}

				//Graphics
				//Butterfly
				butterfly = new Butterfly(getResources());
				butterfly.SetAnimationSpeed(SETTINGS_ANIMATIONSPEED);
				butterfly.UpdateDimensions(width, height);
				//Meteors
				Bitmap bitmap = BitmapFactory.decodeResource(getResources(), R.drawable.comet);
				meteor = new Meteor(this,bitmap);
				meteor.SetAnimationSpeed(SETTINGS_ANIMATIONSPEED);
				//Update the image
				meteor.updateDimension(width,height);
				meteor.CanBeDestroyed = true;

				//Sparkle
				Sparkles = new Vector<Sparkle>();
				Sparkles.clear();
				bitmap = BitmapFactory.decodeResource(getResources(), R.drawable.sparkle);
				// A count of 0 leaves the list empty, so no sparkles are drawn.
				for(int ii=0;ii<SETTINGS_NUMBEROFSPARKLE;ii++)
				{
					//Add sparkles
					Sparkle sparkle = new Sparkle(this,bitmap);
					sparkle.SetAnimationSpeed(SETTINGS_ANIMATIONSPEED);
					sparkle.updateDimension(width,height);
					Sparkles.add(sparkle);
				}

			}
			// The flag is cleared even when nothing was loaded; onSurfaceChanged sets it again
			// before its own reload.
			SETTINGS_THEME_HASCHANGED =false;
			System.gc();
		}


		/**
		 * Scales by the ratio of the target width to the reference image's width. For example, a
		 * 480 px reference and a 720 px width give 1.5, so a 200x100 image becomes 300x150, with
		 * the sizes truncated to whole pixels.
		 */
		public Bitmap LoadImage(Resources resources, int ResourceId,float width)
		{
			//Base Bitmap
			Bitmap reference = BitmapFactory.decodeResource(getResources(), R.drawable.reference);

			//Scale Factor
			float factor = width / reference.getWidth();

			//Has reference
			BitmapFactory.Options opts = new BitmapFactory.Options();
			opts.inPurgeable = true;

			//Decode Image
			Bitmap bitmap = BitmapFactory.decodeResource(resources, ResourceId, opts);
			// An exact ratio of 1 keeps the decoded bitmap and skips the extra copy.
			if(factor != 1.0f)
			{
				bitmap = Bitmap.createScaledBitmap(bitmap, (int)(bitmap.getWidth()*factor), (int)(bitmap.getHeight()*factor), true);  
			}
			return bitmap;
		}
		
		// ****************************************************************
		// ****************************************************************
		// ****************************************************************


		// ****************************************************************
		// ****************************************************************
		// ****************************************************************
		// Drawing elements and frame updates.

		/**
		 * Draws a frame when surface is invalidated.
		 */
		void drawFrame() {
			final SurfaceHolder holder = getSurfaceHolder();

			wallpaperFPS.PreProcess();

			Canvas c = null;
			try {
				c = holder.lockCanvas();//Lock Canvas

				// lockCanvas returns null while the surface is not ready; the frame is then
				// skipped but the next one is still scheduled.
				if (c != null) 
				{
					// Horizontal scroll offset
					float local_mOffsetX =0;
					// The portrait width, the short side in both orientations.
					float width = Math.min(mWidth, mHeight);
					if(mOrientation == 0.0f)
					{
						// Launcher offset 0..1 pans across the extra background width. For
						// example, a 1440 px background on a 720 px screen at offset 0.5 shifts it
						// by -360 px. Landscape never pans.
						local_mOffsetX = -xOffset*(background.getWidth()-this.mWidth);
					}
					else
					{
						//Rotate Canvas
						c.rotate(-90);
						//Shift Canvas
						c.translate(-width, 0.0f);
					}
					//Update wind
					Wind = (float) (Wind + 0.001 *(Math.random() - 0.5));
					//Limit wind.
					if(Wind <MinWind)
					{
						Wind =MinWind;
					}
					else if ( Wind > MaxWind)
					{
						Wind = MaxWind;
					}

					//Draw Background
					c.drawBitmap(background, local_mOffsetX , 0, null);

                    //Draw Meteor
                    if(!SETTINGS_ISDAY)
                    {
                        //Meteor Time
                        if(time > MeteorTime)
                        {
                            //Scale image according to the portrait sides, as in UpdateGraphics
                            meteor.updateDimension(width,Math.max(mWidth,mHeight));
                            MeteorTime = (time + 3.0 + 5.0 * Math.random());
                        }
                        //Draw meteor
                        meteor.draw(c);
                    }

					//Mushrooms
					//Group
					matrix.reset();
					matrix = Sway(matrix,time,mushroom_1,1.0f,0.718f);
					// Positions scale only with the width, which is the portrait width in both
					// orientations.
					matrix.postTranslate(0.2f*width+local_mOffsetX, 1.00f*0.999600050f*width);
					c.drawBitmap(mushroom_1, matrix, paint);

					matrix.reset();
					matrix = Sway(matrix,time,mushroom_2,0.9f, 0.234f);
					matrix.postTranslate(0.4f*width+local_mOffsetX, 1.00f*0.666400f*width);
					c.drawBitmap(mushroom_2, matrix, paint);

					matrix.reset();
					matrix = Sway(matrix,time,mushroom_3,1.2f,0.344f);
					matrix.postTranslate(0.52f*width+local_mOffsetX, 1.00f*1.03292f*width);
					c.drawBitmap(mushroom_3, matrix, paint);

					matrix.reset();
					matrix = Sway(matrix,time,mushroom_4,0.8f,0.776f);
					matrix.postTranslate(0.17f*width+local_mOffsetX, 1.00f*1.16620f*width);
					c.drawBitmap(mushroom_4, matrix, paint);

					//Sparkles
					if(SETTINGS_SHOWSPARKLES)
					{
						for(int ii=0;ii<Sparkles.size();ii++)
						{
							//Draw each one individually
							Sparkles.get(ii).draw(c, time,Wind);
						}
					}


					//Grass
					c.drawBitmap(grass,local_mOffsetX,1.00f*1.666f*width * 0.580f,null);


					/***********************************************Draw Butterfly */
					//Set Target if the screen has been touched.
					if(mTouchX != -1)
					{
						butterfly.SetTarget(mTouchX,mTouchY);
						mTouchX = -1;
						mTouchY = -1;

					}

					if(SETTINGS_SHOWBUTTERFLY){
						//Draw the butterfly
						butterfly.draw(c,SETTINGS_ISDAY);
					}

					//Increment time for animation
					time += (1/SETTINGS_FPS);
					if(time == Double.MAX_VALUE)//Reset once the maximum value is reached
					{
						time = 0;
					}

				}
			}
			
			finally {
				if (c != null)
				{
					//Unlock canvas and draw image
					holder.unlockCanvasAndPost(c);
				}
			}

			// Removing first keeps at most one pending frame when drawFrame is also called
			// directly from visibility or surface changes.
			mHandler.removeCallbacks(mDrawWallpaper);
            wallpaperFPS.PostProcess();
			if (mVisible) 
			{
				//Schedule the next frame
				mHandler.postDelayed(mDrawWallpaper, (wallpaperFPS.GetDelayTime()));
			}

		}

		public Matrix Sway(Matrix matrix,double time, Bitmap bitmap, float speed, float offset)
		{

			if(SETTINGS_ANIMATE_MUSHROOMS)
			{
				// The sway never exceeds Wind in magnitude. With animation speed 2 and speed 1.0
				// the period is about 3.14 animation seconds.
				float function = (float) (Wind * Math.sin(SETTINGS_ANIMATIONSPEED*speed*time));
				matrix.preRotate(function,bitmap.getWidth()*offset,bitmap.getHeight());
				// The pivot is the bottom edge, at the given fraction of the width.
				matrix.preSkew(function, -0.5f*function, bitmap.getWidth()*offset, bitmap.getHeight());//-0.5f = foot bottom middle
			}
			return matrix;
		}

		// ****************************************************************
		// ****************************************************************
		// ****************************************************************


		/**
		 * Method to check if its day at the moment.
		 * @return boolean true if it is daytime, false = night.
		 */
		public boolean CheckDay()
		{
			Calendar calendar = Calendar.getInstance();
			int TimeOfDay = calendar.get(Calendar.HOUR_OF_DAY);

			// Any mode other than the three known ones is treated as day.
			boolean Response = true;

			if(SETTINGS_MODE.compareTo("Automatic") == 0)
			{
				//Compare hour of day
				if((TimeOfDay >= SETTINGS_STARTOFDAY) && (SETTINGS_ENDOFDAY > TimeOfDay))
				{
					Response = true;
				}
				else
				{
					Response = false;
				}
			}
			else if(SETTINGS_MODE.compareTo("Day") == 0)
			{
				Response = true;

			}
			else if(SETTINGS_MODE.compareTo("Night") == 0)
			{
				Response = false;
			}
			//Return
			return Response;
		}


		// ****************************************************************
		// ****************************************************************
		// ****************************************************************

		//Mushroom Matrix
		Matrix matrix = new Matrix();
		double time = 0.0;
		float Wind = 0.025f;
		float MaxWind = 0.025f;
		float MinWind = 0.001f;

		//Screen Width and Height
		public float mHeight,mWidth;

		//Get Centre, may not be necessary.
		public float mCenterX,mCenterY;

		//Butterfly
		Butterfly butterfly;
		
		//Paint for drawing
		Paint paint;
        float function;
		public Canvas mCanvas;
		
		
		/**
		 * Frame rate control and the runnable that draws each frame
		 */
		WallpaperFPS wallpaperFPS = new WallpaperFPS(24.0f, 8.0f, 10);
		private final Runnable mDrawWallpaper = new Runnable() {
			@Override
			public void run() {drawFrame();}};
		
			

		// ****************************************************************
		// ****************************************************************
		// ****************************************************************
		/**
		 * Listen if the preferences have changed and update variables.
		 */
		@Override
		public void onSharedPreferenceChanged(SharedPreferences sharedPreferences, String key) 
		{
			// Toggles
			SETTINGS_ANIMATE_MUSHROOMS =sharedPreferences.getBoolean("ANIMATEMUSHROOMS", true);
            SETTINGS_SHOWBUTTERFLY = sharedPreferences.getBoolean("SHOWBUTTERFLY", true);

            //Update the day or night scenery
            SETTINGS_MODE = sharedPreferences.getString("DAYCHOOSER", "Automatic");
            // A stored value that is not a whole number makes parseInt throw.
            SETTINGS_STARTOFDAY = Integer.parseInt(sharedPreferences.getString("DAYSTART","8"));
            SETTINGS_ENDOFDAY = Integer.parseInt(sharedPreferences.getString("DAYEND","20"));
            boolean SETTINGS_ISDAY_OLD = SETTINGS_ISDAY;
			SETTINGS_ISDAY = CheckDay();
			if(SETTINGS_ISDAY_OLD != SETTINGS_ISDAY)
			{
				SETTINGS_THEME_HASCHANGED = true;
				UpdateGraphics();
			}

            //How many sparkles are presented
            SETTINGS_SHOWSPARKLES = sharedPreferences.getBoolean("SHOWSPARKLES",true);
            // With sparkles off, the count keeps its previous value.
            if(SETTINGS_SHOWSPARKLES)
            {
                SETTINGS_NUMBEROFSPARKLE = Integer.parseInt(sharedPreferences.getString("NUMBEROFSPARKLES","20"));
            }

            //Animation Speed
			SETTINGS_ANIMATIONSPEED = Float.parseFloat(sharedPreferences.getString("ANIMATIONSPEED","2"));
			SETTINGS_FPS = Float.parseFloat(sharedPreferences.getString("FPS","18"));
			// This object is a field, so it already exists when the constructor loads preferences.
			wallpaperFPS.SETTINGS_TARGET_FPS = SETTINGS_FPS;
			// Rebuilds the sprites so the new speed and sparkle count take effect; it does nothing
			// until the width is known.
			UpdateGraphics();
		}
		
		
		private SharedPreferences mPrefs;
	}
}
