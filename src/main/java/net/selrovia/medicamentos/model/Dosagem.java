/*
 * Holds dosage text plus an accompanying message, both nullable and set only through setters or
 * deserialization.
 */
package net.selrovia.medicamentos.model;

import androidx.annotation.Nullable;

public class Dosagem extends BaseModel {

    private String conteudo;

    private String mensagem;

    public Dosagem() {
    }

    @Nullable
    public String getConteudo() {
        return conteudo;
    }

    @Nullable
    public String getMensagem() {
        return mensagem;
    }

    public void setConteudo(@Nullable final String conteudo) {
        this.conteudo = conteudo;
    }

    public void setMensagem(@Nullable final String mensagem) {
        this.mensagem = mensagem;
    }
}
