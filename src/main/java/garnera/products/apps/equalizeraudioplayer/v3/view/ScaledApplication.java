/*
 * Holds the app-wide screen size and a scale that maps a 640 by 960 design frame onto the device
 * width. The instance the platform creates registers itself in the constructor, so getInstance
 * returns that object. initFrame must be called with an Activity before the size fields hold
 * anything but 0.
 */
package garnera.products.apps.equalizeraudioplayer.v3.view;

import android.app.Activity;
import android.app.Application;
import android.util.DisplayMetrics;
import android.util.Log;

public class ScaledApplication extends Application {
	public float scale = 0f;
	public int frameWidth = 0;
	public int frameHeight = 0;
	public int screenWidth = 0;
	public int screenHeight = 0;

	public int xOffset = 0;
	public int yOffset = 0;


	private static ScaledApplication instance = null;

	public ScaledApplication(){
		instance = this;
	}

	public static ScaledApplication getInstance() {
		// Return the instance
		if(instance == null){
			synchronized(ScaledApplication.class){
				if(instance==null){
					instance = new ScaledApplication();
				}
			}
		}
		return instance;
	}

	public static void log(String tag, String message){
		Log.d(tag, message);
	}

	public void initFrame(Activity activity){
		DisplayMetrics metrics = new DisplayMetrics();
		activity.getWindowManager().getDefaultDisplay().getMetrics(metrics);
		screenWidth = metrics.widthPixels;
		screenHeight = metrics.heightPixels;

		// Example: a 1080-pixel-wide screen gives scale 1.6875 and frameHeight 960 × 1.6875 =
		// 1620.
		scale = screenWidth/640f;

		frameWidth = screenWidth;
		frameHeight = (int)(960f * scale);

		xOffset = 0;
		// frameWidth equals screenWidth, so this evaluates to 0.
		yOffset = (screenWidth - frameWidth)/2;

		log("Singleton","InitGUIFrame: frame:" + frameWidth + "x" + frameHeight + " Scale:" + scale);
	}

	@Override
	public void onCreate(){
		super.onCreate();

	}

}
