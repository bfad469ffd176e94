/*
 * Plain data holder extending BaseModel with nullable fields for a code, the related medication
 * code, an integer type, a medication-type string, a title and an update time. Every field is read
 * and written only through its getter and setter, with no checks.
 */
package net.selrovia.medicamentos.model;

import java.util.Date;

public class Solicitacao extends BaseModel {

    private Long codigo;

    private Long codigoMedicamento;

    /**
     * Kept as a boxed Integer, so it can be null when unset.
     */
    private Integer tipo;

    private String tipoMedicamento;

    private String titulo;

    private Date updatedAt;

    public Long getCodigo() {
        return codigo;
    }

    public Long getCodigoMedicamento() {
        return codigoMedicamento;
    }

    public Integer getTipo() {
        return tipo;
    }

    public String getTipoMedicamento() {
        return tipoMedicamento;
    }

    public String getTitulo() {
        return titulo;
    }

    public Date getUpdatedAt() {
        return updatedAt;
    }

    public void setCodigo(Long codigo) {
        this.codigo = codigo;
    }

    public void setCodigoMedicamento(Long codigoMedicamento) {
        this.codigoMedicamento = codigoMedicamento;
    }

    public void setTipo(Integer tipo) {
        this.tipo = tipo;
    }

    public void setTipoMedicamento(String tipoMedicamento) {
        this.tipoMedicamento = tipoMedicamento;
    }

    public void setTitulo(String titulo) {
        this.titulo = titulo;
    }

    public void setUpdatedAt(Date updatedAt) {
        this.updatedAt = updatedAt;
    }
}
