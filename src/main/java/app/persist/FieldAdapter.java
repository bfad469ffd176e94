/*
 * Contract for converting one kind of field value to and from a Serializable form.
 */
package app.persist;

import java.io.Serializable;
import java.lang.reflect.Field;

public interface FieldAdapter {

    public boolean accepts(Field f);

    public Serializable read(Object obj);

    public void write(Object obj, Field field, Serializable value);

}
