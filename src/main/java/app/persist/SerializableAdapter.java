package app.persist;

import java.io.Serializable;
import java.lang.reflect.Field;

public class SerializableAdapter implements FieldAdapter {

    @Override
    public boolean accepts(Field f) {
        // Primitives are boxed to Serializable wrappers. An interface type such as List is taken on
        // trust, and read casts its value.
        return f != null && (f.getType().isPrimitive() || f.getType().isInterface()
                || Serializable.class.isAssignableFrom(f.getType()));
    }

    @Override
    public Serializable read(Object obj) {
        // The field value is stored as is; a value that is not Serializable makes this cast throw
        // ClassCastException.
        return (Serializable) obj;
    }

    @Override
    public void write(Object obj, Field field, Serializable value) {
        FieldAccess.setFieldValue(obj, field, value);
    }

}
