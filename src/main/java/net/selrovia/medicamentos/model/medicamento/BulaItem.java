/*
 * One section of a leaflet: a title, its content text, an attribute key and a position.
 */
package net.selrovia.medicamentos.model.medicamento;

import net.selrovia.medicamentos.model.BaseModel;

public class BulaItem extends BaseModel {

    private String atributo;
    private String conteudo;
    /**
     * Boxed, so a missing position stays null. Unboxing it in that state throws
     * NullPointerException, so check for null before sorting or comparing.
     */
    private Integer order;
    private String titulo;

    public String getAtributo() {
        return atributo;
    }

    public String getConteudo() {
        return conteudo;
    }

    public Integer getOrder() {
        return order;
    }

    public String getTitulo() {
        return titulo;
    }

    public void setAtributo(String atributo) {
        this.atributo = atributo;
    }

    public void setConteudo(String conteudo) {
        this.conteudo = conteudo;
    }

    public void setOrder(Integer order) {
        this.order = order;
    }

    public void setTitulo(String titulo) {
        this.titulo = titulo;
    }

}
