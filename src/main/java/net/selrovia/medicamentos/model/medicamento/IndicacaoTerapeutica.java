/*
 * Read-only therapeutic indication: a nullable Long codigo and a name, both null unless filled
 * from outside.
 */
package net.selrovia.medicamentos.model.medicamento;

import net.selrovia.medicamentos.model.BaseModel;

public class IndicacaoTerapeutica extends BaseModel {

    private Long codigo;
    private String nome;

    public Long getCodigo() {
        return codigo;
    }

    public String getNome() {
        return nome;
    }
}
