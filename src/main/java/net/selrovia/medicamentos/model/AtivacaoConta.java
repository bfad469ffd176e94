/*
 * Holds the two tokens needed to activate an account, read from a link or given directly. The URI
 * constructor takes them from the first two query parameters. Any parse failure is swallowed, so
 * callers must null-check both getters.
 */
package net.selrovia.medicamentos.model;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.net.URI;

public class AtivacaoConta extends BaseModel {

    private String token1;

    private String token2;

    public AtivacaoConta() {
    }

    @Nullable
    public String getToken1() {
        return token1;
    }

    @Nullable
    public String getToken2() {
        return token2;
    }

    public void setToken1(@Nullable final String token1) {
        this.token1 = token1;
    }

    public void setToken2(@Nullable final String token2) {
        this.token2 = token2;
    }

    /**
     * Parses a link whose query looks like "a=X&b=Y" into token1 "X" and token2 "Y". Only position
     * matters, not parameter names. A null query or fewer than two parameters throws inside the
     * try, leaving any token not yet assigned null.
     */
    public AtivacaoConta(@NonNull final URI validLink) {
        try {
            final String query = validLink.getQuery();
            // getQuery has no leading "?", so lastIndexOf gives -1 and substring(0) keeps the
            // whole query; a "?" inside it makes parsing start after the last one.
            final String[] parameters = query.substring(query.lastIndexOf("?") + 1).split("&");
            final String parameter1 = parameters[0];
            this.token1 = parameter1.substring(parameter1.lastIndexOf("=") + 1);
            final String parameter2 = parameters[1];
            this.token2 = parameter2.substring(parameter2.lastIndexOf("=") + 1);
        } catch (final Exception error) {

        }
    }

    public AtivacaoConta(@Nullable final String token1, @Nullable final String token2) {
        this.token1 = token1;
        this.token2 = token2;
    }
}
