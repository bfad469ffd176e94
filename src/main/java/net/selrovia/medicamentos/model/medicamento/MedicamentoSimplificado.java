/*
 * Reduced form of Medicamento using the same keys for code, name, lab, favorite flag, equivalents
 * and pharmacology. It has no leaflets, presentations or pregnancy data.
 */
package net.selrovia.medicamentos.model.medicamento;

import com.google.gson.annotations.SerializedName;

import net.selrovia.medicamentos.model.BaseModel;
import net.selrovia.medicamentos.model.Laboratorio;

public class MedicamentoSimplificado extends BaseModel {

    private Long codigo;

    /**
     * Uses the same "equivalencias_farmaceuticas" key as Medicamento, so both types parse the same
     * equivalents block.
     */
    @SerializedName("equivalencias_farmaceuticas")
    private Equivalencia equivalencia;

    private Farmacologia farmacologia;

    private Boolean favorito;

    private Laboratorio laboratorio;

    private String nome;

    /**
     * Kept as raw text, unlike Medicamento, which parses the same "tipo" key into TipoMedicamento.
     * Comparing the two needs a conversion.
     */
    @SerializedName("tipo")
    private String tipoMedicamento;

    public Long getCodigo() {
        return codigo;
    }

    public Equivalencia getEquivalenciaFarmaceutica() {
        return equivalencia;
    }

    public Farmacologia getFarmacologia() {
        return farmacologia;
    }

    public Laboratorio getLaboratorio() {
        return laboratorio;
    }

    public String getNome() {
        return nome;
    }

    public String getTipoMedicamento() {
        return tipoMedicamento;
    }

    /**
     * A missing favorito key leaves null, which reads as false.
     */
    public boolean isFavorito() {
        return favorito != null && favorito;
    }

    public void setCodigo(Long codigo) {
        this.codigo = codigo;
    }

    public void setEquivalenciaFarmaceutica(Equivalencia equivalencia) {
        this.equivalencia = equivalencia;
    }

    public void setFarmacologia(Farmacologia farmacologia) {
        this.farmacologia = farmacologia;
    }

    /**
     * Accepts null, which isFavorito then reads as false.
     */
    public void setFavorito(Boolean favorito) {
        this.favorito = favorito;
    }

    public void setLaboratorio(Laboratorio laboratorio) {
        this.laboratorio = laboratorio;
    }

    public void setNome(String nome) {
        this.nome = nome;
    }

    public void setTipoMedicamento(String tipoMedicamento) {
        this.tipoMedicamento = tipoMedicamento;
    }

}
