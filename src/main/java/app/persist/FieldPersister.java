/*
 * Saves and restores the @Persisted fields of a ViewModel, walking its class and each superclass.
 * Each field goes to the first adapter that accepts it, and that adapter converts between the
 * field's object and a Serializable. ObjectCodec turns the Serializable into a string, which a
 * PrefStore holds under the field's name combined with this instance's prefix. restore writes
 * decoded values back into the owner, save reads them out, and clear drops the entries under this
 * prefix.
 */
package app.persist;

import android.content.Context;

import androidx.lifecycle.ViewModel;

import app.codec.ObjectCodec;

import java.io.Serializable;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class FieldPersister {

    /**
     * Adapters are checked in this order and the first match wins; a field that no adapter accepts
     * is neither saved nor restored.
     */
    private static final List<FieldAdapter> adapters = Arrays.asList(
            new LiveDataAdapter(),
            new SerializableAdapter());

    private final ViewModel owner;
    private final PrefStore prefs;

    public FieldPersister(ViewModel owner, Context ctx, String prefix) {
        this.owner = owner;
        prefs = new PrefStore(ctx, prefix);
    }

    /**
     * Keys use only the simple field name, so a subclass field that shadows a superclass field of
     * the same name shares one stored entry.
     */
    private List<Field> collectFields() {
        List<Field> fields = new ArrayList<>();
        Class<?> cls = owner.getClass();
        while (cls != null) {
            fields.addAll(declaredPersistedFields(cls));
            cls = cls.getSuperclass();
        }
        return fields;
    }

    private List<Field> declaredPersistedFields(Class<?> cls) {
        List<Field> fields = new ArrayList<>();
        for (Field field : cls.getDeclaredFields()) {
            if (field.isAnnotationPresent(Persisted.class)) {
                fields.add(field);
            }
        }
        return fields;
    }

    private <T extends Serializable> T loadValue(String key) {
        return ObjectCodec.decode(prefs.getString(key));
    }

    private void restoreField(Field field) {
        for (FieldAdapter a : adapters) {
            if (a.accepts(field)) {
                Serializable value = loadValue(field.getName());
                a.write(owner, field, value);
                break;
            }
        }
    }

    /**
     * A null value removes the entry instead of storing one, so a later restore finds nothing
     * under that key.
     */
    private void saveValue(String key, Serializable value) {
        if (value == null) {
            prefs.remove(key);
        } else {
            String str = ObjectCodec.encode(value);
            prefs.putString(key, str);
        }
    }

    /**
     * The field's object is read once, before the adapter is chosen; only the accepting adapter
     * converts it.
     */
    private void saveField(Field field) {
        Object fieldObj = FieldAccess.getFieldValue(owner, field);
        for (FieldAdapter a : adapters) {
            if (a.accepts(field)) {
                Serializable value = a.read(fieldObj);
                saveValue(field.getName(), value);
                break;
            }
        }
    }

    /**
     * Drops only entries stored under this persister's prefix.
     */
    public void clear() {
        prefs.clearPrefixed();
    }

    /**
     * Each call walks the class chain afresh, so nothing about the fields is cached between
     * restore and save.
     */
    public void restore() {
        for (Field field : collectFields()) {
            restoreField(field);
        }
    }

    public void save() {
        for (Field field : collectFields()) {
            saveField(field);
        }
    }

}
