/*
 * Round-trips a Serializable object through Java serialization and single-line Base64.
 */
package unnamed;

import android.util.Base64;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;

/**
 * 把 Serializable 对象转成可以存进 SharedPreferences 的字符串（Java 序列化后 Base64），以及反过来
 */
public class ObjectSerializer {

	public static String serialize(Object object) throws IOException {
		ByteArrayOutputStream bytes = new ByteArrayOutputStream();
		ObjectOutputStream out = new ObjectOutputStream(bytes);
		out.writeObject(object);
		// Closing flushes the object stream's buffered data into the byte array before the array
		// is read.
		out.close();
		return Base64.encodeToString(bytes.toByteArray(), Base64.NO_WRAP);
	}

	public static Object deserialize(String text) throws IOException, ClassNotFoundException {
		// Decoding must use the same NO_WRAP flag that the encoder used.
		ObjectInputStream in = new ObjectInputStream(new ByteArrayInputStream(Base64.decode(text, Base64.NO_WRAP)));
		try {
			return in.readObject();
		} finally {
			in.close();
		}
	}
}
