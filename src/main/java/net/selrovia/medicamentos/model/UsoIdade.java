/*
 * Age-use data extending BaseModel: adult and pediatric flags plus a free-text pediatric
 * restriction. The flags are boxed so they can be unset, and both is-methods report null as false.
 */
package net.selrovia.medicamentos.model;

public class UsoIdade extends BaseModel {

    private Boolean usoAdulto;
    private Boolean usoPediatrico;

    private String usoPediatricoRestricao;

    public String getUsoPediatricoRestricao() {
        return usoPediatricoRestricao;
    }

    public boolean isUsoAdulto() {
        return usoAdulto != null && usoAdulto;
    }

    public boolean isUsoPediatrico() {
        return usoPediatrico != null && usoPediatrico;
    }

    public void setUsoAdulto(Boolean usoAdulto) {
        this.usoAdulto = usoAdulto;
    }

    public void setUsoPediatrico(Boolean usoPediatrico) {
        this.usoPediatrico = usoPediatrico;
    }

    public void setUsoPediatricoRestricao(String usoPediatricoRestricao) {
        this.usoPediatricoRestricao = usoPediatricoRestricao;
    }
}
