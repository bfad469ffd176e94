/*
 * Data holder for a profession, with its code, name, the titles used for its document and
 * specialty, and the specialties it allows. Its two flags are derived from stored fields rather
 * than kept: whether a document is needed comes from the document title, and whether a specialty
 * is needed comes from the list of specialties.
 */
package net.selrovia.medicamentos.model.usuario;

import util.StringUtils;

import java.util.List;

import net.selrovia.medicamentos.model.BaseModel;

public class Profissao extends BaseModel {

	private Long				codigo;
	private String				nome;
	private String				tituloDocumento;
	private String				tituloEspecialidade;
	private List <Especialidade>	especialidades;

	public Long getCodigo() {
		return codigo;
	}

	public List <Especialidade> getEspecialidades() {
		return especialidades;
	}

	public String getNome() {
		return nome;
	}

	public String getTituloDocumento() {
		return tituloDocumento;
	}

	public String getTituloEspecialidade() {
		return tituloEspecialidade;
	}

	/**
	 * A document is required only when tituloDocumento is non-empty as judged by
	 * StringUtils.isEmpty, so null and "" both give false.
	 */
	public boolean isDocumentoRequired() {
		return !StringUtils.isEmpty(tituloDocumento);
	}

	/**
	 * Specialty choice is required only when the list exists and holds at least one entry; both a
	 * null list and an empty list give false.
	 */
	public boolean isEspecidalidadeRequired() {
		return especialidades != null && !especialidades.isEmpty();
	}

	public void setCodigo(Long codigo) {
		this.codigo = codigo;
	}

	public void setEspecialidades(List <Especialidade> especialidades) {
		this.especialidades = especialidades;
	}

	public void setNome(String nome) {
		this.nome = nome;
	}

	public void setTituloDocumento(String tituloDocumento) {
		this.tituloDocumento = tituloDocumento;
	}

	public void setTituloEspecialidade(String tituloEspecialidade) {
		this.tituloEspecialidade = tituloEspecialidade;
	}

	@Override
	public String toString() {
		// Text form carries only codigo and nome, and this is what Usuario.toSentryMap stores for
		// the profession.
		return "Profissao { codigo=" + codigo + ", nome='" + nome + " }";
	}
}
