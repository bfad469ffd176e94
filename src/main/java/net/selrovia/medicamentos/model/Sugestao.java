/*
 * Data holder pairing a name with its SugestaoTipo category; both fields are null until set.
 */
package net.selrovia.medicamentos.model;

public class Sugestao extends BaseModel {

    private String nome;

    private SugestaoTipo tipo;

    public String getNome() {
        return nome;
    }

    public SugestaoTipo getTipo() {
        return tipo;
    }

    public void setNome(String nome) {
        this.nome = nome;
    }

    public void setTipo(SugestaoTipo tipo) {
        this.tipo = tipo;
    }
}
