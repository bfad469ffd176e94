/*
 * Plain data holder for a title and a URI string, both unset until their setters are called.
 */
package net.selrovia.medicamentos.model;

public class Acao extends BaseModel {

    private String titulo;

    private String uri;

    public Acao() {
    }

    public String getTitulo() {
        return titulo;
    }

    public String getUri() {
        return uri;
    }

    public void setTitulo(String titulo) {
        this.titulo = titulo;
    }

    public void setUri(String uri) {
        this.uri = uri;
    }
}
