/*
 * Maps raw progress counts onto a notification range and calls the subclass's onProgress only when
 * the mapped value changes; update scales, resetCounter forgets the last value, and done pushes to
 * the top of the range.
 */
package pl.renriro.tools.helpers;

public abstract class ProgressListener {
	
	private long nativeMax;
	private long notifyMax;
	private long notifyMin;
	
	private long lastNotifyValue;

	public ProgressListener(long min, long max) {
		setNotifyMin(min);
		setNativeMax(max);
		setNotifyMax(max);
		lastNotifyValue = 0;
	}

	public void update(long newValue) {
		long newNotifyValue = 0;
		
		// Values at or past nativeMax clamp to notifyMax; otherwise newValue is divided by
		// nativeMax/notifyDiff, e.g. min 10, max 100 gives diff 90, so 50 maps to 10 + 45 = 55.
		if (newValue >= getNativeMax()) {
			newNotifyValue = getNotifyMax();
		} else {
			// scale the native value into the notify range
			newNotifyValue = getNotifyMin() + (long)((newValue)/( (float)getNativeMax() / (float)getNotifyDiff()));
		}
		
		// Repeats are skipped, and since lastNotifyValue starts at 0, a first mapped value of 0 is
		// never reported.
		if (newNotifyValue != lastNotifyValue) {
			lastNotifyValue = newNotifyValue;
			this.onProgress(lastNotifyValue);
		}
	}

	public abstract void onProgress(long progress);
	
	public long getNativeMax() {
		return nativeMax;
	}

	public void resetCounter() {
		lastNotifyValue = 0;
	}

	public void setNativeMax(long nativeMax) {
		this.nativeMax = nativeMax;
	}

	public long getNotifyMax() {
		return notifyMax;
	}

	public void setNotifyMax(long notifyMax) {
		this.notifyMax = notifyMax;
	}
	
	public long getNotifyDiff() {
		return notifyMax - notifyMin;
	}

	public long getNotifyMin() {
		return notifyMin;
	}

	public void setNotifyMin(long notifyMin) {
		this.notifyMin = notifyMin;
	}

	public void done() {
		update(getNativeMax());
	}

}
