/*
 * Turns a Serializable value into Base64 text through Java serialization, and back again. encode
 * fails with an exception, while decode fails quietly with null.
 */
package app.codec;

import android.util.Base64;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;

/**
 * Serializable values as Base64 text, so they fit in SharedPreferences.
 */
public final class ObjectCodec {

    private ObjectCodec() {
    }

    public static String encode(Serializable value) {
        try {
            ByteArrayOutputStream bytes = new ByteArrayOutputStream();
            ObjectOutputStream out = new ObjectOutputStream(bytes);
            out.writeObject(value);
            // Closing flushes the object stream's buffer before the bytes are read; without it the
            // text could come out cut short.
            out.close();
            return Base64.encodeToString(bytes.toByteArray(), Base64.NO_WRAP);
        } catch (IOException e) {
            // A value holding something that cannot be serialized surfaces here as an unchecked
            // exception.
            throw new IllegalStateException(e);
        }
    }

    /**
     * Null text, or text that no longer reads as the stored object, gives null.
     */
    @SuppressWarnings("unchecked")
    public static <T extends Serializable> T decode(String text) {
        if (text == null) {
            return null;
        }
        try {
            // The cast is unchecked, so a stored object of another type shows up as a
            // ClassCastException where the caller assigns the result.
            return (T) new ObjectInputStream(new ByteArrayInputStream(Base64.decode(text, Base64.NO_WRAP))).readObject();
        } catch (IOException | ClassNotFoundException | IllegalArgumentException e) {
            return null;
        }
    }
}
