/*
 * Pharmaceutical equivalents of a medicine, split into generic, reference and similar lists. Only
 * the reference list feeds getConcatenatedEquivalencias, which joins its usable names one per
 * line.
 */
package net.selrovia.medicamentos.model.medicamento;

import util.StringUtils;

import java.util.ArrayList;
import java.util.List;

import net.selrovia.medicamentos.model.BaseModel;

public class Equivalencia extends BaseModel {
    private List<Medicamento> generico;
    private List<Medicamento> referencia;
    private List<Medicamento> similar;

    /**
     * Keeps reference names in order and skips those that are null, empty or whitespace only. Kept
     * names are added untrimmed, and a null list yields an empty list rather than null.
     */
    private List<String> getNomesMedicamentosReferencia() {
        List<String> nomesMedicamentosReferencia = new ArrayList<>();

        if (referencia != null) {
            for (Medicamento medicamento : referencia) {
                if ((medicamento.getNome() != null) && (!medicamento.getNome().trim().isEmpty())) {
                    nomesMedicamentosReferencia.add(medicamento.getNome());
                }
            }
        }

        return nomesMedicamentosReferencia;
    }

    public String getConcatenatedEquivalencias() {
        List<String> nomesMedicamentosReferencia = getNomesMedicamentosReferencia();

        // Names ["A", " ", "B"] reach join as ["A", "B"], so the text holds one name per line.
        return StringUtils.join("\n", nomesMedicamentosReferencia);
    }

    public List<Medicamento> getGenerico() {
        return generico;
    }

    public List<Medicamento> getReferencia() {
        return referencia;
    }

    public List<Medicamento> getSimilar() {
        return similar;
    }

    public void setGenerico(List<Medicamento> generico) {
        this.generico = generico;
    }

    public void setReferencia(List<Medicamento> referencia) {
        this.referencia = referencia;
    }

    public void setSimilar(List<Medicamento> similar) {
        this.similar = similar;
    }
}
