/*
 * Marks fields for FieldPersister to save and restore; it is kept at runtime so reflection can see
 * it.
 */
package app.persist;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Target({ElementType.FIELD})
@Retention(RetentionPolicy.RUNTIME)

public @interface Persisted {

}
