/*
 * Plain data holder for one specialty, with its numeric code, name and title; its text form
 * includes only the code and name.
 */
package net.selrovia.medicamentos.model.usuario;

import net.selrovia.medicamentos.model.BaseModel;

public class Especialidade extends BaseModel {

	private Long	codigo;
	private String	nome;
	private String	tituloEspecialidade;

	public Long getCodigo() {
		return codigo;
	}

	public String getNome() {
		return nome;
	}

	public String getTituloEspecialidade() {
		return tituloEspecialidade;
	}

	public void setCodigo(Long codigo) {
		this.codigo = codigo;
	}

	public void setNome(String nome) {
		this.nome = nome;
	}

	public void setTituloEspecialidade(String tituloEspecialidade) {
		this.tituloEspecialidade = tituloEspecialidade;
	}

	@Override
	public String toString() {
		// Builds the debug text from codigo and nome only, so tituloEspecialidade never appears in
		// it.
		return "Especialidade { codigo=" + codigo + ", nome='" + nome + " }";
	}
}
