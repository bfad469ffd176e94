/*
 * Leaflet model holding a list of BulaItem sections, its audience type and three availability
 * flags. Each flag is boxed so a missing JSON key stays null, and the is-getters read null as
 * false. hasContent treats a null list and an empty list alike.
 */
package net.selrovia.medicamentos.model.medicamento;

import java.util.List;

import net.selrovia.medicamentos.model.BaseModel;

public class Bula extends BaseModel {

    private Boolean acessoPermitido;

    private Boolean bulaDisponivel;

    private Boolean exibirBula;

    private List<BulaItem> itens;

    /**
     * Gson sets UNKNOWN only for the literal string "UNKNOWN", since that constant has no
     * annotation. Any other unmatched value leaves this null.
     */
    private BulaTipo tipo;

    private String tituloTipo;

    public List<BulaItem> getItens() {
        return itens;
    }

    public BulaTipo getTipo() {
        return tipo;
    }

    public String getTituloTipo() {
        return tituloTipo;
    }

    /**
     * False for both a null and an empty list; true once at least one section is present.
     */
    public boolean hasContent() {
        return itens != null && itens.size() > 0;
    }

    public boolean isAcessoPermitido() {
        return acessoPermitido != null && acessoPermitido;
    }

    public boolean isBulaDisponivel() {
        return bulaDisponivel != null && bulaDisponivel;
    }

    public boolean isExibirBula() {
        return exibirBula != null && exibirBula;
    }

    public void setAcessoPermitido(Boolean acessoPermitido) {
        this.acessoPermitido = acessoPermitido;
    }

    public void setBulaDisponivel(Boolean bulaDisponivel) {
        this.bulaDisponivel = bulaDisponivel;
    }

    public void setExibirBula(Boolean exibirBula) {
        this.exibirBula = exibirBula;
    }

    public void setItens(List<BulaItem> itens) {
        this.itens = itens;
    }

    public void setTipo(BulaTipo tipo) {
        this.tipo = tipo;
    }

    public void setTituloTipo(String tituloTipo) {
        this.tituloTipo = tituloTipo;
    }
}
