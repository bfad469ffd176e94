/*
 * Pregnancy data of a medicine: a warning, a complement text and risk categories read from the
 * "casos_especiais" key.
 */
package net.selrovia.medicamentos.model.medicamento;

import com.google.gson.annotations.SerializedName;

import java.util.List;

import net.selrovia.medicamentos.model.BaseModel;

public class Gravidez extends BaseModel {

    private AvisoGravidez aviso;

    /**
     * Gson fills this list only from casos_especiais, not from a key matching the field name.
     */
    @SerializedName("casos_especiais")
    private List<CategoriaRisco> categoriasRisco;

    private String complemento;

    public AvisoGravidez getAviso() {
        return aviso;
    }

    public List<CategoriaRisco> getCategoriasRisco() {
        return categoriasRisco;
    }

    public String getComplemento() {
        return complemento;
    }

    /**
     * Null and empty lists both give false, so a true result means the list can be iterated
     * without a null check.
     */
    public Boolean hasCategoriaRisco() {
        return (getCategoriasRisco() != null) && (!getCategoriasRisco().isEmpty());
    }

    public void setAviso(AvisoGravidez aviso) {
        this.aviso = aviso;
    }

    public void setCategoriasRisco(List<CategoriaRisco> categoriasRisco) {
        this.categoriasRisco = categoriasRisco;
    }

    public void setComplemento(String complemento) {
        this.complemento = complemento;
    }
}
