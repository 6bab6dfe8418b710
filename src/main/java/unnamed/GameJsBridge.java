/*
 * Exposes methods that JavaScript running in a WebView can call: a load-finished signal passed on
 * to a listener, closing the host activity, and a short vibration. Methods marked
 * JavascriptInterface run on the WebView's bridge thread, not on the main thread.
 */
package unnamed;

import android.app.Activity;
import android.content.Context;
import android.os.Vibrator;
import android.webkit.JavascriptInterface;

public class GameJsBridge {
	private Activity activity;
	private GameReadyListener listener;
	public GameJsBridge(Activity activity, GameReadyListener listener)
	{
		this.activity  = activity;
		this.listener = listener;
	}

	public interface GameReadyListener
	{
		void onGameReadyFinish();
	}

	@JavascriptInterface
	public void resLoaded() {
		//资源加載完成
		if(listener != null)
		{
			// The listener runs on the bridge thread, so it must switch threads itself before it
			// touches views.
			listener.onGameReadyFinish();
		}
	}

	@JavascriptInterface
	public void exit()
	{
		activity.finish();
	}

	@JavascriptInterface
	public void vibrate(String pattern)
	{
		try {
			// The pattern is a dash-separated list of numbers, e.g. "5-10" parses to 50 and 100; a
			// part that is not a number throws NumberFormatException, which the catch below
			// swallows.
			String[] patterns = pattern.split("-");
			long[] patternLong = new long[patterns.length];
			for (int i = 0; i < patterns.length; ++i)
			{
				patternLong[i] = Long.valueOf(patterns[i]) * 10;
			}
			//前面是等待多久震动。后面是震动时长。
			long[] shakes = new long[]{0, 13};
			Vibrator mVibrator = (Vibrator) activity.getSystemService(Context.VIBRATOR_SERVICE);
			// Cancelling first stops any vibration that is still running, so it does not overlap
			// the new one; repeat index -1 plays the pattern once.
			mVibrator.cancel();
			mVibrator.vibrate(shakes, -1);
		}catch (Exception e)
		{
			e.printStackTrace();
		}
	}

}
