/*
 * Data holder extending BaseModel for five free-text values: presentation, concentration,
 * laboratory name, medication name and a note. Fields start null, and the setters store whatever
 * they are given without trimming or validation.
 */
package net.selrovia.medicamentos.model;

public class SolicitacaoMedicamento extends BaseModel {

    private String apresentacao;
    private String concentracao;
    private String nomeLaboratorio;
    private String nomeMedicamento;
    private String observacao;

    /**
     * The explicit no-argument constructor leaves every field null for later filling through the
     * setters.
     */
    public SolicitacaoMedicamento() {
    }

    public String getApresentacao() {
        return apresentacao;
    }

    public String getConcentracao() {
        return concentracao;
    }

    public String getNomeLaboratorio() {
        return nomeLaboratorio;
    }

    public String getNomeMedicamento() {
        return nomeMedicamento;
    }

    public String getObservacao() {
        return observacao;
    }

    public void setApresentacao(String apresentacao) {
        this.apresentacao = apresentacao;
    }

    public void setConcentracao(String concentracao) {
        this.concentracao = concentracao;
    }

    public void setNomeLaboratorio(String nomeLaboratorio) {
        this.nomeLaboratorio = nomeLaboratorio;
    }

    public void setNomeMedicamento(String nomeMedicamento) {
        this.nomeMedicamento = nomeMedicamento;
    }

    public void setObservacao(String observacao) {
        this.observacao = observacao;
    }
}
