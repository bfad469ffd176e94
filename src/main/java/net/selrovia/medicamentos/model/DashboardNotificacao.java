/*
 * One notification entry on the dashboard: title, description, type, a nullable count and an
 * optional linked Novidade. All values are nullable boxed or reference fields, so a missing JSON
 * key leaves null instead of a zero or empty default, and callers must check before unboxing the
 * count.
 */
package net.selrovia.medicamentos.model;

import androidx.annotation.Nullable;

public class DashboardNotificacao extends BaseModel {

    private String descricao;

    private Novidade novidade;

    private Integer quantidade;

    private TipoNotificacao tipo;

    private String titulo;

    public DashboardNotificacao() {
    }

    @Nullable
    public String getDescricao() {
        return descricao;
    }

    @Nullable
    public Novidade getNovidade() {
        return novidade;
    }

    @Nullable
    public Integer getQuantidade() {
        return quantidade;
    }

    @Nullable
    public TipoNotificacao getTipo() {
        return tipo;
    }

    @Nullable
    public String getTitulo() {
        return titulo;
    }

    public void setDescricao(@Nullable final String descricao) {
        this.descricao = descricao;
    }

    public void setNovidade(@Nullable final Novidade novidade) {
        this.novidade = novidade;
    }

    public void setQuantidade(@Nullable final Integer quantidade) {
        this.quantidade = quantidade;
    }

    public void setTipo(@Nullable final TipoNotificacao tipo) {
        this.tipo = tipo;
    }

    public void setTitulo(@Nullable final String titulo) {
        this.titulo = titulo;
    }
}
