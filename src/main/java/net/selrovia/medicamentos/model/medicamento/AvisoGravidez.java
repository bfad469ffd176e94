/*
 * Pregnancy warning with a title, a message and a classification. Gson maps the classification
 * from "negativa", "positiva" or "neutra", and any other string leaves it null.
 */
package net.selrovia.medicamentos.model.medicamento;

import net.selrovia.medicamentos.model.BaseModel;

public class AvisoGravidez extends BaseModel {
    private GravidezClassificacao classificacao;
    private String mensagem;
    private String titulo;

    public GravidezClassificacao getClassificacao() {
        return classificacao;
    }

    public String getMensagem() {
        return mensagem;
    }

    public String getTitulo() {
        return titulo;
    }

    public void setClassificacao(GravidezClassificacao classificacao) {
        this.classificacao = classificacao;
    }

    public void setMensagem(String mensagem) {
        this.mensagem = mensagem;
    }

    public void setTitulo(String titulo) {
        this.titulo = titulo;
    }
}
