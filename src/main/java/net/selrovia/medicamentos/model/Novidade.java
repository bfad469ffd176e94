/*
 * One news item: an optional Acao, an id code, a Conteudo, a creation timestamp and a raw integer
 * type. Gson fills it from JSON, and every field stays null when its key is missing. Nothing here
 * maps tipo to named values, so its meaning depends on the code that reads it.
 */
package net.selrovia.medicamentos.model;

import androidx.annotation.Nullable;

import java.util.Date;

public class Novidade extends BaseModel {

    private Acao acao;

    private Long codigo;

    private Conteudo conteudo;

    private Date createdAt;

    private Integer tipo;

    public Novidade() {
    }

    @Nullable
    public Acao getAcao() {
        return acao;
    }

    @Nullable
    public Long getCodigo() {
        return codigo;
    }

    @Nullable
    public Conteudo getConteudo() {
        return conteudo;
    }

    @Nullable
    public Date getCreatedAt() {
        return createdAt;
    }

    @Nullable
    public Integer getTipo() {
        return tipo;
    }

    public void setAcao(@Nullable final Acao acao) {
        this.acao = acao;
    }

    public void setCodigo(@Nullable final Long codigo) {
        this.codigo = codigo;
    }

    public void setConteudo(@Nullable final Conteudo conteudo) {
        this.conteudo = conteudo;
    }

    public void setCreatedAt(@Nullable final Date createdAt) {
        this.createdAt = createdAt;
    }

    public void setTipo(@Nullable final Integer tipo) {
        this.tipo = tipo;
    }
}
