/*
 * Wraps a stream and counts the bytes that pass through both read forms. After each read that
 * returned data, it sends the running total to the listener, if one is set. End of stream (-1) and
 * zero-byte reads add nothing.
 */
package pl.renriro.tools.helpers;

import java.io.FilterInputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * Passes reads through and reports the number of bytes read so far to its ProgressListener.
 */
public class ProgressInputStream extends FilterInputStream {
	private ProgressListener progressListener;
	/**
	 * The count starts at construction and is never reset. A listener set later therefore receives
	 * totals that include earlier reads.
	 */
	private long bytesRead = 0;

	public ProgressInputStream(InputStream in) {
		super(in);
	}

	public void setProgressListener(ProgressListener progressListener) {
		this.progressListener = progressListener;
	}

	@Override
	public int read() throws IOException {
		int b = super.read();
		if (b >= 0)
			onRead(1);
		return b;
	}

	@Override
	public int read(byte[] b, int off, int len) throws IOException {
		int n = super.read(b, off, len);
		if (n > 0)
			onRead(n);
		return n;
	}

	private void onRead(int n) {
		bytesRead += n;
		if (progressListener != null)
			progressListener.update(bytesRead);
	}
}
