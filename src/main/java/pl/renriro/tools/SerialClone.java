/*
 * Makes a deep copy by writing the object to an in-memory byte array with Java serialization and
 * reading it straight back. The object and everything it references must be Serializable.
 */
package pl.renriro.tools;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;

/**
 * Deep copy of a serializable object through serialization.
 */
public class SerialClone {

	@SuppressWarnings("unchecked")
	public static <T> T clone(T object) {
		try {
			ByteArrayOutputStream bos = new ByteArrayOutputStream();
			ObjectOutputStream oos = new ObjectOutputStream(bos);
			oos.writeObject(object);
			oos.close();
			ObjectInputStream ois = new ObjectInputStream(new ByteArrayInputStream(bos.toByteArray()));
			return (T) ois.readObject();
		} catch (Exception ex) {
			// Every failure, for example a non-serializable field, surfaces as an unchecked
			// RuntimeException that wraps the cause.
			throw new RuntimeException(ex);
		}
	}
}
