/*
 * Reads and writes a field by reflection, opening access for the call and then restoring the
 * field's previous accessible flag.
 */
package app.persist;

import java.lang.reflect.Field;

public class FieldAccess {
    
    public static <T> T getFieldValue(Object obj, Field field) {
        T value = null;
        try {
            boolean accessible = field.isAccessible();
            field.setAccessible(true);
            // The cast is unchecked, so a wrong T fails only where the caller uses the value.
            value = (T) field.get(obj);
            field.setAccessible(accessible);
        } catch (Exception ex) {
            // Failures are printed and swallowed: getFieldValue then returns null, and
            // setFieldValue returns with no error to the caller.
            ex.printStackTrace();
        }
        return value;
    }

    public static void setFieldValue(Object obj, Field field, Object value) {
        try {
            boolean accessible = field.isAccessible();
            field.setAccessible(true);
            field.set(obj, value);
            field.setAccessible(accessible);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

}
