/*
 * Holds a code and a favorite flag; isFavorito treats an unset (null) flag as false, so callers
 * get a plain boolean.
 */
package net.selrovia.medicamentos.model;

public class StatusFavorito extends BaseModel {

    private Long codigo;

    private Boolean favorito;

    public Long getCodigo() {
        return codigo;
    }

    public boolean isFavorito() {
        return favorito != null && favorito;
    }

    public void setCodigo(Long codigo) {
        this.codigo = codigo;
    }

    public void setFavorito(Boolean favorito) {
        this.favorito = favorito;
    }
}
