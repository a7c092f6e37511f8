package pl.renriro.milionerzy;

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
			try {
				// After a 500 ms pause the count is checked again, and App.onClose runs only if it
				// is still zero.
				Thread.sleep(500);
			} catch (InterruptedException e) {
				App.getInstance().getLogger().exception("ActivityBase.onStop", e);
			}
			if (count == 0) {
				App.getInstance().onClose();
			}
		}
	}
}
