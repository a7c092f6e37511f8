/*
 * Saves and loads single serialized objects from the app's private files, raw resources, a URL or
 * a file path. Every loader ends in load, which reads one object through a class-filtering stream,
 * can report progress, and closes the source. The public loaders catch every failure, log it and
 * return the fallback value passed in. save also logs instead of throwing, so callers learn of a
 * failure only through the log.
 */
package pl.renriro.tools;

import android.content.Context;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InvalidClassException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.ObjectStreamClass;
import java.io.StreamCorruptedException;
import java.net.URL;
import java.net.URLConnection;

import pl.renriro.milionerzy.core.App;
import pl.renriro.tools.helpers.ProgressInputStream;
import pl.renriro.tools.helpers.ProgressListener;

public class Store {
	public static int	SOURCE_TYPE_INTERNAL	= 1;
	public static int	SOURCE_SERVER			= 1;
	
	public Store() {
	}
	
	/**
	 * Overwrites the named file in the app's private storage each time, so the file holds exactly
	 * one object.
	 */
	public void save(String name, Object data) {
		try (FileOutputStream fos = App.getInstance().getApplicationContext().openFileOutput(name, Context.MODE_PRIVATE)) {
			ObjectOutputStream oos = new ObjectOutputStream(fos);
			oos.writeObject(data);
			oos.close();
		} catch (Exception ex) {
            App.getInstance().getLogger().log("exception Store.save() " + ex);
		}
	}
	
	public Object loadFromServer(String urlPath, int fileSize, Object valueOnFail, ProgressListener progressListener) {
		try {
			URL url = new URL(urlPath);
			URLConnection connection = url.openConnection();
			// Connecting and each read give up after 5 seconds, which ends in the fallback.
			connection.setConnectTimeout(5000);
			connection.setReadTimeout(5000);
			connection.connect();
			// The connection gives no length here, so the caller passes the expected size for
			// progress.
			if(progressListener != null)
				progressListener.setNativeMax(fileSize);
			InputStream fis = connection.getInputStream();
			// The fallback variable is reused as the result, so it is replaced only when load
			// returns.
			valueOnFail = load(fis, progressListener);
		} catch (Exception ex) {
			App.getInstance().getLogger().exception("Store.loadFromServer()", ex);
		}
		return valueOnFail;
	}
	
	public Object loadFromResources(int resurceId, Object valueOnFail, ProgressListener progressListener) {
		try {
			InputStream fis = App.getInstance().getApplicationContext().getResources().openRawResource(resurceId);
			// available() is taken as the total size for progress.
			if(progressListener != null)
				progressListener.setNativeMax(fis.available());
			valueOnFail = load(fis, progressListener);
		} catch (Exception ex) {
			App.getInstance().getLogger().exception("Store.loadFromResources()", ex);
		}
		return valueOnFail;
	}
	
	
	public Object loadFromInternal(String fileId, Object valueOnFail, ProgressListener progressListener) {
		try {
			FileInputStream fis = App.getInstance().getApplicationContext().openFileInput(fileId);
			if(progressListener != null)
				progressListener.setNativeMax(fis.available());
			valueOnFail = load(fis, progressListener);
		} catch (FileNotFoundException e) {
			// A missing file is the normal first-run case, such as no saved settings yet, so it is
			// logged briefly without a stack trace.
			App.getInstance().getLogger().log("Store file not found: " + fileId);
		} catch (Exception ex) {
			App.getInstance().getLogger().exception("Store.loadFromInternal()", ex);
		}
		return valueOnFail;
	}
	
	
	public Object loadFromFile(String filePath, Object valueOnFail, ProgressListener progressListener) {
		try {
			File f = new File(filePath);
			InputStream fis = new FileInputStream(f);
			if(progressListener != null)
				progressListener.setNativeMax(fis.available());
			valueOnFail = load(fis, progressListener);
		} catch (Exception ex) {
			App.getInstance().getLogger().exception("Store.loadFromFile()", ex);
		}
		return valueOnFail;
	}
	
	
	/**
	 * Unlike the public loaders, this method lets exceptions reach the caller; the source stream
	 * is closed in every case.
	 */
	public Object load(InputStream fis, ProgressListener progressListener) throws StreamCorruptedException, IOException, ClassNotFoundException {
		try {
			BufferedInputStream bis = new BufferedInputStream(fis);
			ObjectInputStream ois;
			if(progressListener == null) {
				ois = new AppObjectInputStream(bis);
			} else {
				// The progress wrapper sits between the buffer and the deserializer, so it counts
				// bytes as the deserializer takes them from the buffer.
				ProgressInputStream pis = new ProgressInputStream(bis);
				pis.setProgressListener(progressListener);
				ois = new AppObjectInputStream(pis);
			}
			Object loaded = ois.readObject();
			ois.close();
			return loaded;
		} finally {
			fis.close();
		}
	}
	
	/**
	 * Reads only the app's own classes and the java.lang and java.util classes that they hold, so
	 * that bytes from the network or a file can't bring any other class into the app.
	 */
	static class AppObjectInputStream extends ObjectInputStream {
		AppObjectInputStream(InputStream in) throws IOException {
			super(in);
		}
		
		@Override
		protected Class<?> resolveClass(ObjectStreamClass desc) throws IOException, ClassNotFoundException {
			// The class is resolved first and checked afterwards; a class that fails the check is
			// rejected before any object of it is read.
			Class<?> cls = super.resolveClass(desc);
			Class<?> el = cls;
			// Strips array dimensions, so Integer[][] is checked as Integer.
			while(el.isArray())
				el = el.getComponentType();
			String name = el.getName();
			// A name without a dot gives an empty package, so such a class passes only if it is
			// primitive or an interface.
			String pkg = name.substring(0, Math.max(0, name.lastIndexOf('.')));
			// An array of an interface, such as Serializable[], holds objects that are checked here
			// on their own.
			if(!el.isPrimitive() && !el.isInterface() && !pkg.equals("java.lang") && !pkg.equals("java.util") && !name.startsWith("pl.renriro."))
				throw new InvalidClassException(name, "not a class of the app's data");
			return cls;
		}
	}
}
