/*
 * Pregnancy risk category with a letter, a description and a complement, plus presence checks used
 * before display.
 */
package net.selrovia.medicamentos.model.medicamento;

import android.text.TextUtils;

import net.selrovia.medicamentos.model.BaseModel;

public class CategoriaRisco extends BaseModel {
    private String complemento;
    private String descricao;
    private String letra;

    public String getComplemento() {
        return complemento;
    }

    public String getDescricao() {
        return descricao;
    }

    public String getLetra() {
        return letra;
    }

    /**
     * Only null and "" count as absent, so a string of spaces counts as present; hasDescricao
     * applies the same rule.
     */
    public Boolean hasComplemento() {
        return (complemento != null) && (!complemento.isEmpty());
    }

    public Boolean hasDescricao() {
        return (descricao != null) && (!descricao.isEmpty());
    }

    /**
     * True for a missing letter or for exactly the placeholder sentence. TextUtils.equals compares
     * by content, so any other spelling or spacing counts as informed.
     */
    public Boolean isCategoriaRiscoNaoInformada() {
        return (letra == null) || TextUtils.equals(letra, "Não informado pelo laboratório.");
    }

    public void setComplemento(String complemento) {
        this.complemento = complemento;
    }

    public void setDescricao(String descricao) {
        this.descricao = descricao;
    }

    public void setLetra(String letra) {
        this.letra = letra;
    }
}
