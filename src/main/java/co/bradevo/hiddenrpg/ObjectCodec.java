/*
 * Serialization helpers used for the saved state. serialize writes the object with an
 * ObjectOutputStream into a byte array and encodes the bytes as single-line Base64. deserialize
 * reverses both steps.
 */
package co.bradevo.hiddenrpg;

import android.util.Base64;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;

/**
 * Turns a Serializable object into a String for SharedPreferences and back: Java serialization
 * in Base64. null stays null.
 */
public class ObjectCodec {
    public static String serialize(Object object) throws IOException {
        if (object == null) {
            return null;
        }
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        ObjectOutputStream out = new ObjectOutputStream(bytes);
        out.writeObject(object);
        // Closing flushes the object stream into the byte array before the bytes are taken.
        out.close();
        // NO_WRAP keeps the text on one line, and deserialize decodes with the same flag.
        return Base64.encodeToString(bytes.toByteArray(), Base64.NO_WRAP);
    }

    public static Object deserialize(String text) throws IOException, ClassNotFoundException {
        if (text == null) {
            return null;
        }
        // Malformed Base64 makes decode throw IllegalArgumentException rather than IOException.
        ObjectInputStream in = new ObjectInputStream(new ByteArrayInputStream(Base64.decode(text, Base64.NO_WRAP)));
        try {
            return in.readObject();
        } finally {
            in.close();
        }
    }
}
