/*
 * Read-only phone entry of type and number; both stay null unless filled from outside the class.
 */
package net.selrovia.medicamentos.model;

/**
 * A laboratory's phone number and what it is for (e.g. "SAC").
 */
public class Telefone extends BaseModel {

    private String tipo;

    private String numero;

    public String getTipo() {
        return tipo;
    }

    public String getNumero() {
        return numero;
    }
}
