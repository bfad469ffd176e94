/*
 * Picks which kind of kill switch applies from a server error payload.
 */
package net.selrovia.medicamentos.model;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import net.selrovia.medicamentos.model.error.ErrorSystem;

public enum KillswitchType {
    SO,
    APP;

    /**
     * Error code that selects SO; any other code leaves the result at APP.
     */
    public static final int ERRO_UPDATE_SO = 5;

    /**
     * Scans every error code and returns SO on the first match. A null payload, a null error array
     * or no match returns APP.
     */
    @NonNull
    public static KillswitchType getTypeFrom(@Nullable final ErrorSystem errorSystem) {
        if (errorSystem == null || errorSystem.getErrors() == null) {
            return APP;
        }
        final Integer[] errors = errorSystem.getErrors();
        for (final Integer error : errors) {
            if (error == ERRO_UPDATE_SO) return SO;
        }
        return APP;
    }
}
