/*
 * Holds search criteria and turns them into query parameters. Gson maps limit, termo and
 * tipoMedicamento to the keys "per_page", "q" and "tipo". toParams builds the string map, leaving
 * out criteria that are null. The four-argument constructor defaults the page size to 20.
 */
package net.selrovia.medicamentos.model;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.google.gson.annotations.SerializedName;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

public class Pesquisa extends BaseModel {

    private Laboratorio laboratorio;

    /**
     * Page size; serialized and sent as "per_page".
     */
    @SerializedName("per_page")
    private Integer limit;

    private Integer page;

    @SerializedName("q")
    private String termo;

    @SerializedName("tipo")
    private TipoMedicamento tipoMedicamento;

    public Pesquisa() {
    }

    @Nullable
    public Laboratorio getLaboratorio() {
        return laboratorio;
    }

    @Nullable
    public Integer getLimit() {
        return limit;
    }

    @Nullable
    public Integer getPage() {
        return page;
    }

    @Nullable
    public String getTermo() {
        return termo;
    }

    @Nullable
    public TipoMedicamento getTipoMedicamento() {
        return tipoMedicamento;
    }

    public boolean hasCodigoLaboratorio() {
        return laboratorio != null && laboratorio.getCodigo() != null;
    }

    public boolean hasTipoMedicamento() {
        return tipoMedicamento != null;
    }

    /**
     * True when both terms are null or they match ignoring case, e.g. "abc" and "ABC".
     */
    public boolean isCurrentTermo(@Nullable final String termo) {
        return this.termo == null && termo == null || String.valueOf(this.termo).equalsIgnoreCase(termo);
    }

    public void setLaboratorio(@Nullable final Laboratorio laboratorio) {
        this.laboratorio = laboratorio;
    }

    public void setLimit(@Nullable final Integer limit) {
        this.limit = limit;
    }

    public void setPage(@Nullable final Integer page) {
        this.page = page;
    }

    public void setTermo(@Nullable final String termo) {
        this.termo = termo;
    }

    public void setTipoMedicamento(@Nullable final TipoMedicamento tipoMedicamento) {
        this.tipoMedicamento = tipoMedicamento;
    }

    /**
     * Stringifies every criterion, so a null field becomes "null", then deletes every entry with
     * that value. For termo "abc", page 2 and limit null, the result is {q=abc, page=2}.
     */
    @NonNull
    public Map<String, String> toParams() {
        final Map<String, String> params = new HashMap<>();
        params.put("q", String.valueOf(this.termo));
        params.put("page", String.valueOf(this.page));
        params.put("per_page", String.valueOf(this.limit));
        // The key is present only when a laboratory is set; a laboratory with a null codigo yields
        // "null", which the later removal drops.
        if (this.laboratorio != null) params.put("laboratorio_id", String.valueOf(this.laboratorio.getCodigo()));
        if (this.tipoMedicamento != null) params.put("tipo", this.tipoMedicamento.getTipo());
        // removeAll on the values view removes the matching map entries themselves.
        params.values().removeAll(Collections.singleton("null"));
        return params;
    }

    public Pesquisa(@Nullable final String termo, @Nullable final TipoMedicamento tipoMedicamento, @Nullable final Laboratorio laboratorio, @Nullable final Integer page, @Nullable final Integer limit) {
        this.termo = termo;
        this.tipoMedicamento = tipoMedicamento;
        this.laboratorio = laboratorio;
        this.page = page;
        this.limit = limit;
    }

    /**
     * Same as the five-argument form, but the limit is fixed at 20.
     */
    public Pesquisa(@Nullable final String termo, @Nullable final TipoMedicamento tipoMedicamento, @Nullable final Laboratorio laboratorio, @Nullable final Integer page) {
        this.termo = termo;
        this.tipoMedicamento = tipoMedicamento;
        this.laboratorio = laboratorio;
        this.page = page;
        this.limit = 20;
    }
}
