/*
 * Wraps a Gravidez that may be null and answers the pregnancy screen's questions through
 * null-guarded getters. Each has* check is derived from its getter or from the wrapped object.
 * Warning title, text and classification all go through getAviso, so a missing Gravidez or a
 * missing warning gives null for all three.
 */
package app.viewmodel;

import java.util.List;

import net.selrovia.medicamentos.model.medicamento.AvisoGravidez;
import net.selrovia.medicamentos.model.medicamento.CategoriaRisco;
import net.selrovia.medicamentos.model.medicamento.Gravidez;
import net.selrovia.medicamentos.model.medicamento.GravidezClassificacao;

/**
 * Read-only view of a medicine's pregnancy risk: the warning, the risk categories and the
 * complementary information. Missing parts give null getters and false has* checks.
 */
public class GravidezInfo {

    /**
     * May be null, and every accessor checks it before use.
     */
    private final Gravidez gravidez;

    public GravidezInfo(Gravidez gravidez) {
        this.gravidez = gravidez;
    }

    /**
     * The one place where the warning is reached. It guards against a null gravidez for every
     * warning getter.
     */
    private AvisoGravidez getAviso() {
        return gravidez != null ? gravidez.getAviso() : null;
    }

    public boolean hasAviso() {
        return getAviso() != null;
    }

    public String getTituloAviso() {
        return hasAviso() ? getAviso().getTitulo() : null;
    }

    public boolean hasTituloAviso() {
        return getTituloAviso() != null;
    }

    public String getTextoAviso() {
        return hasAviso() ? getAviso().getMensagem() : null;
    }

    public boolean hasTextoAviso() {
        return getTextoAviso() != null;
    }

    public GravidezClassificacao getClassificacao() {
        return hasAviso() ? getAviso().getClassificacao() : null;
    }

    public List<CategoriaRisco> getCategoriasRisco() {
        return gravidez != null ? gravidez.getCategoriasRisco() : null;
    }

    /**
     * This check asks gravidez.hasCategoriaRisco instead of testing getCategoriasRisco for null,
     * so Gravidez decides what counts as having categories.
     */
    public boolean hasCategoriasRisco() {
        return gravidez != null && gravidez.hasCategoriaRisco();
    }

    public String getInfoComplementares() {
        return gravidez != null ? gravidez.getComplemento() : null;
    }

    public boolean hasInfoComplementares() {
        return getInfoComplementares() != null;
    }
}
