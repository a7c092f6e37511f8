package pl.renriro.milionerzy;

import android.os.Handler;
import android.os.Looper;

import pl.renriro.logs.ActivityLog;
import pl.renriro.milionerzy.core.App;

public class ActivityBase extends ActivityLog {
	/**
	 * Counts started screens across all activities; App.onStart runs only when it goes from 0 to
	 * 1.
	 */
	private static int count = 0;   // with onStart and onStop
	
	 @Override
	    protected void onStart() {
	        if (count == 0) {
	        	count++;
	        	App.getInstance().onStart();
			} else {
				count++;
			}
	        
	        super.onStart();
	        
	    }

	@Override
	protected void onStop() {
		super.onStop();
		count--;
		if (count == 0) {
			// After 500 ms the count is checked again on the UI thread, which has run any start
			// by then, and App.onClose runs only if it is still zero.
			new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
				@Override
				public void run() {
					if (count == 0) {
						App.getInstance().onClose();
					}
				}
			}, 500);
		}
	}
}
