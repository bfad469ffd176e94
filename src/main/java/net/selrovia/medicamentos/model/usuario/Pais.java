/*
 * Holds a country's codigo and nome, exposed through getters only; the class assigns neither
 * field.
 */
package net.selrovia.medicamentos.model.usuario;

import net.selrovia.medicamentos.model.BaseModel;

public class Pais extends BaseModel {

	private Long	codigo;
	private String	nome;

	public Long getCodigo() {
		return codigo;
	}

	public String getNome() {
		return nome;
	}
}
