/*
 * Gson-mapped dashboard payload: totals, favourite and recently accessed medicines, and
 * notification summaries. Every field stays null when its key is absent from the JSON, so callers
 * null-check each getter.
 */
package net.selrovia.medicamentos.model;

import androidx.annotation.Nullable;

import com.google.gson.annotations.SerializedName;

import java.util.List;

import net.selrovia.medicamentos.model.medicamento.Medicamento;

public class Dashboard extends BaseModel {

    /**
     * Gson reads this field from the JSON key "dashboard_medicamentos_totais" rather than from the
     * field name.
     */
    @SerializedName("dashboard_medicamentos_totais")
    private Estatisticas estatisticas;

    private List<Medicamento> favoritos;

    /**
     * Gson reads the notification list from the key "central_notificacao_medicamentos_totais".
     */
    @SerializedName("central_notificacao_medicamentos_totais")
    private List<DashboardNotificacao> notificacoes;

    private List<Medicamento> ultimosAcessados;

    public Dashboard() {
    }

    @Nullable
    public Estatisticas getEstatisticas() {
        return estatisticas;
    }

    @Nullable
    public List<Medicamento> getFavoritos() {
        return favoritos;
    }

    @Nullable
    public List<DashboardNotificacao> getNotificacoes() {
        return notificacoes;
    }

    @Nullable
    public List<Medicamento> getUltimosAcessados() {
        return ultimosAcessados;
    }

    public void setEstatisticas(@Nullable final Estatisticas estatisticas) {
        this.estatisticas = estatisticas;
    }

    public void setFavoritos(@Nullable final List<Medicamento> favoritos) {
        this.favoritos = favoritos;
    }

    public void setNotificacoes(@Nullable final List<DashboardNotificacao> notificacoes) {
        this.notificacoes = notificacoes;
    }

    public void setUltimosAcessados(@Nullable final List<Medicamento> ultimosAcessados) {
        this.ultimosAcessados = ultimosAcessados;
    }
}
