/*
 * Pairs a medication code with a type string, which can be given directly or taken from a BulaTipo
 * through its getTipo value.
 */
package net.selrovia.medicamentos.model;

import net.selrovia.medicamentos.model.medicamento.BulaTipo;

public class SolicitacaoBula extends BaseModel {

    private Long codigoMedicamento;
    private String tipo;

    public SolicitacaoBula() {
    }

    /**
     * Both code accessors read and write the codigoMedicamento field.
     */
    public Long getCodigo() {
        return codigoMedicamento;
    }

    public String getTipo() {
        return tipo;
    }

    public void setBulaTipo(BulaTipo bulaTipo) {
        // A null BulaTipo leaves the current type unchanged, so the BulaTipo constructor then
        // keeps it null.
        if (bulaTipo != null) {
            this.tipo = bulaTipo.getTipo();
        }
    }

    public void setCodigo(Long codigo) {
        this.codigoMedicamento = codigo;
    }

    public void setTipo(String tipo) {
        this.tipo = tipo;
    }

    public SolicitacaoBula(Long codigo, BulaTipo bulaTipo) {
        this.codigoMedicamento = codigo;
        setBulaTipo(bulaTipo);
    }

    public SolicitacaoBula(Long codigo, String tipo) {
        this.codigoMedicamento = codigo;
        this.tipo = tipo;
    }
}
