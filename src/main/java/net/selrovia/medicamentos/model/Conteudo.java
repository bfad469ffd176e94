/*
 * Read-only news content: title, description, text and image URL. With no setters or constructor,
 * the fields stay null unless filled from outside the class.
 */
package net.selrovia.medicamentos.model;

/**
 * The text and picture of a news item.
 */
public class Conteudo extends BaseModel {

    private String titulo;

    private String descricao;

    private String texto;

    private String urlImagem;

    public String getTitulo() {
        return titulo;
    }

    public String getDescricao() {
        return descricao;
    }

    public String getTexto() {
        return texto;
    }

    public String getUrlImagem() {
        return urlImagem;
    }
}
