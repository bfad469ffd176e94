package app.persist;

import androidx.lifecycle.t_2;

import java.io.Serializable;
import java.lang.reflect.Field;

public class LiveDataAdapter implements FieldAdapter {

    @Override
    public boolean accepts(Field f) {
        return f != null && f.getType().isAssignableFrom(t_2.class);
    }

    @Override
    public Serializable read(Object obj) {
        t_2 data = (t_2) obj;
        return (Serializable) data.getValue();
    }

    @Override
    public void write(Object obj, Field field, Serializable value) {
        try {
            // A fresh t_2 replaces the field's object. The field type needs an accessible no-arg
            // constructor; otherwise the exception is only printed and the field stays unchanged.
            t_2 data = (t_2) field.getType().newInstance();
            // A null stored value leaves the new instance without a value set.
            if (value != null) {
                data.setValue(value);
            }
            FieldAccess.setFieldValue(obj, field, data);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

}
