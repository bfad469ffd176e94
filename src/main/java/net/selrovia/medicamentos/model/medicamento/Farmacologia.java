/*
 * Pharmacology of a medicine: pharmacological groups, therapeutic indications and active
 * ingredients. getConcatenatedPrincipiosAtivos builds one display string from the ingredient
 * names, so a combination product reads as its ingredients joined by a plus sign.
 */
package net.selrovia.medicamentos.model.medicamento;

import util.StringUtils;

import java.util.ArrayList;
import java.util.List;

import net.selrovia.medicamentos.model.BaseModel;

public class Farmacologia extends BaseModel {
    private List<GrupoFarmacologico> gruposFarmacologicos;
    private List<IndicacaoTerapeutica> indicacoesTerapeuticas;
    private List<PrincipioAtivo> principiosAtivos;

    /**
     * Builds the name list in the original order. It drops null, empty or blank names and keeps
     * the others as they arrived, untrimmed. A null list gives an empty result rather than null.
     */
    private List<String> getNomesPrincipiosAtivos() {
        List<String> nomesPrincipiosAtivos = new ArrayList<>();

        if (principiosAtivos != null) {
            for (PrincipioAtivo principioAtivo : principiosAtivos) {
                if ((principioAtivo.getNome() != null) && (!principioAtivo.getNome().trim().isEmpty())) {
                    nomesPrincipiosAtivos.add(principioAtivo.getNome());
                }
            }
        }

        return nomesPrincipiosAtivos;
    }

    public String getConcatenatedPrincipiosAtivos() {
        List<String> nomesPrincipiosAtivos = getNomesPrincipiosAtivos();

        // For ingredients "Paracetamol", "" and "Cafeína", the filter leaves two names, which join
        // as "Paracetamol + Cafeína".
        return StringUtils.join(" + ", nomesPrincipiosAtivos);
    }

    public List<GrupoFarmacologico> getGruposFarmacologicos() {
        return gruposFarmacologicos;
    }

    public List<IndicacaoTerapeutica> getIndicacoesTerapeuticas() {
        return indicacoesTerapeuticas;
    }

    public List<PrincipioAtivo> getPrincipiosAtivos() {
        return principiosAtivos;
    }

    public void setGruposFarmacologicos(List<GrupoFarmacologico> gruposFarmacologicos) {
        this.gruposFarmacologicos = gruposFarmacologicos;
    }

    public void setIndicacoesTerapeuticas(List<IndicacaoTerapeutica> indicacoesTerapeuticas) {
        this.indicacoesTerapeuticas = indicacoesTerapeuticas;
    }

    public void setPrincipiosAtivos(List<PrincipioAtivo> principiosAtivos) {
        this.principiosAtivos = principiosAtivos;
    }
}
