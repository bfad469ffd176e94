/*
 * Nullable lactation content with a warning note; the two-argument constructor takes content
 * first, then warning.
 */
package net.selrovia.medicamentos.model;

import androidx.annotation.Nullable;

public class Lactacao extends BaseModel {

    private String aviso;

    private String conteudo;

    public Lactacao() {
    }

    public @Nullable String getAviso() {
        return aviso;
    }

    public @Nullable String getConteudo() {
        return conteudo;
    }

    public void setAviso(@Nullable final String aviso) {
        this.aviso = aviso;
    }

    public void setConteudo(final @Nullable String conteudo) {
        this.conteudo = conteudo;
    }

    /**
     * Argument order is conteudo, aviso, the reverse of the getter order above.
     */
    public Lactacao(@Nullable final String conteudo, @Nullable final String aviso) {
        this.conteudo = conteudo;
        this.aviso = aviso;
    }
}
