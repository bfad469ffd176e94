package app.persist;

import androidx.lifecycle.MutableLiveData;

import java.io.Serializable;
import java.lang.reflect.Field;

public class LiveDataAdapter implements FieldAdapter {

    @Override
    public boolean accepts(Field f) {
        return f != null && MutableLiveData.class.isAssignableFrom(f.getType());
    }

    @Override
    public Serializable read(Object obj) {
        MutableLiveData data = (MutableLiveData) obj;
        return (Serializable) data.getValue();
    }

    @Override
    public void write(Object obj, Field field, Serializable value) {
        try {
            // A fresh MutableLiveData replaces the field's object. The field type needs an accessible no-arg
            // constructor; otherwise the exception is only printed and the field stays unchanged.
            MutableLiveData data = (MutableLiveData) field.getType().newInstance();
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
