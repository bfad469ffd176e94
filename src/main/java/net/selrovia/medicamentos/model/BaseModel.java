/*
 * Common parent that makes every model Serializable and Cloneable, with a public clone that throws
 * no checked exception.
 */
package net.selrovia.medicamentos.model;

import java.io.Serializable;

/**
 * Base of the models: they travel in intents and bundles, and are copied with clone().
 */
public class BaseModel implements Serializable, Cloneable {

    /**
     * A shallow copy: fields that hold other models are shared with the original.
     */
    @Override
    public Object clone() {
        try {
            // Object.clone copies every field; since the class is Cloneable this does not throw.
            return super.clone();
        } catch (CloneNotSupportedException e) {
            // Rethrown unchecked so callers need no try block.
            throw new IllegalStateException(e);
        }
    }
}
